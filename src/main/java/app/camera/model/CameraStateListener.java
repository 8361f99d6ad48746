package app.camera.model;

/**
 * State arrives as an int, and onError carries a code and message.
 */
public interface CameraStateListener {

    void onStateChange(int state);

    /**
     * 错误回调
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    void onError(int errorCode, String errorInfo);


    void onDone();
}
