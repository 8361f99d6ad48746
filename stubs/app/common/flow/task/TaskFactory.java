/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: makes tasks, and hands a running step its Completer.
 */
package app.common.flow.task;

public class TaskFactory {

    static final ThreadLocal<Completer> CURRENT = new ThreadLocal<>();

    public static <T> TaskBuilder<T> newTask(Object firstValue) {
        return new TaskBuilder<>(firstValue);
    }

    /** A task whose first step gets null. */
    public static <T> TaskBuilder<T> createTask() {
        return new TaskBuilder<>(null);
    }

    public static <T> TaskBuilder<T> createBuilder() {
        return new TaskBuilder<>(null);
    }

    /** The running step's Completer; the step ends when call() returns unless it defers. */
    public static Completer newCompleter() {
        Completer completer = CURRENT.get();
        if (completer == null) {
            throw new IllegalStateException("newCompleter called outside a running step");
        }
        return completer;
    }

    public static Completer createCompleter() {
        return newCompleter();
    }

    /** The running step's Completer, deferred: the step ends only when it is completed or failed. */
    public static Completer create() {
        Completer completer = newCompleter();
        completer.defer();
        return completer;
    }
}
