package app.task.core;

/**
 * Interface for task group runner
 */
public interface GroupRunner extends Runner {
    // Group execution listeners
    interface GroupListener {
        // Callback for single task result
        void onTaskResult(TaskGroup taskGroup, Task task, TaskResult taskResult);

        // Callback for group result
        void onGroupResult(TaskGroup taskGroup, TaskResult groupResult);
    }

    // Add group execution listener
    void addListener(GroupListener listener);

    // Start group execution
    void start(TaskGroup taskGroup);
}
