/*
 * Defines the logging back end that Logger forwards to, with verbose, debug, info, warn and error
 * levels. Each method takes a tag and a message, plus optional format arguments or a throwable.
 */
package com.tencent.belvelio.performance.proxy.log;

/**
 * com.tencent.belvelio.performance.proxy.log
 */
public interface LogProxy {
    /**
     * Logger checks this before every v and d call, and it gates only those two levels.
     */
    boolean isDebug();

    void v(String tag, String msg);

    void v(String tag, String msg, Object... obj);

    void d(String tag, String msg);

    void d(String tag, String msg, Object... obj);

    void i(String tag, String msg);

    void i(String tag, String msg, Object... obj);

    void w(String tag, String msg);

    void w(String tag, String msg, Object... obj);

    void e(String tag, String msg);

    void e(String tag, String msg, Object... obj);

    void e(String tag, String msg, Throwable throwable);

    void e(String tag, Exception e);

    void printErrStackTrace(String tag, String msg, Throwable throwable);

    void printErrStackTrace(String tag, String msg, Throwable throwable, Object... obj);
}
