/*
 * Holds the command id, payload and optional callback of an asynchronous call that is queued until
 * its service connects; a null callback is skipped when the result arrives.
 */
package d.d.v.a1.task;

import android.os.Bundle;

import d.d.v.a1.api.ResponseCallback;

public class PendingCall {
    public Bundle data;
    public int cmdId;
    public ResponseCallback callback;

    public PendingCall(int cmdId, Bundle data, ResponseCallback callback) {
        this.cmdId = cmdId;
        this.data = data;
        this.callback = callback;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public int getCmdId() {
        return cmdId;
    }

    public Bundle getData() {
        return data;
    }
}
