/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the answer of a call made through IpcInvoker, handed back to the caller.
 */
package app.common.ipc;

public interface EventCallback<Result> {
    void onCallback(Result result);
}
