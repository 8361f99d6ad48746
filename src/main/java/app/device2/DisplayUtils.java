package app.device2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;

/**
 * Size of the app's screen.
 */
public class DisplayUtils {

    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = AppGlobal.getContext();
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int getScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return getScreenWidth() > getScreenHeight();
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** For logs and the settings page, e.g. "1920x1080, 240dpi, density 1.5". */
    public static String getDeviceScreenInfo() {
        DisplayMetrics metrics = getRealMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + ", " + metrics.densityDpi
                + "dpi, density " + metrics.density;
    }

    /** Writes the screen info of this device into the log, under its serial number. */
    public static void reportScreenInfo(String serialNumber) {
        XlogHelper.logInfo("DisplayUtils", "screen info of " + serialNumber + ": " + getDeviceScreenInfo());
    }
}
