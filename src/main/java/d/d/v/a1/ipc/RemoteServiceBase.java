/*
 * Base for bound services that answer IPC commands. onBind hands every client the same stub. The
 * stub's call forwards synchronously to handleRequest and returns its Bundle. Its callAsync
 * forwards to handleAsyncRequest, which leaves subclasses to decide when to invoke the callback.
 */
package d.d.v.a1.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import d.d.v.ipc.IpcBridge;
import d.d.v.ipc.IpcCallback;

public abstract class RemoteServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public IpcBridge.BridgeStub binder = new IpcBridge.BridgeStub() {

        @Override
        public void callAsync(int cmdId, Bundle data, IpcCallback callback) {
            handleAsyncRequest(cmdId, data, callback);
        }

        @Override
        public Bundle call(int cmdId, Bundle data) {
            return handleRequest(cmdId, data);
        }
    };

    public abstract Bundle handleRequest(int cmdId, Bundle data);

    public abstract void handleAsyncRequest(int cmdId, Bundle data, IpcCallback callback);

}
