/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: a task being built; it starts by itself once the caller's thread has
 * added its steps (the start is posted to the caller's looper, so all builder calls made in one
 * go come first).
 * Each step runs on a HandlerThread of the name set before it was added. After each step the
 * progress callbacks get its result; after the last one the completion callbacks get the last
 * result; a failed step ends the task with the error callbacks. Callbacks given with a
 * ProcessStep run on the main thread (DEFAULT) or on the step's thread (STEP); the ones given with
 * setCompletionCallback/setErrorCallback run on the step's thread. A step added with addProcess
 * takes no input.
 */
package app.common.flow.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.flow.function.ActionFunction;

public class TaskBuilder<Result> implements AsyncTask2<Result> {

    private static final Map<String, Handler> threads = new HashMap<>();

    private final Object firstValue;
    private final List<ActionFunction> actions = new ArrayList<>();
    private final List<String> threadNames = new ArrayList<>();
    private final java.util.Set<Integer> processSteps = new java.util.HashSet<>();
    private String threadName = "TaskThread";
    private final List<Object> callbacks = new ArrayList<>();
    private final List<ProcessStep> callbackSteps = new ArrayList<>();
    private CompletionCallback completionCallback;
    private ErrorCallback errorCallback;
    private boolean started;

    TaskBuilder(Object firstValue) {
        this.firstValue = firstValue;
    }

    public TaskBuilder<Result> setThreadName(String name) {
        threadName = name;
        return this;
    }

    public synchronized TaskBuilder<Result> addAction(ActionFunction action) {
        actions.add(action);
        threadNames.add(threadName);
        if (!started) {
            started = true;
            final String name = threadName;
            final Runnable start = new Runnable() {
                @Override
                public void run() {
                    post(name, new Runnable() {
                        @Override
                        public void run() {
                            runStep(0, firstValue);
                        }
                    });
                }
            };
            // Through the caller's own looper, so the caller's later builder calls come first.
            if (Looper.myLooper() != null) {
                new Handler(Looper.myLooper()).post(start);
            } else {
                start.run();
            }
        }
        return this;
    }

    public TaskBuilder<Result> addStep(ActionFunction action) {
        return addAction(action);
    }

    /** A process takes no input: it is called with null, whatever the step before it gave. */
    public synchronized TaskBuilder<Result> addProcess(ActionFunction action) {
        processSteps.add(actions.size());
        return addAction(action);
    }

    public synchronized TaskBuilder<Result> setCompletionCallback(CompletionCallback callback) {
        completionCallback = callback;
        return this;
    }

    public synchronized TaskBuilder<Result> setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    /** Adds a completion, error or progress callback, run where the ProcessStep says. */
    public synchronized TaskBuilder<Result> addCallback(ProcessStep where, Object callback) {
        if (callback instanceof CompletionCallback || callback instanceof ErrorCallback || callback instanceof ProgressCallback) {
            callbacks.add(callback);
            callbackSteps.add(where == null ? ProcessStep.DEFAULT : where);
        }
        return this;
    }

    public TaskBuilder<Result> setCallback(ProcessStep where, Object callback) {
        return addCallback(where, callback);
    }

    private static synchronized Handler handlerFor(String name) {
        Handler handler = threads.get(name);
        // A thread that has ended (its looper quit) is made anew.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            threads.put(name, handler);
        }
        return handler;
    }

    /** Posts to the named thread; one whose looper has quit is made anew. */
    private static void post(String name, Runnable task) {
        if (!handlerFor(name).post(task)) {
            synchronized (TaskBuilder.class) {
                threads.remove(name);
            }
            handlerFor(name).post(task);
        }
    }

    /** Hands value to each added callback of the given kind, on the thread its ProcessStep names. */
    @SuppressWarnings("unchecked")
    private void deliver(final Class<?> kind, final Object value) {
        List<Object> targets = new ArrayList<>();
        List<ProcessStep> steps = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (kind.isInstance(callbacks.get(i))) {
                    targets.add(callbacks.get(i));
                    steps.add(callbackSteps.get(i));
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            final Object target = targets.get(i);
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (target instanceof CompletionCallback && kind == CompletionCallback.class) {
                        ((CompletionCallback) target).onComplete(value);
                    } else if (target instanceof ErrorCallback && kind == ErrorCallback.class) {
                        ((ErrorCallback) target).onError(value);
                    } else if (target instanceof ProgressCallback && kind == ProgressCallback.class) {
                        ((ProgressCallback) target).onProgress(value);
                    }
                }
            };
            if (steps.get(i) == ProcessStep.DEFAULT && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(call);
            } else {
                call.run();
            }
        }
    }

    @SuppressWarnings("unchecked")
    void runStep(final int index, final Object value) {
        final ActionFunction action;
        final CompletionCallback done;
        final boolean noInput;
        synchronized (this) {
            noInput = processSteps.contains(index);
            if (index >= actions.size()) {
                action = null;
                done = completionCallback;
            } else {
                action = actions.get(index);
                done = null;
            }
        }
        if (index > 0) {
            deliver(ProgressCallback.class, value);
        }
        if (action == null) {
            if (done != null) {
                done.onComplete(value);
            }
            deliver(CompletionCallback.class, value);
            return;
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                Completer completer = new Completer(TaskBuilder.this, index);
                TaskFactory.CURRENT.set(completer);
                Object returned;
                try {
                    returned = action.call(noInput ? null : value);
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
        if (index > 0 && handler.getLooper() == Looper.myLooper()) {
            step.run();
        } else if (index == 0) {
            step.run();
        } else {
            post(threadNames.get(index), step);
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
        deliver(ErrorCallback.class, reason);
    }
}
