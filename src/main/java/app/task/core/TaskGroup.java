package app.task.core;

import java.util.Collection;

// Task group interface
// Represents a collection of tasks
public interface TaskGroup {
    String getLabel();
    String getName();
    Collection<Task> getTasks();

    void addTasks(Task... tasks);
    /**
     * Returns one TaskResult for the whole group.
     */
    TaskResult execute(Context2 ctx);
}
