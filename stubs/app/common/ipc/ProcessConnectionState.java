/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the connection state of each remote process (none, connecting,
 * connected), set by the bindings ServiceBinder makes; a lost connection tells the listeners
 * registered through IpcInvoker.
 */
package app.common.ipc;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.HashMap;
import java.util.Map;

import app.common.ipc.setup.ServiceBindCallback;
import app.common.ipc.setup.ServiceBinder;

public class ProcessConnectionState {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static final Map<String, Integer> states = new HashMap<>();
    private static final Map<String, ServiceConnection> connections = new HashMap<>();
    private static Context boundContext;

    public static synchronized boolean isConnected(String processName) {
        Integer state = states.get(processName);
        return state != null && state == STATE_CONNECTED;
    }

    public static boolean isIpcAvailable(String processName) {
        return isConnected(processName);
    }

    public static synchronized void markConnecting(String processName) {
        if (!isConnected(processName)) {
            states.put(processName, STATE_CONNECTING);
        }
    }

    public static synchronized void onConnected(String processName) {
        states.put(processName, STATE_CONNECTED);
    }

    public static void onDisconnected(String processName) {
        synchronized (ProcessConnectionState.class) {
            states.put(processName, STATE_NONE);
        }
        IpcInvoker.notifyDisconnect(processName);
    }

    public static synchronized void keepConnection(String processName, ServiceConnection connection) {
        connections.put(processName, connection);
    }

    public static void connect(Context context, ServiceBindCallback callback) {
        synchronized (ProcessConnectionState.class) {
            boundContext = context;
        }
        if (callback != null) {
            callback.onBound(new ServiceBinder(context));
        }
    }

    public static void disconnect() {
        Map<String, ServiceConnection> bound;
        Context context;
        synchronized (ProcessConnectionState.class) {
            bound = new HashMap<>(connections);
            connections.clear();
            states.clear();
            context = boundContext;
        }
        if (context == null) {
            return;
        }
        for (ServiceConnection connection : bound.values()) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
        }
    }
}
