/*
 * Callback given a task, identified by its own label.
 */
package app.task.core;

public interface TaskListener {
    void onTask(Task t);

    String getLabel();
}
