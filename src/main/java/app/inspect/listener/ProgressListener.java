package app.inspect.listener;

/**
 * Progress values arrive through onProgress; onFinish is a separate end callback.
 */
public interface ProgressListener {
    void onProgress(int progress);
    void onFinish();
}
