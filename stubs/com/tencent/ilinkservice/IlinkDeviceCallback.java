package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's device callback: login results, messages and link state of a device.
 */
public interface IlinkDeviceCallback {

    void onLoginComplete(int errCode, int subCode, byte[] data, String msg);

    void onFinishGetStrategy();

    void onReceiveMessage(String from, String to, String msgId, String content, int type);

    void onUploadLogComplete(int errCode);

    void onSendMsgResult(int errCode, int taskId);

    void onNetStatusChanged(int status);
}
