package app.location;

/**
 * Answer of an asynchronous request: the caller implements it and the request side calls exactly one
 * of the two methods when the request ends.
 */
public interface ReqCallback<T> {

    void onReqSuccess(T result);

    void onReqFailed(String errMsg);
}
