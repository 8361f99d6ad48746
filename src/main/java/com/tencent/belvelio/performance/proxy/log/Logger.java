/*
 * Provides a static logging facade in which each call is forwarded to the single shared logProxy.
 * That proxy starts as a DefaultLog, which discards everything, until a host installs its own back
 * end through setLogProxy. Verbose and debug output is filtered here by the proxy's isDebug flag,
 * while info, warn and error always pass through.
 */
package com.tencent.belvelio.performance.proxy.log;

/**
 * com.tencent.belvelio.performance.proxy.log
 */
public class Logger {
    /**
     * Shared by every caller in the process, so replacing it changes where all later log calls go.
     */
    public static LogProxy logProxy = new DefaultLog();

    public static void setLogProxy(LogProxy logProxy) {
        // A null argument is ignored, so the current proxy stays in place and later calls never
        // dereference null through this setter.
        if (logProxy == null) {
            return;
        }
        Logger.logProxy = logProxy;
    }

    public static void v(String tag, String msg) {
        // The varargs array in the overload below is passed on as one array, not re-wrapped.
        if (logProxy.isDebug()) {
            logProxy.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Object... obj) {
        if (logProxy.isDebug()) {
            logProxy.v(tag, msg, obj);
        }
    }

    public static void d(String tag, String msg) {
        if (logProxy.isDebug()) {
            logProxy.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Object... obj) {
        if (logProxy.isDebug()) {
            logProxy.d(tag, msg, obj);
        }
    }

    public static void i(String tag, String msg) {
        logProxy.i(tag, msg);
    }

    public static void i(String tag, String msg, Object... obj) {
        logProxy.i(tag, msg, obj);
    }

    public static void w(String tag, String msg) {
        logProxy.w(tag, msg);
    }

    public static void w(String tag, String msg, Object... obj) {
        logProxy.w(tag, msg, obj);
    }

    public static void e(String tag, String msg) {
        logProxy.e(tag, msg);
    }

    public static void e(String tag, String msg, Object... obj) {
        logProxy.e(tag, msg, obj);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logProxy.e(tag, msg, throwable);
    }

    public static void e(String tag, Exception e) {
        logProxy.e(tag, e);
    }

    public static void printErrStackTrace(String tag, String msg, Throwable throwable) {
        logProxy.printErrStackTrace(tag, msg, throwable);
    }

    public static void printErrStackTrace(String tag, String msg, Throwable throwable, Object... obj) {
        logProxy.printErrStackTrace(tag, msg, throwable, obj);
    }

}
