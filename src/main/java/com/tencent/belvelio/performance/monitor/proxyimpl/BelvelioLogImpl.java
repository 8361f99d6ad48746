package com.tencent.belvelio.performance.monitor.proxyimpl;

import com.tencent.belvelio.performance.proxy.log.LogProxy;

import d.d.v.log.XlogHelper;

/**
 * Abstract adapter that sends every LogProxy call straight to XlogHelper. It does no filtering or
 * formatting of its own.
 */
public abstract class BelvelioLogImpl implements LogProxy {
    @Override
    public void d(String str, String str2) {
        XlogHelper.logDebug(str, str2);
    }

    @Override
    public void e(String str, String str2) {
        XlogHelper.logErrorMessage(str, str2);
    }

    @Override
    public void i(String str, String str2) {
        XlogHelper.logInfo(str, str2);
    }

    @Override
    public void printErrStackTrace(String str, String str2, Throwable th) {
        XlogHelper.logErrorWithTrace(str, str2, th);
    }

    @Override
    public void v(String str, String str2) {
        XlogHelper.logVerbose(str, str2);
    }

    @Override
    public void w(String str, String str2) {
        XlogHelper.logWarnMessage(str, str2);
    }

    @Override
    public void d(String str, String str2, Object... objArr) {
        XlogHelper.logDebugFormat(str, str2, objArr);
    }

    /**
     * Takes a tag and an exception with no message text. This is distinct from the (String,
     * String, Throwable) overload at the end of the class.
     */
    @Override
    public void e(String str, Exception exc) {
        XlogHelper.logError(str, exc);
    }

    @Override
    public void i(String str, String str2, Object... objArr) {
       XlogHelper.logInfoFormat(str, str2, objArr);
    }

    @Override
    public void printErrStackTrace(String str, String str2, Throwable th, Object... objArr) {
        XlogHelper.logErrorTraceFormat(str, str2, th, objArr);
    }

    @Override
    public void v(String str, String str2, Object... objArr) {
        XlogHelper.logVerboseArgs(str, str2, objArr);
    }

    @Override
    public void w(String str, String str2, Object... objArr) {
        XlogHelper.logWarn(str, str2, objArr);
    }

    @Override
    public void e(String str, String str2, Object... objArr) {
        XlogHelper.logErrorFormat(str, str2, objArr);
    }

    @Override
    public void e(String str, String str2, Throwable th) {
        XlogHelper.logErrorTrace(str, str2, th);
    }
}
