/*
 * Acts as an IPC hub: each process registers one callback under its pid, and any incoming event
 * bundle is broadcast to all registered callbacks on a private handler thread. Registrations and
 * broadcasts both lock on callbacks, so a broadcast never sees a half-replaced observer. handler
 * exists only after onCreate, so events can be dispatched only once the service is created.
 */
package com.tencent.belvelio.ipc.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteCallbackList;

import d.d.v.ipc.IpcCallback;
import d.d.v.a1.log.LogManager;
import d.d.v.a1.event.EventServiceInfo;
import d.d.v.a1.ipc.RemoteServiceBase;

import java.util.HashMap;

/**
 * Event center service: registers one observer per process and dispatches events to them
 */
public class EventCenterService extends RemoteServiceBase {


    /**
     * Client-side helper that puts the caller's process id under "PID", the key getPid reads back
     * during registration.
     */
    public static Bundle createPidBundle() {
        Bundle pidBundle = new Bundle();
        pidBundle.putInt("PID", android.os.Process.myPid());
        return pidBundle;
    }

    /**
     * Returns -1 for a null bundle or a missing key; registration treats -1 as invalid and ignores
     * the request.
     */
    public final int getPid(Bundle param) {
        if (param == null) {
            return -1;
        }
        return param.getInt("PID", -1);
    }

    public RemoteCallbackList<IpcCallback> callbacks = new RemoteCallbackList<IpcCallback>();
    /**
     * Holds at most one callback per pid and is used to find and unregister the previous callback
     * when the same process registers again.
     */
    public HashMap<Long, IpcCallback> observers = new HashMap<Long, IpcCallback>();
    public Handler handler;


    @Override
    public Bundle handleRequest(int type, Bundle params) {
        return null;
    }

    @Override
    public void handleAsyncRequest(int type, Bundle params, IpcCallback callback) {
        LogManager.debug("EventCenterService", "invokeAsync: cmdId: " + type + "  " + EventServiceInfo.cmdIdSecond + " " + callback.getClass());
        if (type == EventServiceInfo.cmdIdSecond) {
            LogManager.debug("EventCenterService", "register observer");
            synchronized (callbacks) {
                // Held as long so autoboxing yields a Long that matches the map's key type; an int
                // would box to Integer and never find an entry.
                long pid = getPid(params);
                if (pid == -1) {
                    return;
                }

                LogManager.info("EventCenterService", "IPC_REGISTER_OBSERVER " + "pid: " + pid);
                IpcCallback preCallback = observers.get(pid);

                // A repeated registration from the same pid replaces the old callback, so that
                // process does not receive each event twice.
                if (preCallback != null) {
                    LogManager.info("EventCenterService", "remove pre callback");
                    observers.remove(pid);
                    callbacks.unregister(preCallback);
                }
                observers.put(pid, callback);
                callbacks.register(callback);
            }
        } else if (type == EventServiceInfo.cmdIdFirst) {
            LogManager.debug("EventCenterService", "event dispatch");
            dispatchEvent(params);
        }
    }

    public final void dispatchEvent(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Broadcast to all clients the new value.
                synchronized (callbacks) {
                    final int N = callbacks.beginBroadcast();
                    // A failing client is logged and skipped so the rest still receive the event;
                    // finishBroadcast must pair with beginBroadcast.
                    for (int i = 0; i < N; i++) {
                        try {
                            callbacks.getBroadcastItem(i).onResult(bundle);
                        } catch (Exception e) {
                            LogManager.error("EventCenterService", "dispatchEvent exception: " + e);
                        }
                    }
                    callbacks.finishBroadcast();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("EventCenterService");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the thread and drops events still queued on it.
        handler.getLooper().quit();
        super.onDestroy();
    }


}
