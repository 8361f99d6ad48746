package base.trace;

import d.d.v.log.XlogHelper;

/**
 * Trace lines of the pay-code path, written to the app log.
 */
public class TraceLogger {

    public static void log(String tag, String msg) {
        XlogHelper.logInfo(tag, msg);
    }
}
