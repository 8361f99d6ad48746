/*
 * Gives callers one shared IOTAApi through the Proxy base class: static getImpl asks the singleton
 * instance for its interface. The default module it supplies answers each call that takes a
 * callback at once with code -3001 and the message "can not find module", so callers such as
 * BaseOTAFwModel follow their error path. getModuleClassName names the implementing class by its
 * fully qualified name as a string.
 */
package com.tencent.belvelio.iotcommon.proxy.ota;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

import app.client.ClientInfo;
import app.log2.LogFacade;

public class OTAProxy extends Proxy<IOTAApi> {
    public static final String TAG = "OTAProxy";
    public static final OTAProxy instance = new OTAProxy();

    public static IOTAApi getImpl() {
        return instance.getAPIInterface();
    }

    @Override
    public Module<IOTAApi> getDefaultModule() {
        return new Module<IOTAApi>() {
            @Override
            public IOTAApi getApiInterface() {
                return new IOTAApi() {

                    @Override
                    public void register(IoTProtocol.UpgradeType contentType, ClientInfo clientInfo, GeneratedMessage req, IOTACallback callback) {
                        LogFacade.error(TAG, "can not find module");
                        // The callback runs on the caller's thread before register returns, so
                        // when this default is in use BaseOTAFwModel caches its request and
                        // schedules a retry right away.
                        callback.onResponse(-3001, "can not find module", null);
                    }

                    @Override
                    public void unregister(IoTProtocol.OtaUnregistersReq req, IOTACallback callback) {
                        LogFacade.error(TAG, "can not find module");
                        callback.onResponse(-3001, "can not find module", null);
                    }

                    @Override
                    public void checkUpdate(IoTProtocol.OtaCheckUpdateReq otaCheckUpdateReq, IOTACallback iotaCallback) {
                        LogFacade.error(TAG, "can not find module");
                        iotaCallback.onResponse(-3001, "can not find module", null);
                    }

                    @Override
                    public void saveFwInfo(String firmwareId, IOTACallback callback) {
                        LogFacade.error(TAG, "can not find module");
                        callback.onResponse(-3001, "can not find module", null);
                    }

                    @Override
                    public void performUpgrade(IoTProtocol.OtaPerformUpgradeReq otaPerformUpgradeReq, IOTACallback iotaCallback) {
                        LogFacade.error(TAG, "can not find module");
                        // For BaseOTAFwModel.performOTA this non-zero code ends up reported to
                        // ChainReporter.
                        iotaCallback.onResponse(-3001, "can not find module", null);
                    }

                    // There is no callback to notify, so nothing happens, not even a log line.
                    @Override
                    public void remindUpdateCheck(IoTProtocol.UpgradeType upgradeType) {

                    }

                    @Override
                    public void installNewApp(int sn, String module, String cls, String extraJson) {
                        // Only logs, since this method has no callback to report through.
                        LogFacade.error(TAG, "can not find module");
                    }
                };
            }
        };
    }

    @Override
    public String getModuleClassName() {
        return "com.tencent.belvelio.iotservice.ota.OTAModule";
    }
}
