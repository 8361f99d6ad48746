/*
 * Exposes OTA operations to the module system through one static IOTAApi object, each of whose
 * methods passes its arguments straight to the OTAManager singleton. getApiInterface hands out
 * that shared object, so every OTAModule instance returns the same API, and any state lives in
 * OTAManager rather than here.
 */
package com.tencent.belvelio.iotservice.ota;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;

import app.client.ClientInfo;
import iot.ota.manager.OTAManager;

public class OTAModule extends Module<IOTAApi> {
    /**
     * Created once when the class loads and shared by all callers.
     */
    public static IOTAApi api = new IOTAApi() {
        @Override
        public void register(IoTProtocol.UpgradeType iotVendor, ClientInfo clientInfo, GeneratedMessage iotVendorProductId, IOTACallback callback) {
            OTAManager.getInstance().register(iotVendor, clientInfo, iotVendorProductId, callback);
        }

        @Override
        public void unregister(IoTProtocol.OtaUnregistersReq req, IOTACallback callback) {
            OTAManager.getInstance().unregister(req, callback);
        }

        // The names do not mirror the manager calls one to one: remindUpdateCheck maps to
        // clearUpdates, and saveFwInfo below maps to addCallback.
        @Override
        public void remindUpdateCheck(IoTProtocol.UpgradeType iotVendor) {
            OTAManager.getInstance().clearUpdates(iotVendor);
        }

        @Override
        public void saveFwInfo(String otaUpgradePackageData, IOTACallback callback) {
            OTAManager.getInstance().addCallback(otaUpgradePackageData, callback);
        }

        @Override
        public void checkUpdate(IoTProtocol.OtaCheckUpdateReq request, IOTACallback callback) {
            OTAManager.getInstance().checkUpdate(request, callback);
        }

        @Override
        public void performUpgrade(IoTProtocol.OtaPerformUpgradeReq request, IOTACallback callback) {
            OTAManager.getInstance().performUpgrade(request, callback);
        }

        @Override
        public void installNewApp(int subAppId, String packageName, String targetVersion, String upgradeTicketId) {
            OTAManager.getInstance().installNewApp(subAppId, packageName, targetVersion, upgradeTicketId);
        }
    };

    @Override
    public IOTAApi getApiInterface() {
        return api;
    }
}
