/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: called once the binder that connects this process to remote services
 * is ready.
 */
package app.common.ipc.setup;

public interface ServiceBindCallback {
    void onBound(ServiceBinder binder);
}
