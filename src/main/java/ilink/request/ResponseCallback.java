/*
 * Result sink for a request: a value on success, or a code and text on failure.
 */
package ilink.request;

public interface ResponseCallback<T> {

    void onResponse(T response);

    void onFail(int reason, String msg);
}
