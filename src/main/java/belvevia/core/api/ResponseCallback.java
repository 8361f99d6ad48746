package belvevia.core.api;

/**
 * Interface the request layer calls; JsonRequest implements it to forward calls.
 */
public interface ResponseCallback<T> {

    /**
     * 接收到返回的内容
     * */
    void onResponse(T response);

    /**
     * 请求失败回调
     * @param errCode 错误码
     * @param errMsg 错误信息
     * */
    void onFail(int errCode, String errMsg);
}
