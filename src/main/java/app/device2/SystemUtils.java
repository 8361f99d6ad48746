package app.device2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import app.device.util.AppGlobal;
import app.inspect.model.InspectManager;
import app.proxy.SupportModuleProxy;
import app.util.ApkUtils;
import d.d.v.log.XlogHelper;

/**
 * System state the app reads or changes: media volume, the adb switch, system packages and the
 * factory reset.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /** Media volume as a share of its maximum, 0 to 1; -1 when it can't be read. */
    public static float getVolume() {
        Context context = AppGlobal.getContext();
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return -1f;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return -1f;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    public static boolean isAdbEnabled() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * The device passed the registration check and iLink is being brought up: the registration
     * is kept, as after the registration query.
     */
    public static void afterIlinkInit() {
        RegisterHelper.onRegistered();
    }

    /** The cloud configs were parsed and every module has taken up its part. */
    public static void onConfigUpdated() {
        XlogHelper.logInfo(TAG, "onConfigUpdated");
    }

    /**
     * The support setup the maintenance screen's entries rest on (the inspection modules and
     * InspectActivity's screen rule, the Wi-Fi/Bluetooth state, the drop-box collector): the
     * support module's globalInit, run here when this process has not run it yet (no inspection
     * module registered), as when the screen opens before the app's start reached the modules.
     */
    public static synchronized void setup() {
        if (InspectManager.getInstance().getModules().isEmpty()) {
            SupportModuleProxy.getApi().globalInit(AppGlobal.getContext());
        }
    }

    public static boolean isSystemPackage(String packageName) {
        return ApkUtils.isSystemApp(packageName);
    }

    /**
     * Asks the system to erase the device, as the platform's own reset screen does. True when the
     * request was sent; the reset itself follows asynchronously.
     */
    public static boolean doMasterClear(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_FACTORY_RESET);
            intent.setPackage("android");
            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            intent.putExtra(Intent.EXTRA_REASON, "MasterClearConfirm");
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "doMasterClear", e);
            return false;
        }
    }
}
