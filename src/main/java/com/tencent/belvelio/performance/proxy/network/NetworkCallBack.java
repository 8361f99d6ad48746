/*
 * Receives the result of a proxied request: either typed success data or a failure message.
 */
package com.tencent.belvelio.performance.proxy.network;

/**
 * com.tencent.belvelio.performance.proxy.network
 */
public interface NetworkCallBack<T> {

    void onReqSuccess(T data);

    void onReqFailed(String err);
}
