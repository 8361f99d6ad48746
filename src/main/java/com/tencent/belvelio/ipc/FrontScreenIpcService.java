package com.tencent.belvelio.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import d.d.v.log.XlogHelper;

/**
 * The main process's end of the IPC channel: the back-screen process binds this service
 * (IpcHelper.buildRemoteServices) and counts the main process as connected once it is bound.
 */
public class FrontScreenIpcService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        XlogHelper.logInfo("FrontScreenIpcService", "[onBind]");
        return binder;
    }
}
