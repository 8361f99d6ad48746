/*
 * Stand-in for com.tencent.mars.xlog.Log of Tencent Mars (xlog), which no registry here serves.
 * Static log calls hand on to the installed LogImp (Xlog after Log.setLogImp); until one is set,
 * they go to android.util.Log. Only the members the app calls are here.
 */
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /** What a log implementation does with each line. */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();

        void appenderFlush(boolean isSync);

        int getLogLevel();
    }

    /** Used until an implementation is installed: the platform log. */
    private static final LogImp CONSOLE = new LogImp() {
        @Override
        public void log(int level, String tag, String msg) {
            android.util.Log.println(toAndroidPriority(level), tag, msg == null ? "null" : msg);
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }

        @Override
        public int getLogLevel() {
            return LEVEL_VERBOSE;
        }
    };

    private static volatile LogImp logImp = CONSOLE;

    public static void setLogImp(LogImp imp) {
        logImp = imp != null ? imp : CONSOLE;
    }

    public static int getLogLevel() {
        return logImp.getLogLevel();
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void appenderFlush() {
        logImp.appenderFlush(false);
    }

    public static void appenderFlushSync() {
        logImp.appenderFlush(true);
    }

    public static void f(String tag, String msg) {
        logImp.log(LEVEL_FATAL, tag, msg);
    }

    public static void e(String tag, String msg) {
        logImp.log(LEVEL_ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        logImp.log(LEVEL_WARNING, tag, msg);
    }

    public static void i(String tag, String msg) {
        logImp.log(LEVEL_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        logImp.log(LEVEL_DEBUG, tag, msg);
    }

    public static void v(String tag, String msg) {
        logImp.log(LEVEL_VERBOSE, tag, msg);
    }

    public static void f(String tag, String format, Object... obj) {
        logImp.log(LEVEL_FATAL, tag, format(format, obj));
    }

    public static void e(String tag, String format, Object... obj) {
        logImp.log(LEVEL_ERROR, tag, format(format, obj));
    }

    public static void w(String tag, String format, Object... obj) {
        logImp.log(LEVEL_WARNING, tag, format(format, obj));
    }

    public static void i(String tag, String format, Object... obj) {
        logImp.log(LEVEL_INFO, tag, format(format, obj));
    }

    public static void d(String tag, String format, Object... obj) {
        logImp.log(LEVEL_DEBUG, tag, format(format, obj));
    }

    public static void v(String tag, String format, Object... obj) {
        logImp.log(LEVEL_VERBOSE, tag, format(format, obj));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        String msg = format(format, obj);
        logImp.log(LEVEL_ERROR, tag, msg + "  " + getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    private static String format(String format, Object... obj) {
        if (format == null) {
            return "null";
        }
        if (obj == null || obj.length == 0) {
            return format;
        }
        try {
            return String.format(format, obj);
        } catch (RuntimeException e) {
            // A format that does not match its arguments is logged as given.
            return format;
        }
    }

    static int toAndroidPriority(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return android.util.Log.VERBOSE;
            case LEVEL_DEBUG:
                return android.util.Log.DEBUG;
            case LEVEL_INFO:
                return android.util.Log.INFO;
            case LEVEL_WARNING:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }
}
