/*
 * Supplies a do-nothing LogProxy that Logger uses until a real back end is installed. Every
 * logging method has an empty body, so all calls that reach it are dropped.
 */
package com.tencent.belvelio.performance.proxy.log;

/**
 * com.tencent.belvelio.performance.proxy.log
 */
public class DefaultLog implements LogProxy {

    @Override
    public boolean isDebug() {
        // Returning false makes Logger skip its v and d calls before they get here. The i, w, e
        // and printErrStackTrace calls still arrive and are discarded.
        return false;
    }

    @Override
    public void v(String tag, String msg) {

    }

    @Override
    public void v(String tag, String msg, Object... obj) {

    }

    @Override
    public void d(String tag, String msg) {

    }

    @Override
    public void d(String tag, String msg, Object... obj) {

    }

    @Override
    public void i(String tag, String msg) {

    }

    @Override
    public void i(String tag, String msg, Object... obj) {

    }

    @Override
    public void w(String tag, String msg) {

    }

    @Override
    public void w(String tag, String msg, Object... obj) {

    }

    @Override
    public void e(String tag, String msg) {

    }

    @Override
    public void e(String tag, String msg, Object... obj) {

    }

    /**
     * The throwable is neither logged nor rethrown, so errors routed here leave no trace.
     */
    @Override
    public void e(String tag, String msg, Throwable throwable) {

    }

    @Override
    public void e(String tag, Exception e) {

    }

    @Override
    public void printErrStackTrace(String tag, String msg, Throwable throwable) {

    }

    @Override
    public void printErrStackTrace(String tag, String msg, Throwable throwable, Object... obj) {

    }
}
