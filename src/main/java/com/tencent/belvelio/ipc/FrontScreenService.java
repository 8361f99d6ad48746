/*
 * Keeps this process bound to the back-screen service and rebinds whenever that link is lost.
 * onCreate starts the first bind, and onServiceConnected stores the binder and registers
 * mDeathRecipient on it. Both a disconnect callback and a binder death route to handleRemoteError,
 * which unbinds if still connected and binds again. mIsFirstBind separates the initial connection
 * from reconnections: only a reconnection sends RecoveryTask asynchronously to the back-screen
 * process, where it restores an activity if none is alive.
 */
package com.tencent.belvelio.ipc;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.task.data.BackScreenEvent;
import app.common.ipc.task.data.BackScreenRequest;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;
import app.lifecycle.ActivityTracker;
import app.proxy.AppModuleProxy;
import app.proxy.BackScreenModuleProxy;
import app.device.util.AppGlobal;

public class FrontScreenService extends Service {

    /**
     * Starts true and is cleared on the first successful connection, so every later
     * onServiceConnected is treated as a reconnection.
     */
    public boolean mIsFirstBind = true;
    public IBinder mShadowIBinder;
    /**
     * Set on connection and cleared before each rebind; handleRemoteError only calls unbindService
     * while it is true, so a second error report does not unbind again a connection that was
     * already released.
     */
    public boolean mIsConnected = false;



    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XlogHelper.info("NAppInit-FrontScreenService", "[onServiceConnected] onBackScreenServiceConnected");
            try {
                mIsConnected = true;
                mShadowIBinder = service;
                // Linking the death recipient makes a crash of the remote process reach
                // handleRemoteError; with a null binder the method stops here, leaving
                // mIsFirstBind unchanged and skipping recovery.
                if (mShadowIBinder != null) {
                    mShadowIBinder.linkToDeath(mDeathRecipient, /*int flages*/0);
                } else {
                    XlogHelper.error("NAppInit-FrontScreenService", "[onServiceConnected] binder is empty");
                    return;
                }
                // Example: on the first connection the else branch runs and the log shows
                // mIsFirstBind:false; after the back-screen process dies and the rebind succeeds,
                // this branch runs and RecoveryTask executes in the back-screen process.
                if (!mIsFirstBind) {
                    XlogHelper.info("NAppInit-FrontScreenService", "[onServiceConnected] not first time, try recovery");
                    IpcHelper.getInstance().invokeAsync("com.tencent.belvelio:backScreen", null, RecoveryTask.class, new EventCallback<BackScreenEvent>() {
                        @Override
                        public void onCallback(BackScreenEvent event) {
                            XlogHelper.info("NAppInit-FrontScreenService", "[onServiceConnected] calling over");
                        }
                    });

                } else {
                    XlogHelper.info("NAppInit-FrontScreenService", "[onServiceConnected] is first time, ignore recovery");
                    mIsFirstBind = false;
                }
                XlogHelper.infoFormat("NAppInit-FrontScreenService", "[onServiceConnected] mIsFirstBind:%s", mIsFirstBind);
            } catch (Exception e) {
                XlogHelper.exception("NAppInit-FrontScreenService", "[onServiceConnected] error:", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            XlogHelper.info("NAppInit-FrontScreenService", "[onServiceConnected] onBackScreenDisconnected");
            handleRemoteError();
        }
    };

    public IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            XlogHelper.info("NAppInit-FrontScreenService", "[binderDied] binder died, need to disconnect");
            handleRemoteError();
        }
    };

    @Override
    public void onCreate() {
        XlogHelper.info("NAppInit-FrontScreenService", "[onCreate]");
        super.onCreate();
        // The bind starts here, so the connection lives as long as this service instance.
        bindBackScreen(mConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        XlogHelper.info("NAppInit-FrontScreenService", "[onDestroy]");
        try {
            // Unlinking first stops the death recipient from triggering a rebind during teardown;
            // exceptions from each step are only logged so the remaining cleanup still runs.
            if (mShadowIBinder != null) {
                mShadowIBinder.unlinkToDeath(mDeathRecipient, /*int flages*/0);
                mShadowIBinder = null;
            }
        } catch (Exception e) {
            XlogHelper.exception("NAppInit-FrontScreenService", "[onDestroy] unlink error:", e);
        }
        try {
            unbindService(mConnection);
        } catch (Exception e) {
            XlogHelper.exception("NAppInit-FrontScreenService", "[onDestroy] unbind error:", e);
        }
        mIsConnected = false;
        super.onDestroy();
    }

    /**
     * 绑定副屏
     */
    public final void bindBackScreen(ServiceConnection connection) {
        XlogHelper.info("NAppInit-FrontScreenService", "[bindBackScreen]");
        Intent backService = BackScreenModuleProxy.INSTANCE.getApi().getServiceIntent(this);
        this.bindService(backService, connection, BIND_AUTO_CREATE);
    }

    /**
     * 副屏进程出现问题, 重新绑定连接
     */
    public final void handleRemoteError() {
        // Shared by onServiceDisconnected and binderDied; unbinding releases the stale connection
        // before bindBackScreen requests a fresh one with the same mConnection.
        XlogHelper.infoFormat("NAppInit-FrontScreenService", "[handleRemoteServiceErr] isConnected:%s", mIsConnected);
        if (mIsConnected) {
            try {
                unbindService(mConnection);
            } catch (Exception e) {
                XlogHelper.exception("NAppInit-FrontScreenService", "[handleRemoteServiceErr] error:", e);
            }
        }

        mIsConnected = false;
        bindBackScreen(mConnection);
    }

    /**
     * Runs in the process that receives the IPC call, and restores an activity through
     * AppModuleProxy only when the tracker reports no created activities or no last created
     * activity.
     */
    public static class RecoveryTask implements EventHandler<BackScreenRequest, BackScreenEvent> {

        @Override
        public void handle(BackScreenRequest request, EventCallback<BackScreenEvent> eventCallback) {
            XlogHelper.info("NAppInit-FrontScreenService", "[RecoveryTask] start");
            int activityNumber = ActivityTracker.getInstance().getCreatedActivityCount();
            Activity latestActivity = ActivityTracker.getInstance().getLastCreatedActivity();
            XlogHelper.info("NAppInit-FrontScreenService", "[RecoveryTask] keepAliveCheck >>> activityNumber: " + activityNumber + ", latestActivity: " + latestActivity);
            if (activityNumber <= 0 || latestActivity == null) {
                XlogHelper.info("NAppInit-FrontScreenService", "[RecoveryTask] need recovery backscreen activity");
                AppModuleProxy.INSTANCE.getApi().recoverActivity(AppGlobal.getContext());
            }
        }
    }
}
