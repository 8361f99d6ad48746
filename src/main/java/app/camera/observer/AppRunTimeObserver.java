/*
 * In the main process only, the first call to onAppRunStarted reports a module-init event and then
 * reports the run time left stored by the previous run. It then starts a new session: it stores a
 * fresh random session id, resets the stored minute count to 0 and records a monotonic start time.
 * A Timer then rewrites the stored minute count once a minute. Because the count is persisted, the
 * next start can report how long the previous run lasted. The same report is also sent during a
 * run each time the count enters a new whole day.
 */
package app.camera.observer;

import android.os.SystemClock;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.util.ProcessUtils2;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device.util.StringUtils;
import app.proxy.AppModuleProxy;
import d.d.v.invoke2.FrequencyLimiter;
import app.report3.ChainReporter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AppRunTimeObserver {

    private static final String LOG_TAG = "AppRunTimeObserver";
    private static final String KEY_APP_START_TIME = "com.tencent.belvelio.camera.observers.app.start.session.key";
    private static final String KEY_APP_RUN_ELAPSE_TIME = "com.tencent.belvelio.camera.observers.app.run.elapse.time";

    /**
     * Built with a 12-hour window; reportLocalElapseTime returns early whenever isThrottled() is
     * true, so both the start-time report and the daily report pass through this one gate.
     */
    public static FrequencyLimiter reportGate = new FrequencyLimiter(TimeUnit.HOURS.toMillis(12));
    /**
     * elapsedRealtime() base for the minute count; it is set before the Timer is scheduled, so
     * every tick measures from this session's start.
     */
    public static long appStartTime = 0;
    /**
     * Set on the first main-process call, so later calls return before they report again or
     * schedule a second Timer.
     */
    public static boolean started = false;

    public static void onAppRunStarted() {
        if (!ProcessUtils2.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("face.app.camera.module.init");
        chainReporter.reportAsync();

        // Must run before the writes below, because it reads the session id and minutes left by
        // the previous run; after the reset the minutes would read 0 and nothing would be sent.
        reportLocalElapseTime(true);

        String appStartSession = StringUtils.generateNonce(32);
        SharePrefUtils.putString(AppGlobal.getContext(), KEY_APP_START_TIME, appStartSession);
        SharePrefUtils.putLong(AppGlobal.getContext(), KEY_APP_RUN_ELAPSE_TIME, 0);
        appStartTime = SystemClock.elapsedRealtime();
        XlogHelper.logInfo(LOG_TAG, "onAppRunStarted, appStartSession: " + appStartSession);

        // The first tick comes one minute after start, then one follows every minute; the Timer is
        // not kept in a field, so nothing in this class cancels it.
        Timer appRunElapseTimer = new Timer();
        appRunElapseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                tick();
            }

        }, TimeUnit.MINUTES.toMillis(1L), TimeUnit.MINUTES.toMillis(1L));
    }

    public static void reportLocalElapseTime(boolean isFaceStart) {
        if (reportGate.isThrottled()) {
            return;
        }
        String appStartSession = SharePrefUtils.getString(AppGlobal.getContext(), KEY_APP_START_TIME, "");
        long appRunElapseTimeMinutes = SharePrefUtils.getLong(AppGlobal.getContext(), KEY_APP_RUN_ELAPSE_TIME, 0);
        // An empty id means no session was ever stored. Zero minutes means the run ended before a
        // tick stored a whole minute, for example a run of 50 seconds.
        if (TextUtils.isEmpty(appStartSession) || appRunElapseTimeMinutes <= 0) {
            return;
        }
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("face.app.run.elapse.time");
        // Error code 0 marks the report sent at startup and 1 marks the daily report sent during a
        // run; the timestamp field carries the minute count, not a clock time.
        chainReporter.setErrorCode(isFaceStart ? 0 : 1);
        chainReporter.setAppSession(appStartSession);
        chainReporter.setTimestamp(appRunElapseTimeMinutes);
        chainReporter.reportAsync();
        XlogHelper.logInfo(LOG_TAG, "reportLocalElapseTimeInfo, appStartSession: "
                + appStartSession + " appRunElapseTimeMinutes: " + appRunElapseTimeMinutes);
    }

    public static void tick() {
        addElapseTimeOneMinute();
    }

    /**
     * Stores the total minutes since start rather than adding one, so a late tick loses nothing:
     * 90,500 ms is stored as 1. A daily report fires each time the count reaches or passes a
     * multiple of 1440 minutes, such as 1440 or 2880.
     */
    public static void addElapseTimeOneMinute() {
        long appRunElapseTimeMinutes = SystemClock.elapsedRealtime() - appStartTime;
        appRunElapseTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(appRunElapseTimeMinutes);
        if (appRunElapseTimeMinutes < 0) {
            return;
        }
        // The old value is read before it is overwritten, so the day comparison below sees the
        // count from the previous tick.
        long previousMinutes = SharePrefUtils.getLong(AppGlobal.getContext(), KEY_APP_RUN_ELAPSE_TIME, 0);
        SharePrefUtils.putLong(AppGlobal.getContext(), KEY_APP_RUN_ELAPSE_TIME, appRunElapseTimeMinutes);
        if (appRunElapseTimeMinutes / TimeUnit.DAYS.toMinutes(1) > previousMinutes / TimeUnit.DAYS.toMinutes(1)) {
            reportLocalElapseTime(false);
        }
        // The per-minute log is written only in debug builds.
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(LOG_TAG, "after addElapseTimeOneMinute, appRunElapseTimeMinutes : " + appRunElapseTimeMinutes + " minutes");
        }
    }

}
