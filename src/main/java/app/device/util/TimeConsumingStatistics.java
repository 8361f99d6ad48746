/*
 * Measures the milliseconds elapsed between a named start mark and a later read, using one static
 * map with no locking.
 */
package app.device.util;

import android.os.SystemClock;

import java.util.HashMap;

import d.d.v.log.XlogHelper;

public class TimeConsumingStatistics {

    private static final String TAG = "TimeConsumingStatistics";

    public static HashMap<String, Long> startTimes = new HashMap<>();

    /**
     * The mark is not removed, so repeated reads measure from the same start: a mark at 1000 read
     * at 1350 gives 350. An unknown key logs an error and returns 0.
     */
    public static long getPointConsuming(String key) {
        long timeConsuming = 0;
        long currentTime = SystemClock.elapsedRealtime();
        Long aLong = startTimes.get(key);
        if (aLong != null) {
            timeConsuming = currentTime - aLong;
            XlogHelper.logDebug(TAG, key + "：" + timeConsuming);
        } else {
            XlogHelper.logErrorMessage(TAG, "[getCurrentPointConsuming] spBox is null");
        }

        return timeConsuming;
    }

    public static void markStartPoint(String key) {
        long currentTime = SystemClock.elapsedRealtime();
        startTimes.put(key, currentTime);
    }
}
