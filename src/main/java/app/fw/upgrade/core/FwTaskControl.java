/*
 * Declares four no-argument controls: start, stop, pause and resume.
 */
package app.fw.upgrade.core;

public interface FwTaskControl {
    void start();
    void stop();
    void pause();
    void resume();
}
