package app.device.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 封装HandlerThread。
 */
public class LooperThread {

    public HandlerThread thread;

    public Handler handler;

    private int priority;

    public LooperThread(String name, int priority) {
        this.priority = priority;
        thread = new HandlerThread(name,priority);
        thread.start();
        // HandlerThread.getLooper() blocks until the looper is prepared, so the handler can be
        // used as soon as the constructor returns.
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * HandlerThread.getLooper() returns null once the thread is no longer alive.
     */
    public Looper getLooper() {
        if (thread == null) {
            return null;
        } else {
            return thread.getLooper();
        }
    }

    public boolean isAlive() {
        if (thread == null) {
            return false;
        } else {
            return thread.isAlive();
        }
    }

    public void start() {
        if (thread == null || thread.isAlive()) {
            return;
        }
        // A finished thread cannot be started again, so a new HandlerThread is created, with the
        // daemon flag the old one was given. ThreadManager checks isAlive() before calling this.
        boolean daemon = thread.isDaemon();
        thread = new HandlerThread(thread.getName(), priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setDaemon(boolean isDemon) {
        if (thread == null) {
            return;
        }
        thread.setDaemon(isDemon);
    }
}
