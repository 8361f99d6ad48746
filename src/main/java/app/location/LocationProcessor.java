package app.location;

import android.os.SystemClock;

import com.tencent.wxpayface.service.LocationMode;

import d.d.v.log.XlogHelper;

/**
 * One source of location fixes (the location SDK or the IP lookup). start() runs onStart() and
 * marks the processor running; the result goes to the listener with the time since start.
 */
public abstract class LocationProcessor {

    private static final String TAG = "LocationProcessor";

    private final LocationMode mode;
    private Callback2 listener;
    private volatile boolean running;
    private long startTime;

    protected LocationProcessor(LocationMode mode) {
        this.mode = mode;
    }

    public LocationMode getMode() {
        return mode;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /** Returns false when the source could not be started. */
    public synchronized boolean start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
        boolean started = onStart();
        if (!started) {
            running = false;
        }
        return started;
    }

    public synchronized boolean stop() {
        running = false;
        return onStop();
    }

    public boolean isRunning() {
        return running;
    }

    public long getElapsedSinceStart() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    protected void notifySuccess(LocationResult result) {
        XlogHelper.logDebug(TAG, "notifySuccess: mode=" + mode);
        Callback2 callback = listener;
        if (callback != null) {
            callback.onSuccess(mode, result, getElapsedSinceStart());
        }
    }

    protected void notifyFailure(int bsErrorCode, int innerCode, String info) {
        XlogHelper.logDebug(TAG, "notifyFailure: mode=" + mode + ", code=" + innerCode + ", info=" + info);
        Callback2 callback = listener;
        if (callback != null) {
            callback.onFailure(mode, bsErrorCode, innerCode, info, getElapsedSinceStart());
        }
    }

    protected abstract boolean onStart();

    protected abstract boolean onStop();

    /** Result of a processor: a fix, or a failure with the business and inner error codes. */
    public interface Callback2 {
        void onSuccess(LocationMode mode, LocationResult result, long elapsed);

        void onFailure(LocationMode mode, int bsErrorCode, int innerCode, String failInfo, long elapsed);
    }
}
