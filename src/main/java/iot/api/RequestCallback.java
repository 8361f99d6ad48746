/*
 * Callback pair for a request: success hands over a typed result, and failure hands over a
 * message.
 */
package iot.api;

public interface RequestCallback<T> {

    void onReqSuccess(T result);

    void onReqFailed(String msg);

}
