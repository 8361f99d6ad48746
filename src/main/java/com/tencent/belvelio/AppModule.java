package com.tencent.belvelio;

import android.content.Context;

import app.appinit.ui.AppInitHelper;
import app.config.VirtualDeviceConfig;
import app.module.ApiProviderBase;

/**
 * isReleased follows the virtual device switch. The debug and enable flags always return fixed
 * values.
 */
public class AppModule extends ApiProviderBase<app.proxy.AppModule> {

    public app.proxy.AppModule appApi = new app.proxy.AppModule() {

        @Override
        public void init(Context context) {
            // init starts the init UI for back, and release starts it for front.
            AppInitHelper.startAppInitUIForBack(context);
        }

        @Override
        public boolean isReleased() {
            boolean virtualDeviceOpen = VirtualDeviceConfig.isVirtualDeviceOpen();
            return virtualDeviceOpen;
        }

        @Override
        public void release(Context context) {
            AppInitHelper.startAppInitUIForFront(context);
        }

        @Override
        public boolean isDebugBuild() {
            return true;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    };

    @Override
    public app.proxy.AppModule getApiInterface() {
        return appApi;
    }

}
