/*
 * Supplies the device module through Proxy: getImpl triggers a one-time reflective load of the
 * class named below and falls back to a stub on failure. The stub's init does nothing. Its two
 * other methods answer their callback at once with an error code, a message, and an empty title
 * and content.
 */
package com.tencent.belvelio.iotcommon.proxy.device;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

public class DeviceModuleProxy extends Proxy<DeviceModuleApi> {
    public static final DeviceModuleProxy instance = new DeviceModuleProxy();

    public static DeviceModuleApi getImpl() {
        return instance.getAPIInterface();
    }


    @Override
    public String getModuleClassName() {
        return "com.tencent.belvelio.iotservice.device.DeviceModule";
    }

    @Override
    public Module<DeviceModuleApi> getDefaultModule() {
        return new Module<DeviceModuleApi>() {
            @Override
            public DeviceModuleApi getApiInterface() {
                return new DeviceModuleApi() {
                    @Override
                    public void init() {

                    }


                    // The callback runs on the caller's thread before this returns, with code 3;
                    // the stub for loadCyneFenConfig uses 2 instead.
                    @Override
                    public void doCyneFen(JsonObject param,
                                                CyneFenCallback callback) {
                        callback.onResult(3, "IoT服务异常", "", "");
                    }

                    @Override
                    public void loadCyneFenConfig(JsonObject param,
                                                    CyneFenConfigCallback callback) {
                        callback.onResult(2, "IoT服务异常", "", "");
                    }
                };
            }
        };
    }
}
