/*
 * Lifecycle calls each scanner implements to set up, begin and end detection.
 */
package scan;

public interface ScanLifecycle {

    void init();

    void start();

    void stop();

}
