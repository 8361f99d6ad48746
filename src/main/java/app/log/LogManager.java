/*
 * Routes tagged log calls to one replaceable LogSink; every method is a no-op until setListener
 * supplies a sink, and passing null silences it again.
 */
package app.log;

import app.se.listener.LogSink;

public class LogManager {

    public LogSink listener = null;

    public LogManager() {}

    public static LogManager getInstance() {
        return LogManagerHolder.getInstance();
    }

    public void setListener(LogSink listener) {
        // Replaces any earlier sink; the singleton holds one sink at a time, so the last caller
        // wins.
        this.listener = listener;
    }

    public void error(String label, String info) {
        if (listener != null) {
            listener.e(label, info);
        }
    }

    public void info(String label, String info) {
        if (listener != null) {
            listener.i(label, info);
        }
    }

    public void verbose(String label, String info) {
        if (listener != null) {
            listener.v(label, info);
        }

    }

    public void warn(String label, String info) {
        if (listener != null) {
            listener.w(label, info);
        }
    }

    public void debug(String label, String info) {
        if (listener != null) {
            listener.d(label, info);
        }
    }

    public void printErrStackTrace(String label, String info, Throwable tr) {
        if (listener != null) {
            listener.printErrStackTrace(label, info, tr);
        }
    }


    public static class LogManagerHolder {

        /**
         * One shared instance per process, created when the holder class is first used; the field
         * is not final, so it can be reassigned.
         */
        public static LogManager INSTANCE = new LogManager();

        public static LogManager getInstance() {
            return INSTANCE;
        }
    }

}
