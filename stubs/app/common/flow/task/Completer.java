/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: how a running step ends: at once with its return value, or, after
 * defer(), with complete(value); fail(error) ends the task with the error callback.
 */
package app.common.flow.task;

public class Completer {

    private final TaskBuilder task;
    private final int step;
    private boolean deferred;
    private boolean finished;
    private boolean failed;
    private Object value;
    private Object error;
    private boolean running = true;

    Completer(TaskBuilder task, int step) {
        this.task = task;
        this.step = step;
    }

    public synchronized void defer() {
        deferred = true;
    }

    public void complete() {
        complete(null);
    }

    public void complete(Object result) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            value = result;
            if (running) {
                return;
            }
        }
        task.runStep(step + 1, result);
    }

    public void fail(Object reason) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            failed = true;
            error = reason;
            if (running) {
                return;
            }
        }
        task.fail(reason);
    }

    /** Called when the step's call() has returned with the value it returned. */
    void stepReturned(Object returned) {
        boolean goOn;
        boolean stop;
        Object result;
        Object reason;
        synchronized (this) {
            running = false;
            stop = failed;
            reason = error;
            if (finished) {
                goOn = !failed;
                result = value;
            } else {
                goOn = !deferred;
                result = returned;
                if (goOn) {
                    finished = true;
                }
            }
        }
        if (stop) {
            task.fail(reason);
        } else if (goOn) {
            task.runStep(step + 1, result);
        }
    }
}
