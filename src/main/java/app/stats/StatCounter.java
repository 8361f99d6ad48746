/*
 * Keeps one running integer per day key in shared preferences: addCount reads the stored value (0
 * when absent), adds to it and writes it back, while clearCount deletes the key.
 */
package app.stats;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;

public class StatCounter {
    public static void addCount(String day, int count) {
        int hisCount = getCount(day);
        hisCount += count;
        SharePrefUtils.putInt(AppGlobal.getContext(), day, hisCount);
    }

    public static void clearCount(String day) {
        SharePrefUtils.remove(day);
    }

    public static int getCount(String day) {
        return SharePrefUtils.getInt(AppGlobal.getContext(), day, 0);
    }
}
