/*
 * Adapts LogSink to XlogHelper. Each level method (v, d, i, w, e) and the stack-trace variant
 * forwards its tag, message and throwable unchanged, and appenderFlush passes its flag straight to
 * flushLog. IoTServiceApp.initialize accepts a LogSink such as this one and installs it in
 * LogFacade.
 */
package iotservice.app;

import app.log2.LogSink;
import d.d.v.log.XlogHelper;

public class LogAdapter implements LogSink {
    @Override
    public void appenderFlush(boolean b) {
        XlogHelper.flushLog(b);
    }

    @Override
    public void d(String s, String s1) {
        XlogHelper.logDebug(s, s1);
    }

    @Override
    public void e(String s, String s1) {
        XlogHelper.logErrorMessage(s, s1);
    }

    @Override
    public void i(String s, String s1) {
        XlogHelper.logInfo(s, s1);
    }

    @Override
    public void printErrStackTrace(String s, String s1, Throwable throwable) {
        XlogHelper.logErrorTrace(s, s1, throwable);
    }

    @Override
    public void v(String s, String s1) {
        XlogHelper.logVerbose(s, s1);
    }

    @Override
    public void w(String s, String s1) {
        XlogHelper.logWarnMessage(s, s1);
    }
}
