package d.d.v.p2.base;

import app.task.core.Runner;

/**
 * Defines a standard lifecycle contract shared across engine components.
 * Concrete implementations provide the actual startup/shutdown logic
 * while this base class enforces idempotent start/stop semantics via a synchronized state flag.
 */
public abstract class BaseLifecycle implements Runner {

    public final String mTag;

    public volatile boolean mIsRunning;

    public BaseLifecycle(String tag) {
        super();
        this.mTag = tag;
    }

    @Override
    public synchronized void setRunning(boolean bForce) {
        String tag = getTag();
        RuleLogger.log(tag, "stop: " + bForce + ", isRunning = " + mIsRunning);

        if (mIsRunning) {
            mIsRunning = false;

            onStop(bForce);
        }
    }


    public abstract void onStop(boolean bForce);

    @Override
    public synchronized void setPaused(boolean bForce) {
        String tag = getTag();
        RuleLogger.log(tag, "start: " + bForce + ", isRunning = " + mIsRunning);

        if (!mIsRunning) {
            mIsRunning = true;

            onStart(bForce);
        }
    }

    public abstract void onStart(boolean bForce);

    @Override
    public synchronized boolean isRunning() {
        return mIsRunning;
    }

    public String getTag() {
        return mTag;
    }
}
