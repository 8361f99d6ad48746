/*
 * Asynchronous outcome: a typed result on success, or an integer code and a message on failure.
 */
package iot.result;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailed(int errorCode, String errorMsg);

}
