/*
 * Start and stop callbacks, handed to controllers through setCallbackParam.
 */
package app.task.core;

public interface Lifecycle2 {
    void onStart();

    void onStop();
}
