/*
 * Process-wide registry that maps command ids and service class names to descriptors and owns one
 * RemoteServiceBridge per service class. Descriptors are added with registerService.
 * getRemoteServiceBridge then finds the bridge for a command id, creating it, attaching a
 * ServiceConnection, and starting and binding the service as needed. The connection callbacks push
 * state changes into the bridge, which then sends or queues calls. nextSequence supplies numbers
 * such as EventServiceInfo's command ids.
 */
package d.d.v.a1.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import d.d.v.ipc.IpcBridge;
import d.d.v.a1.api.ServiceDescriptor;
import d.d.v.a1.log.LogManager;
import app.validate.ConfigValidator;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceManager {
    /**
     * Starts at 0, so nextSequence returns 1, 2, 3 and so on, never 0.
     */
    public AtomicInteger sequence = new AtomicInteger(0);
    public HashMap<String, ServiceDescriptor> serviceByName = new HashMap<>();
    public HashMap<Integer, ServiceDescriptor> serviceByCmdId = new HashMap<>();
    public HashMap<String, RemoteServiceBridge> bridges = new HashMap<>();
    /**
     * Bridge states: NONE before the first bind, CONNECTING while binding, ONLINE after
     * onServiceConnected, and OFFLINE after onServiceDisconnected.
     */
    public final static int SERVICE_STATE_NONE = 0;
    public final static int SERVICE_STATE_CONNECTING = 1;
    public final static int SERVICE_STATE_ONLINE = 2;
    public final static int SERVICE_STATE_OFFLINE = 3;

    public static ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public boolean registerService(ServiceDescriptor service) {
        if (service == null) {
            LogManager.error("ServiceManager", "registerService param can not be null");
            return false;
        }
        if(!ConfigValidator.isValid(service)) {
            LogManager.error("ServiceManager", "registerService param is invalid");
            return false;
        }
        // A duplicate is detected by class name and reported as success, without checking or
        // changing its command ids.
        if (serviceByName.containsKey(service.getServiceClass().getName())) {
            LogManager.info("ServiceManager", "already registed");
            return true;
        }
        int[] cmdIds = service.getCmdIds();
        // All ids are checked before any is stored, so a conflict leaves both maps unchanged. For
        // example, if A owns {1,2}, registering B with {2,3} returns false and 3 stays unmapped.
        for(int cmdId : cmdIds) {
            if (serviceByCmdId.containsKey(cmdId)) {
                LogManager.error("ServiceManager", "cmdId: " + cmdId + " has been registed by " + serviceByCmdId.get(cmdId).getServiceClass().getName());
                return false;
            }
            LogManager.info("ServiceManager", "registerService support cmd: " + cmdId);
        }
        for(int cmdId : cmdIds) {
            serviceByCmdId.put(cmdId, service);
        }
        serviceByName.put(service.getServiceClass().getName(), service);
        return true;
    }

    /**
     * Returns null for an unregistered cmdId. All command ids of one service share a single
     * bridge, keyed by class name.
     */
    public RemoteServiceBridge getRemoteServiceBridge(Context context, int cmdId) {
        if(!supportsCmdId(cmdId)) {
            LogManager.error("ServiceManager", "getRemoteServiceBridgeByCmdId, do not support cmdId: " + cmdId);
            return null;
        }

        ServiceDescriptor service = serviceByCmdId.get(cmdId);
        String serviceName = service.getServiceClass().getName();

        RemoteServiceBridge bridge = bridges.get(serviceName);
        if (bridge == null) {
            bridge = new RemoteServiceBridge(serviceName);
            bridges.put(serviceName, bridge);
        }

        if (bridge.getConnection() == null) {
            attachConnection(bridge);
        }

        // CONNECTING and ONLINE bridges are returned as they are, which avoids a second bind.
        // startService runs only on the first bind from NONE; reconnecting after OFFLINE only
        // binds again.
        if (bridge.getState() == SERVICE_STATE_NONE || bridge.getState() == SERVICE_STATE_OFFLINE) {
            LogManager.info("ServiceManager", "getRemoteServiceBridgeByCmdId cmdId: " + cmdId + " bind service");
            Intent intent = new Intent(context, service.getServiceClass());
            if (bridge.getState() == SERVICE_STATE_NONE) {
                context.startService(intent);
            }
            // The state is set to CONNECTING before bindService, so a bridge requested again
            // before the connection callback is not rebound.
            bridge.onStateChanged(SERVICE_STATE_CONNECTING, null);
            context.bindService(intent, bridge.getConnection(), Context.BIND_AUTO_CREATE);
        }

        return bridge;
    }

    public final boolean supportsCmdId(int cmdId) {
        return serviceByCmdId.containsKey(cmdId);
    }

    public int nextSequence() {
        return sequence.addAndGet(1);
    }

    /**
     * onServiceConnected wraps the binder and moves the bridge to ONLINE, which starts sending
     * queued calls. onServiceDisconnected moves the bridge to OFFLINE, which fires its disconnect
     * listener.
     */
    public final void attachConnection(final RemoteServiceBridge bridge) {
        bridge.setConnection(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IpcBridge remote = IpcBridge.BridgeStub.asInterface(service);
                bridge.onStateChanged(SERVICE_STATE_ONLINE, remote);
                LogManager.error("ServiceManager", "onServiceConnected pid: " + android.os.Process.myPid() + " tid: " + android.os.Process.myTid());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bridge.onStateChanged(SERVICE_STATE_OFFLINE, null);
            }
        });
    }
}
