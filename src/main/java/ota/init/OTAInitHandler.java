package ota.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.belvelio.iotservice.ota.view.init.PermissionDialogActivity;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.client.permission.PermissionChecker;

/**
 * Makes sure the OTA engine may read and write external storage before a registration goes on.
 * Without the permissions it opens PermissionDialogActivity once and answers every waiting
 * callback with the result that screen broadcasts.
 */
public class OTAInitHandler {
    public static final String TAG = "OTAInitHandler";
    public static final String ACTION_PERMISSION_BACK = "action.receiver.req.permission.back";
    public static final String EXTRA_PERMISSION_RESULT = "action.receiver.req.permission.result";

    private static final List<OTAInitCallback> waiting = new ArrayList<>();

    private OTAInitHandler() {
    }

    public static void requestInit(OTAInitCallback callback) {
        if (PermissionChecker.hasReadWritePermission()) {
            callback.onInitResult(true);
            return;
        }
        Context context = GlobalContext.getContext();
        synchronized (waiting) {
            waiting.add(callback);
            if (waiting.size() > 1) {
                // The dialog is already open; this callback waits for the same result.
                return;
            }
        }
        LogFacade.info(TAG, "lack read/write permission, open permission dialog");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ctx.unregisterReceiver(this);
                boolean result = intent.getBooleanExtra(EXTRA_PERMISSION_RESULT, false);
                List<OTAInitCallback> callbacks;
                synchronized (waiting) {
                    callbacks = new ArrayList<>(waiting);
                    waiting.clear();
                }
                for (OTAInitCallback cb : callbacks) {
                    cb.onInitResult(result);
                }
            }
        }, new IntentFilter(ACTION_PERMISSION_BACK));
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
