/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: told when the connection to a remote process is lost.
 */
package app.common.ipc;

public interface ConnectionListener {
    void onDisconnect();
}
