/*
 * Receives an upload's outcome: success text, or an error code, a path and a cause.
 */
package d.d.v.log;

public interface UploadCallback {
	void onSuccess(String response);
	void onError(int errorCode, String path, Exception err);
}
