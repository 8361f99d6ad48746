/*
 * Adapts the module framework to the CyneFen manager: the class is its own API object, and init,
 * doCyneFen and loadCyneFenConfig each pass their arguments unchanged to the CyneFenManager
 * singleton. Results therefore come back only through the callbacks handed to the manager.
 */
package com.tencent.belvelio.iotservice.device;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenCallback;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenConfigCallback;
import com.tencent.belvelio.iotcommon.proxy.device.DeviceModuleApi;
import com.tencent.belvelio.iotcommon.proxy.module.Module;

import app.cynefen.CyneFenManager;

/**
 * Module that is its own API. Each call goes straight to the CyneFenManager singleton.
 */
public class DeviceModule extends Module<DeviceModuleApi> implements DeviceModuleApi {
    @Override
    public void init() {
        CyneFenManager.getInstance().init();
    }

    @Override
    public void doCyneFen(JsonObject data, CyneFenCallback callback) {
        CyneFenManager.getInstance().reportInspectResult(data, callback);
    }

    @Override
    public void loadCyneFenConfig(JsonObject data, CyneFenConfigCallback callback) {
        CyneFenManager.getInstance().queryInspectConfig(data, callback);
    }

    @Override
    public DeviceModuleApi getApiInterface() {
        // Returning this means callers of the API reach the same instance the module system holds.
        return this;
    }
}
