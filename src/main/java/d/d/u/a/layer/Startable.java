/*
 * Contract for an object that can be started, stopped and queried for running.
 */
package d.d.u.a.layer;

public interface Startable {
    boolean isRunning();
    void start();
    void stop();
}
