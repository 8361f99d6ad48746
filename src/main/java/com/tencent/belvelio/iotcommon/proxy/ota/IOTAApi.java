/*
 * Defines the OTA service operations: registering and unregistering content, checking for updates,
 * saving firmware info, reporting upgrade progress, reminding an update check and installing an
 * app. Most results come back through IOTACallback as an error code, message and response message.
 */
package com.tencent.belvelio.iotcommon.proxy.ota;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.client.ClientInfo;

public interface IOTAApi {
    interface IOTACallback {
        void onResponse(int errorCode, String errorMessage, GeneratedMessage resp);
    }

    void register(IoTProtocol.UpgradeType contentType, ClientInfo clientInfo, GeneratedMessage req, IOTACallback callback);
    void unregister(IoTProtocol.OtaUnregistersReq req, IOTACallback callback);

    //OTA
    void checkUpdate(IoTProtocol.OtaCheckUpdateReq otaCheckUpdateReq, IOTACallback iotaCallback);

    void saveFwInfo(String firmwareId, IOTACallback callback);

    void performUpgrade(IoTProtocol.OtaPerformUpgradeReq otaPerformUpgradeReq, IOTACallback iotaCallback);

    void remindUpdateCheck(IoTProtocol.UpgradeType upgradeType);

    void installNewApp(int sn, String module, String cls, String extraJson);
}
