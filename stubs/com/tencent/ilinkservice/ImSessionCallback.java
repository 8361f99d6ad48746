package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's IM session callback: login and device-shadow results.
 */
public interface ImSessionCallback {

    void onLoginComplete(int code);

    void onGetDeviceShadow(int taskid, int code, byte[] data);

    void onUpdateDeviceShadow(int taskid, int code, byte[] newshadow);

    void onDeviceShadowUpdate(byte[] data);
}
