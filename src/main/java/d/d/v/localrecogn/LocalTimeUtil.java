/*
 * Tracks clear and update times for local recognition in two ways. Durations are kept in memory,
 * measured on the elapsed-realtime clock from baseTime. Last-run timestamps are saved in shared
 * preferences. resetTimers must run before the mark methods, because they subtract baseTime, which
 * otherwise stays 0 and makes each mark the time since boot. Without an application context the
 * getters return 0 and the setters store nothing.
 */
package d.d.v.localrecogn;

import android.os.SystemClock;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

public class LocalTimeUtil {

    /**
     * Uses elapsedRealtime, so durations are unaffected by wall-clock changes and include deep
     * sleep.
     */
    public static long baseTime;
    public static long clearElapsed = 0;
    public static long updateElapsed = 0;
    public static long countElapsed = 0;


    public static long getClearElapsed() {
        return clearElapsed;
    }

    public static long getUpdateElapsed() {
        return updateElapsed;
    }

    public static long getCountElapsed() {
        return countElapsed;
    }

    public static long getLastClearTime() {

        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalTimeUtil", "getLastClearTime context is null");
            return 0;
        }

        // Returns 0 when nothing has been saved under local_clear_time yet.
        return SharePrefUtils.getLong(AppGlobal.getContext(),
                "local_clear_time",
                0
        );
    }

    public static long getLastUpdateTime() {

        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalTimeUtil", "getLastUpdateTime context is null");
            return 0;

        }
        return SharePrefUtils.getLong(AppGlobal.getContext(),
                "local_update_time",
                0
        );
    }

    public static void markClearElapsed() {
        clearElapsed = SystemClock.elapsedRealtime() - baseTime;
    }

    public static void markUpdateElapsed() {
        updateElapsed = SystemClock.elapsedRealtime() - baseTime;
    }

    /**
     * Zeroes all three durations and starts a new measurement from now.
     */
    public static void resetTimers() {
        clearElapsed = 0;
        updateElapsed = 0;
        countElapsed = 0;
        baseTime = SystemClock.elapsedRealtime();
    }


    /**
     * The caller chooses the value and its unit; it is stored exactly as given.
     */
    public static void setLastClearTime(long currentTime) {
        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalTimeUtil", "setLastClearTime context is null");
            return;
        }

        SharePrefUtils.putLong(
                AppGlobal.getContext(),
                "local_clear_time",
                currentTime
        );

    }

    public static void setLastUpdateTime(long currentTime) {

        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalTimeUtil", "setLastUpdateTime context is null");
            return;
        }
        SharePrefUtils.putLong(
                AppGlobal.getContext(),
                "local_update_time",
                currentTime
        );
    }
}
