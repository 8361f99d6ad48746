package app.device2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/**
 * Opens pages of the system settings app.
 */
public class SettingsLauncher {

    private static boolean open(Context context, String action) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (resolveActivity(context.getPackageManager(), intent) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openSystemSettings(Context context) {
        return open(context, Settings.ACTION_SETTINGS);
    }

    public static boolean openWifiSettings(Context context) {
        return open(context, Settings.ACTION_WIFI_SETTINGS);
    }

    public static boolean openMobileSettings(Context context) {
        return open(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    /** The ethernet page that system settings apps offer (see NetSettingsActivity.hasWiredSettings). */
    public static boolean openEthernetSettings(Context context) {
        return open(context, "android.settings.ETHERNET_SETTINGS");
    }

    /** The activity that would handle the intent, or null. */
    public static ComponentName resolveActivity(PackageManager pm, Intent intent) {
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
