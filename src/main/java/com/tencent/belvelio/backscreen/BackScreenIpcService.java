package com.tencent.belvelio.backscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import d.d.v.log.XlogHelper;

/**
 * The back-screen process's end of the IPC channel: the main process binds this service
 * (FrontScreenService.bindBackScreen, IpcHelper.buildRemoteServices) and counts the back screen
 * as connected once it is bound.
 */
public class BackScreenIpcService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        XlogHelper.logInfo("BackScreenIpcService", "[onBind]");
        return binder;
    }
}
