package app.device2;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Facts about the screens for the hardware reports.
 */
public class ScreenUtils {

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /** "width*height" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static int getDensityDpi(Context context) {
        return getRealMetrics(context).densityDpi;
    }

    /** The diagonal in whole inches, from the pixel size and density. */
    public static int getScreenDiagonal(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        if (metrics.xdpi <= 0 || metrics.ydpi <= 0) {
            return 0;
        }
        double w = metrics.widthPixels / metrics.xdpi;
        double h = metrics.heightPixels / metrics.ydpi;
        return (int) Math.round(Math.sqrt(w * w + h * h));
    }

    /** The default display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getRotationDegrees(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The app's orientation (Configuration.ORIENTATION_*). */
    public static int getOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }

    /** How many displays the system reports. */
    public static int getPhyScreenCount(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) {
            return 1;
        }
        Display[] displays = dm.getDisplays();
        return displays == null ? 0 : displays.length;
    }
}
