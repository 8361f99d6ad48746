/*
 * Wraps a HandlerThread together with its Handler and can replace the thread once it has ended.
 * Construction starts the thread at once. start builds a new thread and handler with the same
 * name, priority and daemon flag, so callers must fetch getHandler again afterwards.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ManagedHandlerThread {

    public HandlerThread thread;

    public Handler handler;

    private int priority;

    public ManagedHandlerThread(String name, int priority) {
        this.priority = priority;
        thread = new HandlerThread(name, priority);
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is ready
        // when the constructor returns.
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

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
        // A live thread is left running, and a null thread is left null.
        if (thread == null || thread.isAlive()) {
            return;
        } else {
            // A finished thread cannot be started again, so a new HandlerThread is created, with
            // the daemon flag the old one was given.
            boolean daemon = thread.isDaemon();
            thread = new HandlerThread(thread.getName(), priority);
            thread.setDaemon(daemon);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Takes effect only on a thread that is not alive, since Thread.setDaemon throws on a live
     * thread.
     */
    public void setDaemon(boolean daemon) {
        if (thread == null) {
            return;
        } else {
            thread.setDaemon(daemon);
        }
    }
}
