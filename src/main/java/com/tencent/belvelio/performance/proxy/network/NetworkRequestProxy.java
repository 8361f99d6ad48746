/*
 * Declares the network back end a host supplies: an OkHttpClient, generic request and report calls
 * answered through NetworkCallBack, and registration of an ILinkListener per task id.
 */
package com.tencent.belvelio.performance.proxy.network;

import okhttp3.OkHttpClient;

/**
 * com.tencent.belvelio.performance.proxy.network
 */
public interface NetworkRequestProxy {
    OkHttpClient getOkHttpClient();

    <T> void sendCommonRequest(String url, String data, NetworkCallBack<T> callBack);

    <T> void doCommReport(String data, NetworkCallBack<T> callBack);

    void addILinkListener(String taskId, ILinkListener iLinkListener);
}
