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

    public LooperThread(String name, int priority) {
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
        if (thread == null) {
            return;
        }
        // Starting a thread that was already started throws IllegalThreadStateException.
        // ThreadManager checks isAlive() before calling this.
        thread.start();
    }

    public void setDaemon(boolean isDemon) {
        if (thread == null) {
            return;
        }
        thread.setDaemon(isDemon);
    }
}
