/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: the logic one IpcInvoker call runs in the target process; it answers
 * through the callback.
 */
package app.common.ipc;

public interface EventHandler<Param, Result> {
    void handle(Param param, EventCallback<Result> callback);
}
