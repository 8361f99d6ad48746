/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: a task being built; it starts by itself once the caller's thread has
 * added its steps (the first step is posted, so all builder calls made in one go come first).
 * Each step runs on a HandlerThread of the name set before it was added.
 */
package app.common.flow.task;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.flow.function.ActionFunction;

public class TaskBuilder implements AsyncTask2 {

    private static final Map<String, Handler> threads = new HashMap<>();

    private final Object firstValue;
    private final List<ActionFunction> actions = new ArrayList<>();
    private final List<String> threadNames = new ArrayList<>();
    private String threadName = "TaskThread";
    private CompletionCallback completionCallback;
    private ErrorCallback errorCallback;
    private boolean started;

    TaskBuilder(Object firstValue) {
        this.firstValue = firstValue;
    }

    public TaskBuilder setThreadName(String name) {
        threadName = name;
        return this;
    }

    public synchronized TaskBuilder addAction(ActionFunction action) {
        actions.add(action);
        threadNames.add(threadName);
        if (!started) {
            started = true;
            handlerFor(threadName).post(new Runnable() {
                @Override
                public void run() {
                    runStep(0, firstValue);
                }
            });
        }
        return this;
    }

    public synchronized TaskBuilder setCompletionCallback(CompletionCallback callback) {
        completionCallback = callback;
        return this;
    }

    public synchronized TaskBuilder setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    private static synchronized Handler handlerFor(String name) {
        Handler handler = threads.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            threads.put(name, handler);
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    void runStep(final int index, final Object value) {
        final ActionFunction action;
        final CompletionCallback done;
        synchronized (this) {
            if (index >= actions.size()) {
                action = null;
                done = completionCallback;
            } else {
                action = actions.get(index);
                done = null;
            }
        }
        if (action == null) {
            if (done != null) {
                done.onComplete(value);
            }
            return;
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                Completer completer = new Completer(TaskBuilder.this, index);
                TaskFactory.CURRENT.set(completer);
                Object returned;
                try {
                    returned = action.call(value);
                } catch (RuntimeException e) {
                    TaskFactory.CURRENT.remove();
                    completer.fail(e);
                    completer.stepReturned(null);
                    return;
                }
                TaskFactory.CURRENT.remove();
                completer.stepReturned(returned);
            }
        };
        Handler handler = handlerFor(threadNames.get(index));
        if (index > 0 && handler.getLooper() == android.os.Looper.myLooper()) {
            step.run();
        } else if (index == 0) {
            step.run();
        } else {
            handler.post(step);
        }
    }

    void fail(Object reason) {
        ErrorCallback callback;
        synchronized (this) {
            callback = errorCallback;
        }
        if (callback != null) {
            callback.onError(reason);
        }
    }
}
