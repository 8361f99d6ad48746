/*
 * Logging backend that LogFacade forwards to, with one method per level plus flush.
 */
package app.log2;

public interface LogSink {

    void appenderFlush(boolean background);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void printErrStackTrace(String tag, String stack, Throwable throwable);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
