/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: where the library's log lines go.
 */
package app.common.ipc.log.printer;

public interface LogAdapter {
    void log(int severity, String tag, String message, Object... args);
}
