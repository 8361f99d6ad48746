/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: makes tasks, and hands a running step its Completer.
 */
package app.common.flow.task;

public class TaskFactory {

    static final ThreadLocal<Completer> CURRENT = new ThreadLocal<>();

    public static TaskBuilder newTask(Object firstValue) {
        return new TaskBuilder(firstValue);
    }

    public static Completer newCompleter() {
        Completer completer = CURRENT.get();
        if (completer == null) {
            throw new IllegalStateException("newCompleter called outside a running step");
        }
        return completer;
    }
}
