package iot.crash;

/**
 * Outcome of a file upload (UploadFileManager.uploadFile).
 */
public interface ReportCallback {

    /**
     * @param result the uploaded file's path
     */
    void onSuccess(String result);

    /**
     * @param errorCode the upload's error code
     * @param errorMsg  the file's path
     * @param e         the cause
     */
    void onError(int errorCode, String errorMsg, Exception e);
}
