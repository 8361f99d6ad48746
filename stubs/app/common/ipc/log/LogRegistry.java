/*
 * Stand-in for the IPC library the app bundles (package app.common.ipc), which no registry here
 * serves: holds the LogAdapter the library logs through (android.util.Log until
 * one is registered).
 */
package app.common.ipc.log;

import app.common.ipc.log.printer.LogAdapter;

public class LogRegistry {

    private static volatile LogAdapter adapter;

    public static void register(LogAdapter logAdapter) {
        adapter = logAdapter;
    }

    public static void log(int severity, String tag, String message, Object... args) {
        LogAdapter current = adapter;
        if (current != null) {
            current.log(severity, tag, message, args);
        } else {
            android.util.Log.println(severity, tag, args == null || args.length == 0 ? message : String.format(message, args));
        }
    }
}
