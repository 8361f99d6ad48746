package core.service;

import d.d.v.log.XlogHelper;

/**
 * The last step of the main process's stop: writes out the buffered log before the log file is
 * closed.
 */
public class ShutdownHelper {

    public static final ShutdownHelper INSTANCE = new ShutdownHelper();

    public static ShutdownHelper getInstance() {
        return INSTANCE;
    }

    public void stop() {
        XlogHelper.logInfo("ShutdownHelper", "stop");
        XlogHelper.flushLog(true);
    }
}
