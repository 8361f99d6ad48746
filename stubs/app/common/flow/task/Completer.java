/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: how a running step ends: at once with its return value, or, after
 * defer() (or start()), with complete(value) / setResult(value); fail(error) or setError(error)
 * ends the task with the error callback; await() blocks until the step is ended either way.
 */
package app.common.flow.task;

import app.common.flow.util.Pair2;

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

    public void start() {
        defer();
    }

    /** Ends the step with one value (or, given several, with the array of them). */
    public void complete(Object... results) {
        Object result = results == null || results.length == 0 ? null : results.length == 1 ? results[0] : results;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            value = result;
            notifyAll();
            if (running) {
                return;
            }
        }
        task.runStep(step + 1, result);
    }

    public void setResult(Object result) {
        complete(result);
    }

    /** Ends the step with the two values as a Pair2. */
    public void setResult(Object first, Object second) {
        complete(new Pair2<>(first, second));
    }

    public void setError(Object reason) {
        fail(reason);
    }

    /** Blocks the calling thread until the step is completed or failed. */
    public synchronized void await() {
        while (!finished) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void fail(Object reason) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            failed = true;
            error = reason;
            notifyAll();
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
