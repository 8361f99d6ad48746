package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's device interface: sign-in of this device and its messages.
 * {@link IlinkServiceInterface#createDeviceInterface()} gives an {@link IlinkDeviceImpl}.
 */
public interface IlinkDeviceInterface {

    void setCallback(IlinkDeviceCallback callback);

    void autoLogin();

    void setConsoleLogOpen(boolean open);

    void setLogLevel(int level);

    void setProxyInfo(int type, String ip, int port, String username, String password);

    void updateDeviceInfo(int productId, String deviceSignature, int signatureTimestamp);

    String getToken();

    byte[] getProfile();

    void setLonglinkIplist(IlinkServiceProto.ServerIplist iplist);

    void setShortlinkIplist(IlinkServiceProto.ServerIplist iplist);

    int sendIotMessage(String toUin, String content, String appId, String msgId);
}
