package app.task.core;

// Task monitoring
public interface Monitor extends Runner {
    /**
     * Same two callbacks as GroupRunner.GroupListener, declared in the opposite order.
     */
    interface MonitorListener {
        // Report task group result
        void onGroupResult(TaskGroup group, TaskResult result);

        // Report individual task result
        void onTaskResult(TaskGroup group, Task task, TaskResult result);
    }

    interface LifecycleListener {
        // Start callback
        void onStart();

        // Stop callback
        void onStop();
    }

    // Set task group
    void setTaskGroup(TaskGroup taskGroup);
    // Add result listeners
    void addListener(MonitorListener monitorListener);

    String getSessionId();
    String getDescription();

    // Parameter setting
    void setStringParam(String key, String val);

    /**
     * Takes a Lifecycle2 rather than the nested LifecycleListener, even though both declare
     * onStart and onStop.
     */
    void setCallbackParam(String key, Lifecycle2 lifecycle);

    void setBoolParam(String key, boolean val);

    void setIntParam(String key, int val);

    void setLongParam(String key, long val);


}
