/*
 * Sends each log line to the installed ValueSink, or to Android's debug log while none is set.
 */
package d.d.v.p2.base;

import android.util.Log;

import app.task.core.ValueSink;

public class RuleLogger {

    public static ValueSink sLogger;

    public static void setLogger(ValueSink logger) {
        sLogger = logger;
    }

    public static void log(String tag, String msg) {
        // Read once into a local so a concurrent setLogger(null) cannot cause a null call.
        ValueSink logger = sLogger;
        if (logger != null) {
            logger.accept(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
