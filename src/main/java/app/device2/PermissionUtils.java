package app.device2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

import app.device.util.AppGlobal;

/**
 * Runtime permissions: asks for the dangerous permissions the app declares and has not been given,
 * and remembers which ones the user refused.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 1001;
    public static final String backgroundLocationPermission = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    private static volatile ArrayList<String> deniedPermissions;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static boolean hasPermission(String permission) {
        Context context = AppGlobal.getContext();
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The dangerous permissions the manifest asks for that are not granted yet. */
    private static ArrayList<String> getMissingPermissions(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                    if (permissionInfo.getProtection() == PermissionInfo.PROTECTION_DANGEROUS
                            && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // a permission this system doesn't know: nothing to ask for
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always there
        }
        return missing;
    }

    /** Asks for what is missing; the answer comes to handlePermissionsResult. */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        ArrayList<String> missing = getMissingPermissions(activity);
        if (missing.isEmpty()) {
            deniedPermissions = new ArrayList<>();
            callback.onGranted();
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
        if (requestCode != REQUEST_CODE || permissions == null || grantResults == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        deniedPermissions = denied;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /** What the user refused at the last request; null before any answer. */
    public static ArrayList<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    /** Opens this app's page in the system settings, where permissions can be granted by hand. */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
