package app.domain;

/**
 * 人脸交易请求结果的监听者
 */
public interface RequestResultListener {
    /**
     * 刷脸请求失败
     */
    void onFailed();

    /**
     * 刷脸请求成功
     */
    void onSuccess();
}
