package app.task.core;

/**
 * Interface for task runner
 */
public interface TaskRunner extends Runner {
    // Task result listeners
    interface RunListener {
        // Callback for task result
        void onTaskResult(Task task, TaskResult result);
    }

    // Get results of executed tasks
    ResultMap getResults();

    // Add task result listener
    void addListener(RunListener listener);

    // Run single task
    void runTask(Task task);
}
