/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: binds the service class that stands for a remote process and keeps
 * ProcessConnectionState up to date from the binding's connect and disconnect calls.
 */
package app.common.ipc.setup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.common.ipc.ProcessConnectionState;

public class ServiceBinder {

    private final Context context;

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public boolean bindService(final String processName, Class serviceClass) {
        if (processName == null || serviceClass == null) {
            return false;
        }
        ProcessConnectionState.markConnecting(processName);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ProcessConnectionState.onConnected(processName);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ProcessConnectionState.onDisconnected(processName);
            }
        };
        ProcessConnectionState.keepConnection(processName, connection);
        return context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }
}
