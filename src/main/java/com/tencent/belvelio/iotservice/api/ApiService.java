/*
 * An Android service whose binds all return the binder of the single ServiceManager instance, so
 * every client talks to that one object. The lifecycle overrides only log and then defer to the
 * parent class.
 */
package com.tencent.belvelio.iotservice.api;

import android.content.Intent;
import android.os.IBinder;

import app.log2.LogFacade;
import iot.servicemanager.ServiceManager;
import app.keepalive.KeepAliveService;

public class ApiService extends KeepAliveService {

    @Override
    public IBinder onBind(Intent intent) {
        LogFacade.debug("ApiService", "onBind");
        // Hands out the same shared binder on every onBind, whatever the intent holds.
        return ServiceManager.getInstance().asBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogFacade.debug("ApiService", "onCreate");
    }

    @Override
    public void onDestroy() {
        LogFacade.debug("ApiService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        LogFacade.debug("ApiService", "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogFacade.debug("ApiService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public String getActionName() {
        // Fixed action name returned by getActionName; it equals this class's own package name.
        return "com.tencent.belvelio.iotservice.api";
    }
}
