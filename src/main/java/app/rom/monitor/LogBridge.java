/*
 * Adapts this app's logging and event reporting to the LogSink and ReportSink listener interfaces.
 * Messages sent through LogManager go to LogFacade, and events sent through ReportManager2 go to
 * ChainReporter. The constructor builds both adapters once. They take effect only after start
 * hands them to the two managers.
 */
package app.rom.monitor;

import app.log.LogManager;
import app.log.ReportManager2;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.se.listener.LogSink;
import app.se.listener.ReportSink;

public class LogBridge {

    public static class InstanceHolder {

        public static final LogBridge instance = new LogBridge();

        public static LogBridge getInstance() {
            return instance;
        }
    }

    public static LogBridge getInstance() {
        return LogBridge.InstanceHolder.getInstance();
    }

    /**
     * Forwards each LogSink level one-to-one to the matching LogFacade method, and
     * printErrStackTrace passes the throwable along.
     */
    public final LogSink logCallback;
    public final ReportSink eventCallback;

    public LogBridge() {
        logCallback = new LogSink() {
            @Override
            public void d(final String tag, final String msg) {
                LogFacade.debug(tag, msg);
            }

            @Override
            public void e(final String tag, final String msg) {
                LogFacade.error(tag, msg);
            }

            @Override
            public void i(final String tag, final String msg) {
                LogFacade.info(tag, msg);
            }

            @Override
            public void printErrStackTrace(final String tag, final String msg, final Throwable throwable) {
                LogFacade.errorWithStack(tag, msg, throwable);
            }

            @Override
            public void v(final String tag, final String msg) {
                LogFacade.verbose(tag, msg);
            }

            @Override
            public void w(final String tag, final String msg) {
                LogFacade.warn(tag, msg);
            }
        };
        eventCallback = new ReportSink() {
            @Override
            public void reportEvent(String action, String extra, int retCode, int errorCode, String message, long costTime, String logLevel) {
                if (message == null) {
                    message = "null";
                }
                String level = logLevel == null ? "log_level" : logLevel;
                if (action != null) {
                    ChainReporter chainReporter = ChainReporter.create();
                    chainReporter.withAction(action);
                    chainReporter.withErrorCode(errorCode);
                    chainReporter.withRetCode(retCode);
                    chainReporter.withMessage(message);
                    chainReporter.withCostTime(costTime);
                    chainReporter.withLogLevel(level);
                    chainReporter.submit();
                }
            }

            @Override
            public void reportTiming(String action, String key1, String value1, String key2, String value2, String key3, long value3) {
                ChainReporter chainReporter = ChainReporter.create();
                chainReporter.withAction(action);
                chainReporter.withExtKeyValue1(key1, value1);
                chainReporter.withExtKeyValue2(key2, value2);
                chainReporter.withExtKeyValue3(key3, value3);
                chainReporter.submit();
            }
        };
    }

    /**
     * The log listener is set before the event listener.
     */
    public void start() {
        registerLogCallback();

        registerEventCallback();
    }

    public final void registerEventCallback() {
        ReportManager2.getInstance().setListener(eventCallback);
    }

    public final void registerLogCallback() {
        LogManager.getInstance().setListener(logCallback);
    }
}
