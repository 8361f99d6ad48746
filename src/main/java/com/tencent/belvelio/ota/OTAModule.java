/*
 * Publishes an OtaModule implementation through ApiProviderBase. Each call forwards to a manager
 * singleton: init, the timeout check and allow/forbid go to AppOTAManager, and firmware
 * registration goes to BundleOTAManager. The class keeps no state beyond its one api instance,
 * which getApiInterface returns on every call.
 */
package com.tencent.belvelio.ota;

import android.content.Context;
import android.os.Bundle;

import app.inspect.listener.StateListener;
import app.module.ApiProviderBase;
import app.ota.manager.AppOTAManager;
import app.ota.manager.BundleOTAManager;
import app.proxy.OtaModule;

public class OTAModule extends ApiProviderBase<OtaModule> {
    public static final String TAG = "OTAModule";

    public OtaModule api = new OtaModule() {
        @Override
        public void init(Context context) {
            AppOTAManager.getInstance().init(context);
        }

        @Override
        public boolean isTimedOut() {
            return AppOTAManager.getInstance().isTimedOut();
        }

        @Override
        public void allowOTA() {
            AppOTAManager.getInstance().allowOTA();
        }

        @Override
        public void forbidOTA() {
            AppOTAManager.getInstance().forbidOTA();
        }

        @Override
        public void registerFirmwareOTA(Context context, Bundle bundle, StateListener listener) {
            BundleOTAManager.getInstance().registerFirmwareOTA(context, bundle, listener);
        }
    };

    @Override
    public OtaModule getApiInterface() {
        return api;
    }
}
