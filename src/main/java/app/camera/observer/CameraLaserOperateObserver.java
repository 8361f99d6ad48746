/*
 * A process-wide instance tracks how long the camera laser stays on each local calendar day and
 * keeps the running total in shared preferences with that day's date. onLaserLightOn marks the
 * start of an on-period and creates, at most once, a Timer that fires every 3 minutes. Each firing
 * adds the time since the previous firing to the stored total and reports when the current
 * on-period has lasted more than 3 minutes. onLaserLightOff adds the last span before clearing the
 * flag. The first addition made on a new date reports the stored total under the old date and
 * starts a new total.
 */
package app.camera.observer;

import android.os.SystemClock;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.device.util.SharePrefUtils;
import app.device.util.AppGlobal;
import app.camera2.CameraController;
import app.report3.ChainReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Tracks how long the camera laser stays on per day and reports it.
 */
public class CameraLaserOperateObserver {

    private static final String TAG = "CameraLaserOperateObser";
    private static final String LAST_DATE_KEY = "com.tencent.belvelio.camera.observers.light.on.day.name";
    private static final String KEY_LASER_LIGHT_ON_ELAPSED_TIME = "com.tencent.belvelio.camera.observers.light.on.elapsed.time";

    // singleton
    public static final CameraLaserOperateObserver instance = new CameraLaserOperateObserver();
    /**
     * The start and tick times hold Long.MAX_VALUE until the first on-period; they are only used
     * in arithmetic while laserOn is true, after onLaserLightOn has set them.
     */
    public boolean laserOn = false;
    public long laserOnStartTime = Long.MAX_VALUE;
    public long lastTickTime = Long.MAX_VALUE;
    public volatile Timer timer = null;

    public static CameraLaserOperateObserver getInstance() {
        return instance;
    }

    public void onLaserLightOn() {
        XlogHelper.logInfo(TAG, "[onLaserLightOn]");
        // Only the first on call of a period sets the start time, so later repeated on calls do
        // not shorten the span measured by the long-open check.
        if (!laserOn) {
            laserOnStartTime = SystemClock.elapsedRealtime();
            lastTickTime = laserOnStartTime;
        }
        laserOn = true;
        startLaserTimer();
    }

    public final void startLaserTimer() {
        // Double-checked creation on a volatile field gives one Timer for the instance; it is not
        // cancelled on light off, and its later firings only log that the laser is off.
        if (timer == null) {
            synchronized (this) {
                if (timer != null) {
                    return;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        accumulateLaserOnTime();
                        if (laserOn) {
                            XlogHelper.logWarnMessage(TAG, "open laser to long");
                            // Measured from the start of the current on-period, not from the last
                            // firing, so once past 3 minutes every later firing during the same
                            // period reports again with a larger span.
                            long lastOpenTime = SystemClock.elapsedRealtime() - laserOnStartTime;
                            if (lastOpenTime > TimeUnit.MINUTES.toMillis(3L)) {
                                ChainReporter chainReporter = ChainReporter.newInstance();
                                chainReporter.setAction("camera.laser.open.to.long");
                                chainReporter.setErrorMsgAndCost("lastOpenTime", lastOpenTime);
                                chainReporter.setTraceAndSession("currentDayOpenTime", String.valueOf(getTodayLaserOnTime()));
                                chainReporter.reportAsync();
                            }
                        } else {
                            XlogHelper.logInfo(TAG, "check laser time, but close");
                        }
                    }

                }, TimeUnit.MINUTES.toMillis(3L), TimeUnit.MINUTES.toMillis(3L));
            }
        }
    }

    public final synchronized void accumulateLaserOnTime() {
        if (laserOn) {
            // Advancing lastTickTime after each addition counts every millisecond once. For
            // example, on at 0, a firing at 180000 adds 180000 and off at 200000 adds 20000.
            long elapsedTime = SystemClock.elapsedRealtime() - lastTickTime;
            if (elapsedTime >= 0) {
                addTodayLaserOnTime(elapsedTime);
            }
            lastTickTime = SystemClock.elapsedRealtime();
        }
    }

    public final synchronized void addTodayLaserOnTime(long elapsedTime) {
        XlogHelper.logInfo(TAG, "[addCurrentDayLightOn] elapsedTime: " + elapsedTime + " ms");
        // Zero or negative spans change nothing, including the stored date.
        if (elapsedTime <= 0) {
            return;
        }
        String currentDay = getTodayDate();
        String lastReportDay = SharePrefUtils.getString(AppGlobal.getContext(), LAST_DATE_KEY, "");
        long currentDayLightOnTime = SharePrefUtils.getLong(AppGlobal.getContext(), KEY_LASER_LIGHT_ON_ELAPSED_TIME, 0);
        // The date is written before the branch, so after any addition the stored date is today's
        // date.
        SharePrefUtils.putString(AppGlobal.getContext(), LAST_DATE_KEY, currentDay);
        // A span that crosses midnight goes entirely to the new day. For example, a light on at
        // 23:59 with a firing at 00:02 adds the whole 3 minutes to the new date.
        if (TextUtils.equals(currentDay, lastReportDay)) {
            currentDayLightOnTime += elapsedTime;
            SharePrefUtils.putLong(AppGlobal.getContext(), KEY_LASER_LIGHT_ON_ELAPSED_TIME, currentDayLightOnTime);
            XlogHelper.logInfo(TAG, "[addCurrentDayLightOn] same day, update local elapsed time to: " + currentDayLightOnTime);
        } else {
            // Nothing is reported when no earlier total exists, as on first use, when the stored
            // date is empty and the total is 0.
            if (currentDayLightOnTime > 0) {
                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("camera.light.on.elapsed.time");
                chainReporter.setTraceAndSession("data_name", lastReportDay);
                chainReporter.setErrorMsgAndCost("elapsed_time", currentDayLightOnTime);
                chainReporter.reportAsync();
                XlogHelper.logInfo(TAG, "report laser light on elapsed time: " + currentDayLightOnTime);
            }
            SharePrefUtils.putLong(AppGlobal.getContext(), KEY_LASER_LIGHT_ON_ELAPSED_TIME, elapsedTime);
            XlogHelper.logInfo(TAG, "[addCurrentDayLightOn] new day, update local elapsed time to: " + elapsedTime);
        }
    }

    /**
     * Formats the current date in the default time zone, so day boundaries follow the device's
     * local time.
     */
    public final String getTodayDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Returns true only when the controller reports the camera as unsupported; the accumulated
     * laser time is not consulted here.
     */
    public boolean isLaserOpenTooLong() {
        if (!CameraController.getInstance().isCameraSupported()) {
            XlogHelper.logInfo(TAG, "[isLaserOpenTooLong] checkLaserOpenTimeCountSafe false");
            return true;
        }
        return false;
    }

    public void onLaserLightOff() {
        XlogHelper.logInfo(TAG, "[onLaserLightOff]");
        // The span must be added before the flag is cleared, because accumulateLaserOnTime counts
        // only while laserOn is true.
        accumulateLaserOnTime();
        laserOn = false;
    }

    public final synchronized long getTodayLaserOnTime() {
        String currentDay = getTodayDate();
        String lastReportDay = SharePrefUtils.getString(AppGlobal.getContext(), LAST_DATE_KEY, "");
        long currentDayLightOnTime = SharePrefUtils.getLong(AppGlobal.getContext(), KEY_LASER_LIGHT_ON_ELAPSED_TIME, 0);
        // A stored date other than today yields 0 without reporting or resetting; the old total
        // stays stored until the next addition reports it.
        if (TextUtils.equals(currentDay, lastReportDay)) {
            return currentDayLightOnTime;
        } else {
            return 0;
        }
    }

}
