package app.device2;

import app.location.ReqCallback;

/**
 * Hands a request's outcome on to the callback it wraps.
 */
public class CallbackWrapper<T> implements ReqCallback<T> {

    private final ReqCallback<T> callback;

    public CallbackWrapper(ReqCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReqSuccess(T result) {
        callback.onReqSuccess(result);
    }

    @Override
    public void onReqFailed(String errorMsg) {
        callback.onReqFailed(errorMsg);
    }
}
