package com.tencent.ilinkservice;

/**
 * Stand-in for the link SDK's log callback: the SDK's own log lines, by level.
 */
public interface IlinkServiceLogCallback {

    void v(String tag, String format, Object... args);

    void d(String tag, String format, Object... args);

    void w(String tag, String format, Object... args);

    void e(String tag, String format, Object... args);

    void i(String tag, String format, Object... args);
}
