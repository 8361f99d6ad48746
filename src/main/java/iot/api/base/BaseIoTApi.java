/*
 * Base class for one named remote IoT API. The constructor registers it with the client stub, so
 * events for its name reach dispatchClientEvent and then onIoTEvent, and with the connecter, so
 * connection changes reach onConnectStateChanged. When the state is 2, it asks the connected
 * service for a binder under its name and stores it as the IPC caller inside mRemoteCaller. It
 * then runs the connected hook followed by the enabled or disabled hook; any other state clears
 * the caller. Subclasses override the on* hooks, which only log by default, and use
 * getRemoteCaller with getLocalClient to make calls.
 */
package iot.api.base;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;

import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;
import app.iot.connect.RemoteCaller;
import d.d.v.w0.f.c.log.Logger2;

public abstract class BaseIoTApi implements IoTConnecter.ConnectStateListener, ClientStub.EventListener {
    public static final String API_DEVICE = "com.tencent.belvelio.iot.api.device";
    public static final String API_SDKMGR = "com.tencent.belvelio.iot.api.sdkmgr";
    public static final String API_SYSTEM = "com.tencent.belvelio.iot.api.system";
    public static final String API_CMD = "com.tencent.belvelio.iot.api.cmd";

    public static final String API_REPORT = "com.tencent.belvelio.iot.api.report";
    public static final String API_LINK = "com.tencent.belvelio.iot.api.link";
    public static final String API_OTA = "com.tencent.belvelio.iot.api.ota";
    public static final String API_ORDER = "com.tencent.belvelio.iot.api.order";

    public final String mName;
    public final ClientStub mIoTClient;
    public final IoTConnecter mIoTConnecter;
    public final Handler mHandler;
    public final RemoteCaller mRemoteCaller;

    public BaseIoTApi(String name, ClientStub client, IoTConnecter connecter) {
        mName = name;
        mIoTClient = client;
        mIoTConnecter = connecter;
        mRemoteCaller = new RemoteCaller(this, null);
        // Bound to the main looper, so runOnUIThread always lands on the UI thread, whatever
        // thread built this object.
        mHandler = new Handler(Looper.getMainLooper());
        mIoTClient.addListener(mName, this);
        mIoTConnecter.addStateListener(this);
    }

    /**
     * Any other result of connectAndWait, including one caused by the timeout running out, returns
     * false.
     */
    public boolean blockingConnect(long timeout) {
        // 0 means the connection was established
        return mIoTConnecter.connectAndWait(timeout) == 0;
    }

    @Override
    public void dispatchClientEvent(String event, byte[] data) {
        onIoTEvent(event, data);
    }

    public String onDump() {
        return "";
    }

    public final String dump() {
        String out = "API: " + mName;
        return "" + out;
    }

    public IoTClientAIDL getLocalClient() {
        return mIoTClient;
    }

    public RemoteCaller getRemoteCaller() {
        return mRemoteCaller;
    }

    public boolean isConnect() {
        return (mIoTConnecter != null) && (mIoTConnecter.isConnected());
    }

    /**
     * Being connected is not enough: if the binder lookup for mName failed, the API counts as
     * connected but not enabled.
     */
    public boolean isEnabled() {
        return (isConnect()) && (getRemoteCaller().isIpcCallerAvailable());
    }

    @Override
    public void onConnectStateChanged(int state) {
        Logger2.debug("onConnectStateChanged: " + state);
        if (state == 2) {
            // Cleared first, so a failed or throwing lookup leaves no caller from an earlier
            // connection behind.
            mRemoteCaller.setIpcCaller(null);

            try {
                IBinder binder = this.mIoTConnecter.getService().getService(this.mName);
                IoTIpcAIDL iotApiCaller = null;
                if (binder != null) {
                    iotApiCaller = IoTIpcAIDL.Stub.asInterface(binder);
                    mRemoteCaller.setIpcCaller(iotApiCaller);
                } else {
                    Logger2.error("no remote api caller found for " + this.mName);
                }
            } catch (Exception e) {
                // A failing lookup is only logged; onIoTConnected still runs below, followed by
                // onRemoteApiCallerDisabled.
                Logger2.errorThrowable("get remote api caller error: ", e);
            }
            // Runs after the caller is set, so a subclass can already make remote calls from
            // onIoTConnected when the lookup succeeded.
            onIoTConnected();
            if (mRemoteCaller.getIpcCaller() != null) {
                onRemoteApiCallerEnabled();
            } else {
                onRemoteApiCallerDisabled();
            }
        } else {
            // Every state other than 2 lands here, so these hooks can fire more than once in a
            // row.
            mRemoteCaller.setIpcCaller(null);
            onRemoteApiCallerDisabled();
            onIoTDisConnect();
        }
    }

    /**
     * Always queued rather than run at once, even when called on the main thread.
     */
    public void runOnUIThread(Runnable action) {
        mHandler.post(action);
    }

    public void onIoTEvent(String event, byte[] data) {
        Logger2.debug("onIoTEvent: " + event);
    }

    public void onIoTConnected() {
        Logger2.debug("onIoTConnected for " + mName);
    }

    public void onIoTDisConnect() {
        Logger2.debug("onIoTDisConnected for " + mName);
    }

    public void onRemoteApiCallerEnabled() {
        Logger2.debug("onRemoteApiCallerEnabled for " + mName);
    }

    public void onRemoteApiCallerDisabled() {
        Logger2.debug("onRemoteApiCallerDisabled for " + mName);
    }
}
