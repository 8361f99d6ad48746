/*
 * Declares the operations an OTA update manager offers, covering an update from start or queueing
 * through query, cancel and clear, plus a perform-upgrade request and access to stored update info
 * keyed by string. Operations that take an IOTACallback report their outcome through it;
 * implementations supply all behavior.
 */
package app.ota.manager2;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import java.util.HashMap;

public interface OtaManager {
    void startUpdate(BaseOTAInfo otaInfo, IOTAApi.IOTACallback callback);

    void addUpdate(OTAUpdateInfo otaUpdateInfo);

    void enqueueUpdate(OTAUpdateQueueStruct otaUpdateQueueStruct);

    void queryUpdate(String taskId, IOTAApi.IOTACallback callback);

    void clearUpdates();

    HashMap<String, BaseOTAInfo> getOtaInfoMap();

    void cancelUpdate(String taskId, IOTAApi.IOTACallback callback);

    void performUpgrade(IoTProtocol.OtaPerformUpgradeReq performUpgradeReq,
                        IOTAApi.IOTACallback callback);
}
