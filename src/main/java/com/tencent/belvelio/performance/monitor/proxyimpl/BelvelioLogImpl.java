/*
 * Adapts the performance library's LogProxy calls to XlogHelper, one forwarding call per method
 * with no filtering or buffering of its own. The overloads that take varargs go to the helper's
 * format variants, so message formatting happens inside XlogHelper. The class is abstract, so only
 * a subclass of it can be instantiated and handed to the library.
 */
package com.tencent.belvelio.performance.monitor.proxyimpl;

import com.tencent.belvelio.performance.proxy.log.LogProxy;

import d.d.v.log.XlogHelper;

public abstract class BelvelioLogImpl implements LogProxy {
    @Override
    public void d(String tag, String msg) {
        XlogHelper.logDebug(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        XlogHelper.logErrorMessage(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        XlogHelper.logInfo(tag, msg);
    }

    /**
     * Routes to logErrorWithTrace, while e(tag, msg, throwable) below goes to logErrorTrace, so
     * these two similar signatures reach different helpers.
     */
    @Override
    public void printErrStackTrace(String tag, String msg, Throwable throwable) {
        XlogHelper.logErrorWithTrace(tag, msg, throwable);
    }

    @Override
    public void v(String tag, String msg) {
        XlogHelper.logVerbose(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        XlogHelper.logWarnMessage(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        XlogHelper.logDebugFormat(tag, msg, args);
    }

    /**
     * Takes only the exception, with no message text, and hands it to logError.
     */
    @Override
    public void e(String tag, Exception e) {
        XlogHelper.logError(tag, e);
    }

    @Override
    public void i(String tag, String msg, Object... args) {
       XlogHelper.logInfoFormat(tag, msg, args);
    }

    @Override
    public void printErrStackTrace(String tag, String msg, Throwable throwable, Object... args) {
        XlogHelper.logErrorTraceFormat(tag, msg, throwable, args);
    }

    @Override
    public void v(String tag, String msg, Object... args) {
        XlogHelper.logVerboseArgs(tag, msg, args);
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        XlogHelper.logWarn(tag, msg, args);
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        XlogHelper.logErrorFormat(tag, msg, args);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        XlogHelper.logErrorTrace(tag, msg, throwable);
    }
}
