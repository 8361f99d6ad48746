package com.tencent.ilinkservice;

import com.tencent.ilink.tdi.TdiApiProto;

/**
 * Stand-in for the link SDK's TDI session callback: the results of a session's requests.
 */
public interface TdiSessionCallback {

    void onAppSessionTimeout();

    void onLoginComplete(int errorCode, TdiApiProto.TdiLoginResponse response);

    void onLogoutComplete(int errorCode);

    void onFaceRecognizeComplete(int errorCode, TdiApiProto.TdiFaceRecognizeResponse response);

    void onFaceRecognizeConfigComplete(int errorCode, TdiApiProto.TdiFaceRecognizeConfigResponse response);

    void onGetOAuthCodeComplete(int taskId, int errorCode, TdiApiProto.TdiGetOAuthCodeResponse response);

    void onCancelOAuthComplete(int taskId, int errorCode);

    void onGetAppPushTokenComplete(int taskId, int errorCode, TdiApiProto.TdiAppPushToken token);

    void onCheckLoginQrCodeComplete(int errorCode, TdiApiProto.TdiCheckLoginQrCodeResponse response);

    void onGetLoginQrCodeComplete(int errorCode, TdiApiProto.TdiGetLoginQrCodeResponse response);

    void onReceiveMultiProcessCloneTicket(int errorCode, String ticket);

    void onReceiveAppMessage(TdiApiProto.TdiAppMessage message);

    void onReceiveAppResponse(int taskId, int errCode, TdiApiProto.TdiAppResponse response);

    void onRequestUploadLogfiles(IlinkServiceProto.IlinkPullLogCmd cmd);

    void onFaceExtVerifyComplete(int errorCode, TdiApiProto.TdiFaceExtVerifyResponse response);
}
