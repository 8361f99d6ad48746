package app.device2;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, in bytes, as the system reports it.
 */
public class MemoryUtils {

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalMemory(Context context) {
        return readMemoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return readMemoryInfo(context).availMem;
    }

    /** For the runtime info page, e.g. "available 512MB of 2048MB, low memory: false". */
    public static String describeMemory(Context context) {
        ActivityManager.MemoryInfo info = readMemoryInfo(context);
        return "available " + (info.availMem >> 20) + "MB of " + (info.totalMem >> 20)
                + "MB, low memory: " + info.lowMemory;
    }
}
