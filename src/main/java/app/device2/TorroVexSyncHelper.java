package app.device2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import d.d.v.log.XlogHelper;

/**
 * Restarts the device after a firmware change, so the device comes back in step with it. Every
 * method asks the system to reboot and answers whether the request could be made: false when the
 * app lacks the REBOOT permission or the power service, in which case callers ask the user to
 * reboot by hand.
 */
public class TorroVexSyncHelper {

    private static final String TAG = "TorroVexSyncHelper";

    private static boolean reboot(Context context) {
        if (context == null) {
            return false;
        }
        if (context.checkSelfPermission(Manifest.permission.REBOOT) != PackageManager.PERMISSION_GRANTED) {
            XlogHelper.logWarnMessage(TAG, "reboot: no REBOOT permission");
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }
        try {
            XlogHelper.logInfo(TAG, "reboot");
            powerManager.reboot(null);
            return true;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "reboot failed", e);
            return false;
        }
    }

    public static void sync(Context context) {
        reboot(context);
    }

    public static boolean isSyncDone(Context context) {
        return reboot(context);
    }

    public static boolean isSynced(Context context) {
        return reboot(context);
    }

    public static boolean isTorroVexSynced(Context context) {
        return reboot(context);
    }

    public static boolean tryReboot(Context context) {
        return reboot(context);
    }

    public static boolean tryAutoReboot(Activity activity) {
        return reboot(activity);
    }
}
