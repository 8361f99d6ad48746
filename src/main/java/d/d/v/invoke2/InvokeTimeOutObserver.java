/*
 * Watchdog that reports one call running longer than a timeout. beginInvoke records the call's
 * name and start time and, on first use, starts a Timer that runs checkTask immediately and then
 * every checkIntervalMs; endInvoke marks the call finished. The read-write lock keeps the checker
 * from seeing a start time and a name taken from different calls. After one timeout report the
 * task is cancelled and the observer disabled, so later begin and end calls do nothing.
 */
package d.d.v.invoke2;

import android.os.SystemClock;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InvokeTimeOutObserver {

    private String observerName;
    private long timeoutMs;
    private long checkIntervalMs;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private volatile boolean invoking = false;
    private volatile long startTimeMs = -1;
    private String invokeName;

    private Timer timer = null;
    private boolean enabled = false;

    TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            if (!enabled) {
                return;
            }
            lock.readLock().lock();

            long deltaTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
            // Strictly greater: with a 3000 ms timeout, a call is reported at the first check
            // after 3001 ms have passed, so detection can lag by up to one interval.
            if (invoking && deltaTimeMs > timeoutMs) {
                XlogHelper.logErrorMessage("InvokeTimeOutObserver", observerName + " invoke: " + invokeName + " timeout: " + deltaTimeMs);

                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("facebase.facedetect.invoke.timeout");
                reporter.setTimestamp(deltaTimeMs);
                reporter.setTraceAndSession("observerName", observerName);
                reporter.setInfoPair("invokeName", invokeName);
                reporter.setErrorMsgAndCost("timeOutThrMill", timeoutMs);
                reporter.reportAsync();
                checkTask.cancel();
                enabled = false;
            }
            lock.readLock().unlock();
        }
    };

    public InvokeTimeOutObserver(String observerName, long timeoutMs, long checkIntervalMs) {
        // A negative timeout or a non-positive interval leaves the observer permanently disabled.
        if (timeoutMs >= 0 && checkIntervalMs > 0) {
            this.observerName = observerName;
            this.timeoutMs = timeoutMs;
            this.checkIntervalMs = checkIntervalMs;
            enabled = true;
        } else {
            enabled = false;
        }
    }

    public void beginInvoke(String invokeName) {
        if (!enabled) {
            return;
        }
        // A TimerTask can be scheduled only once, so the timer and its schedule are created on the
        // first begin only.
        if (timer == null) {
            this.timer = new Timer();
            this.timer.schedule(checkTask, 0, checkIntervalMs);
        }
        lock.writeLock().lock();

        startTimeMs = SystemClock.elapsedRealtime();
        invoking = true;
        this.invokeName = invokeName;

        lock.writeLock().unlock();

    }

    public void endInvoke() {
        if (!enabled) {
            return;
        }
        lock.writeLock().lock();
        invoking = false;
        lock.writeLock().unlock();
    }
}
