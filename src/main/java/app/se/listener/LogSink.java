/*
 * Receives tagged log messages and error stack traces forwarded by LogManager.
 */
package app.se.listener;

public interface LogSink {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    void printErrStackTrace(String tag, String error, Throwable err);
}
