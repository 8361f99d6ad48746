/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: runs an EventHandler for a target process and hands its answer to the
 * callback. All processes of this build run in one VM, so the handler is made from its class and
 * run here; a Parcelable parameter and answer cross as parcel bytes (written and read back, as
 * a binder call carries them); connection listeners are kept per process and told of a lost
 * connection.
 */
package app.common.ipc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ipc.log.LogRegistry;

public class IpcInvoker {

    private static final Map<String, List<ConnectionListener>> listeners = new HashMap<>();

    public static <T extends EventHandler<Param, Result>, Param, Result> void invoke(String processName, Param param, Class<T> handlerClass, EventCallback<Result> callback) {
        T handler;
        try {
            java.lang.reflect.Constructor<T> constructor = handlerClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            handler = constructor.newInstance();
        } catch (Exception e) {
            LogRegistry.log(android.util.Log.ERROR, "IpcInvoker", "cannot create handler " + handlerClass + " for " + processName + ": " + e);
            return;
        }
        final EventCallback<Result> caller = callback;
        handler.handle(carry(param), caller == null ? null : new EventCallback<Result>() {
            @Override
            public void onCallback(Result result) {
                caller.onCallback(carry(result));
            }
        });
    }

    /** Writes a Parcelable value into a Parcel and reads it back; other values pass as they are. */
    @SuppressWarnings("unchecked")
    static <V> V carry(V value) {
        if (!(value instanceof android.os.Parcelable)) {
            return value;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.writeParcelable((android.os.Parcelable) value, 0);
            parcel.setDataPosition(0);
            return (V) parcel.readParcelable(value.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public static synchronized void registerConnectionListener(String processName, ConnectionListener listener) {
        if (processName == null || listener == null) {
            return;
        }
        List<ConnectionListener> list = listeners.get(processName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(processName, list);
        }
        list.add(listener);
    }

    static void notifyDisconnect(String processName) {
        List<ConnectionListener> list;
        synchronized (IpcInvoker.class) {
            List<ConnectionListener> kept = listeners.get(processName);
            list = kept == null ? new ArrayList<ConnectionListener>() : new ArrayList<>(kept);
        }
        for (ConnectionListener listener : list) {
            listener.onDisconnect();
        }
    }
}
