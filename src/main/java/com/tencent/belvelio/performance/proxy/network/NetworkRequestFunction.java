/*
 * Gives the rest of the code static access to network operations carried out by a replaceable
 * NetworkRequestProxy. Each static method forwards straight to the current proxy. Until
 * setNetworkRequestProxy installs a real one, the built-in default returns no client and ignores
 * requests, reports and listeners.
 */
package com.tencent.belvelio.performance.proxy.network;

import okhttp3.OkHttpClient;

/**
 * com.tencent.belvelio.performance.proxy.network
 */
public class NetworkRequestFunction {

    /**
     * With this default, getOkHttpClient yields null and no NetworkCallBack method is ever called,
     * so callers waiting on a callback get no answer.
     */
    public static NetworkRequestProxy networkRequestProxy = new NetworkRequestProxy() {

        @Override
        public OkHttpClient getOkHttpClient() {
            return null;
        }

        @Override
        public <T> void sendCommonRequest(String url, String data, NetworkCallBack<T> callBack) {

        }

        @Override
        public <T> void doCommReport(String data, NetworkCallBack<T> callBack) {

        }

        @Override
        public void addILinkListener(String taskId, ILinkListener linkListener) {

        }
    };

    public static void setNetworkRequestProxy(NetworkRequestProxy networkRequestProxy) {
        // Null is ignored, which keeps the previous proxy in place.
        if (networkRequestProxy == null) {
            return;
        }
        NetworkRequestFunction.networkRequestProxy = networkRequestProxy;
    }

    public static OkHttpClient getOkHttpClient() {
        return networkRequestProxy.getOkHttpClient();
    }

    public static <T> void sendCommonRequest(String url, String data, NetworkCallBack<T> callBack) {
        networkRequestProxy.sendCommonRequest(url, data, callBack);
    }

    public static <T> void doCommReport(String data, NetworkCallBack<T> callBack) {
        networkRequestProxy.doCommReport(data, callBack);
    }

    public static void addILinkListener(String taskId, ILinkListener linkListener) {
        networkRequestProxy.addILinkListener(taskId, linkListener);
    }
}
