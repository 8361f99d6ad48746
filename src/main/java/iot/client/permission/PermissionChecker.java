package iot.client.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedList;
import java.util.Queue;

import app.util.GlobalContext;

/**
 * Checks and requests the runtime permissions the OTA engine needs (external storage read and
 * write).
 */
public class PermissionChecker {
    public static final int REQUEST_CODE = 0x1a0;
    public static final String[] REQUIRED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface Callback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private PermissionChecker() {
    }

    public static boolean hasPermission(String permission) {
        Context context = GlobalContext.context;
        return context != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadWritePermission() {
        return isAllGranted();
    }

    public static boolean isAllGranted() {
        for (String permission : REQUIRED) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The required permissions that context's package does not hold.
     */
    public static Queue<String> getDeniedPermissions(Context context) {
        Queue<String> denied = new LinkedList<>();
        for (String permission : REQUIRED) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Asks for the denied required permissions; with none denied, callback hears granted at once.
     */
    public static void requestPermission(Activity activity, Callback callback) {
        Queue<String> denied = getDeniedPermissions(activity);
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                              int[] grantResults, Callback callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            callback.onPermissionDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionDenied();
                return;
            }
        }
        callback.onPermissionGranted();
    }
}
