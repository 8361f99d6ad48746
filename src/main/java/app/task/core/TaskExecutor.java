package app.task.core;

/**
 * Interface for executing tasks
 */
public interface TaskExecutor {
    /**
     * Runs against the shared Context2 and returns one TaskResult per call.
     */
    TaskResult execute(Context2 ctx);
}
