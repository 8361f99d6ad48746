/*
 * Implements Startable with a volatile flag, so start and stop on one thread are visible to
 * isRunning on others.
 */
package d.d.u.a.state;

import d.d.u.a.layer.Startable;

public class StartStopFlag implements Startable {
    public volatile boolean isRunning = false;

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start() {
        isRunning = true;
    }

    @Override
    public void stop() {
        isRunning = false;
    }
}
