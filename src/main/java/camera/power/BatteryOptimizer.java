/*
 * Tracks screen on and off broadcasts and responds to screen-off by stopping the camera stream
 * while holding a partial wake lock for a delay. register installs screenReceiver once. The
 * receiver updates screenOff and screenOffTime and sends a report for each transition. On
 * screen-off it then acquires the wake lock, stops the stream unless an upgrade is running,
 * schedules the release and notifies listeners. acquireWakeLock and releaseWakeLock share the
 * wakeLock field under the instance lock, and each screen-off pairs one acquire with one delayed
 * release.
 */
package camera.power;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import app.camera2.CameraController;
import app.torrovex.TorroVexManager2;
import torrovex.model.WeakRefCollection;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.util.concurrent.TimeUnit;

/**
 * On screen off, stops the camera stream
 * to reduce battery power consumption
 */

public class BatteryOptimizer {

    private static final String TAG = "CameraBatteryOptimizer";

    /**
     * Eagerly created shared instance returned by getInstance.
     */
    public static BatteryOptimizer instance = new BatteryOptimizer();

    /**
     * Set by register and never cleared, so later register calls with any context are ignored.
     */
    public boolean registered = false;

    /**
     * elapsedRealtime in ms of the last screen-off, or -1 once the following screen-on has
     * consumed it.
     */
    public long screenOffTime = -1;

    public boolean screenOff = false;

    public PowerManager.WakeLock wakeLock;

    // Screen state listener
    public interface ScreenStateListener {
        public void onScreenStateChanged(boolean screenOff);
    }

    public WeakRefCollection<ScreenStateListener> listeners;

    public static BatteryOptimizer getInstance() {
        return instance;
    }

    public BatteryOptimizer() {
        listeners = new WeakRefCollection<>();
    }

    public boolean isScreenOff() {
        return screenOff;
    }

    /**
     * Register screen state Receiver
     */

    public void register(Context context) {
        if (context == null) {
            return;
        }
        if (registered) {
            return;
        }
        registered = true;

        registerReceiver(context);
    }

    public final void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        context.registerReceiver(screenReceiver, filter);
    }

    /**
     * Receives screen on/off broadcasts
     */

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (action == null) {
                return;
            }

            XlogHelper.logInfo(TAG, "action: " + action + " timeStamp: " + SystemClock.elapsedRealtime());

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                screenOff = true;

                screenOffTime = SystemClock.elapsedRealtime();

                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("face.app.screen.off.or.on");
                reporter.setAppSession(action);

                reporter.reportAsync();

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                screenOff = false;

                // Example: off at elapsedRealtime 10000 and on at 25000 reports 15000 ms. A second
                // screen-on without a new screen-off reports -1, because screenOffTime was reset.
                long screenOnDuration = -1;

                if (screenOffTime != -1) {
                    screenOnDuration = SystemClock.elapsedRealtime() - screenOffTime;
                    screenOffTime = -1;
                }

                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("face.app.screen.off.or.on");
                reporter.setAppSession(action);
                reporter.setTimestamp(screenOnDuration);

                reporter.reportAsync();
            }

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                acquireWakeLock();

                // The wake lock stays held for 30 s after a normal stop, or 600 s when an upgrade
                // is running and the stream is left alone. The release is posted on
                // ThreadManager's single thread.
                long delay = 30;

                if (!TorroVexManager2.getInstance().isUpgrading()) {
                    CameraController.getInstance().stopStream("CameraBatteryOptimizer");
                } else {
                    delay = 600;
                    XlogHelper.logErrorMessage(TAG, "current is fw upgrading");
                }

                ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        releaseWakeLock();
                    }
                }, TimeUnit.SECONDS.toMillis(delay));

                // Listeners receive false on screen off and true on screen on.
                notifyListeners(false);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                notifyListeners(true);
            }
        }
    };

    /**
     * Keep the cpu awake while the camera stream stops
     */
    @SuppressLint("InvalidWakeLockTag")
    public final synchronized void acquireWakeLock() {
        // The lock is created lazily and then reused. PowerManager wake locks are reference
        // counted by default, so each acquire here needs one release, which the screen-off path
        // schedules.
        if(wakeLock == null) {
            PowerManager powerManager =(PowerManager) AppGlobal.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }

        if(wakeLock != null) {
            XlogHelper.logInfo(TAG, "new wake lock success");
            wakeLock.acquire();
        }
    }

    /**
     * unlock cpu
     */
    public final synchronized void releaseWakeLock() {
        // Only a held lock is released, one count at a time. Once no count remains the reference
        // is cleared so the next acquire builds a fresh one.
        if (wakeLock != null && wakeLock.isHeld()) {
            XlogHelper.logInfo(TAG, "releaseWakeLock");
            wakeLock.release();
            if (!wakeLock.isHeld()) {
                wakeLock = null;
            }
        }
    }

    // Register screen state listener
    public synchronized void addListener(ScreenStateListener listener) {
        // Null and already-present listeners are ignored, so each listener is notified once per
        // transition.
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    // Notify listeners of the screen state
    public final synchronized void notifyListeners(boolean on) {
        // Runs on the receiver's thread while holding the instance lock, so addListener waits
        // until notification finishes; null entries are skipped.
        for (ScreenStateListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onScreenStateChanged(on);
        }
    }
}
