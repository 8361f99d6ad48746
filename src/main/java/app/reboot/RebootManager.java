/*
 * Carries out remote reboot and app-restart commands and reports their outcome through the IoT
 * command API. rebootWithTips and restartWithTips choose the path: when SdkFlavor.isLposMode() is
 * true they open RebootActivity with the tips text and a type code, otherwise they act at once. A
 * reboot needs a current activity and the REBOOT permission. The success status is sent first and
 * the device reboots from the report callback whichever way it ends; a reboot that cannot start is
 * reported as a failed result. An app restart likewise reports success and then kills the process.
 */
package app.reboot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.recovery.RebootActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;
import iot.result.ResultCallback;

public class RebootManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile RebootManager instance;

    public static RebootManager getInstance() {
        if (instance == null) {
            synchronized (RebootManager.class) {
                if (instance == null) {
                    instance = new RebootManager();
                }
            }
        }

        return instance;
    }

    public RebootManager() {

        XlogHelper.logInfo("RebootManager", "cq: RebootManager");
    }

    /**
     * Result body with ret_code -1, sent when a reboot cannot be started.
     */
    public static String failPayload() {
        JsonObject payload = new JsonObject();
        payload.addProperty("ret_code", -1);
        return payload.toString();
    }

    /**
     * Body with ret_code 0, sent as the command status before rebooting or killing the process.
     */
    public static String successPayload() {
        JsonObject payload = new JsonObject();
        payload.addProperty("ret_code", 0);
        return payload.toString();
    }

    public void doReboot(final String id, String name, String payload) {
        JsonObjectWrapper2 jsonObj = new JsonObjectWrapper2(payload);
        String tips = jsonObj.getString("tips");
        // tryReboot sends the success status itself. Only a false return, from no current
        // activity, no permission or no PowerManager, is reported here as a failed result.
        boolean ret = tryReboot(AppGlobal.getContext(), id);
        if (!ret) {
            XlogHelper.logErrorMessage("RebootManager", "call doReboot failed");
            // The outcome of this failure report is ignored.
            IoTManager.getInstance().getCmdApi().reportCmdResult(id, 271378830, failPayload(), new ResultCallback<Void>() {
                @Override // iot.result.ResultCallback
                public void onSuccess(Void item) {
                }

                @Override // iot.result.ResultCallback
                public void onFailed(int msgId, String msg) {
                }
            });
        }
    }

    public void doRestartApp(final String id, String name, String payload) {
        JsonObjectWrapper2 jsonObj = new JsonObjectWrapper2(payload);
        String tips = jsonObj.getString("tips");
        XlogHelper.logErrorMessage("RebootManager", "call doRestartApp");
        // The process is killed in both callbacks, so it ends once the report attempt finishes
        // whether or not the status got through. Killing it before this call would stop the status
        // from being sent.
        IoTManager.getInstance().getCmdApi().reportCmdStatus(id, successPayload(), new ResultCallback<Void>() {

            @Override // iot.result.ResultCallback
            public void onSuccess(Void item) {
                ProcessUtils3.killSelf();
            }

            @Override // iot.result.ResultCallback
            public void onFailed(int msgId, String msg) {
                ProcessUtils3.killSelf();
            }
        });
    }

    public void showRebootActivity(String id, String name, String payload) {
        String tips;
        JsonObjectWrapper2 jsonObj = new JsonObjectWrapper2(payload);
        tips = jsonObj.getString("tips");
        // RebootActivity receives the tips, the command id and name, and type 10002, the code used
        // on the restart path; showRebootActivityAlt sends 10001 for reboots.
        Intent intent = new Intent(AppGlobal.getContext(), RebootActivity.class);
        intent.putExtra("tips", tips);
        intent.putExtra("types", 10002);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
    }

    public void restartWithTips(String id, String name, String payload) {

            // When SdkFlavor.isLposMode() is true the command goes to RebootActivity; otherwise
            // the app process is restarted directly.
            if (SdkFlavor.isLposMode()) {
                this.showRebootActivity(id, name, payload);
            } else {
                this.doRestartApp(id, name, payload);
            }
    }

    public void rebootWithTips(String id, String name, String payload) {

            // Same split as restartWithTips, but the direct branch reboots the device and reports
            // a failure if it cannot.
            if (SdkFlavor.isLposMode()) {
                this.showRebootActivityAlt(id, name, payload);
            } else {
                this.doReboot(id, name, payload);
            }
    }

    public static boolean tryReboot(Context context, final String id) {
        XlogHelper.logInfo("RebootManager", "reboot");
        // Permission is checked on the tracked top activity. With no activity in front, the method
        // skips the reboot and returns false.
        Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (topActivity != null) {
            XlogHelper.logInfo("RebootManager", "reboot, topActivity: " + topActivity.getClass());
            if (hasRebootPermission(topActivity)) {
                XlogHelper.logInfo("RebootManager", "checkRebootPermission success");
                final PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pManager == null) {
                    return false;
                }
                // The reboot waits for the report callback so the success status is sent first.
                // Both branches reboot, so a failed report does not block it. A true return means
                // the reboot was requested, not that it has happened.
                IoTManager.getInstance().getCmdApi().reportCmdStatus(id, successPayload(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void item) {
                        pManager.reboot(null);
                    }

                    @Override
                    public void onFailed(int msgId, String msg) {
                        pManager.reboot(null);
                    }
                });
                return true;
            }
            XlogHelper.logInfo("RebootManager", "has no permission");
        }

        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
            }
        }, 60000L);
        return false;
    }

    public void showRebootActivityAlt(String id, String name, String payload) {
        String tips;
        JsonObjectWrapper2 jsonObj = new JsonObjectWrapper2(payload);
        tips = jsonObj.getString("tips");
        Intent intent = new Intent(AppGlobal.getContext(), RebootActivity.class);
        intent.putExtra("tips", tips);
        // Type 10001 marks the reboot path; the other extras match showRebootActivity.
        intent.putExtra("types", 10001);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
    }

    public static boolean hasRebootPermission(Activity context) {
        // checkSelfPermission exists only from API 23, and the short-circuit keeps it from being
        // called on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.REBOOT) == PackageManager.PERMISSION_GRANTED;
    }
}
