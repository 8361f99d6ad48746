package app.backscreen.listener;

/**
 * Lifecycle of one code scanner: idle, initialized, started (running), stopped, released.
 */
public class DetectState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_RELEASED = 4;

    private volatile int state = STATE_IDLE;

    public synchronized void init() {
        state = STATE_INITIALIZED;
    }

    public synchronized void start() {
        state = STATE_STARTED;
    }

    public synchronized void stop() {
        state = STATE_STOPPED;
    }

    public synchronized void reset() {
        state = STATE_IDLE;
    }

    public synchronized void release() {
        state = STATE_RELEASED;
    }

    public boolean isInitialized() {
        int s = state;
        return s == STATE_INITIALIZED || s == STATE_STARTED || s == STATE_STOPPED;
    }

    public boolean isStarted() {
        return state == STATE_STARTED;
    }

    public boolean isRunning() {
        return state == STATE_STARTED;
    }

    public boolean isStopped() {
        return state != STATE_STARTED;
    }

    public int getState() {
        return state;
    }
}
