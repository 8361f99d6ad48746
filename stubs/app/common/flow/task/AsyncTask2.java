/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: a task of steps run one after another on named threads, ending in
 * its completion or error callback; a progress callback hears each step's result.
 */
package app.common.flow.task;

public interface AsyncTask2<Result> {

    interface CompletionCallback<Result> {
        void onComplete(Result result);
    }

    interface ErrorCallback<Error> {
        void onError(Error error);
    }

    interface ProgressCallback<Step> {
        void onProgress(Step stepResult);
    }
}
