package app.task.core;

// Task result interface
public interface TaskResult {
    // Execution result code
    int getResult();

    // Execution result message
    String getResultMsg();

    // Associated task info
    TaskListener getAction();
}
