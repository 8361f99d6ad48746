package app.task.core;

/**
 * Base interface for task runners
 */

public interface Runner {
    // Running state
    void setRunning(boolean running);

    // Pause state
    void setPaused(boolean paused);

    // Check running state
    boolean isRunning();
}
