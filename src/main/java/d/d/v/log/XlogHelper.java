/*
 * Wraps the xlog Log API so callers log through static helpers instead of calling it directly.
 * Loading the class loads the native libraries. openAppender opens the file appender, installs an
 * Xlog instance as Log's implementation and records the log directory that deleteAllLogs later
 * clears. Most helpers forward to a single Log call at one level. The boolean-flagged forms log
 * only when the flag is true, the five-argument forms choose between two names, and the Throwable
 * forms print the stack trace through printErrStackTrace. flushLog writes buffered entries out,
 * either synchronously or not.
 */
package d.d.v.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * 此类用以屏蔽低层日志库直接调用 {@link Log} 方法
 */
public class XlogHelper {
    static {
        /**
         * 加载XLog so库及依赖库
         */
        System.loadLibrary("wechatxlog");
        // Both loads run once, when the class is first initialized. An UnsatisfiedLinkError from
        // either fails that initialization, and later uses of the class then throw.
        System.loadLibrary("stlport_shared");
    }

    /**日志输出目录*/
    public static String logDir = "";

    /**
     * Logs only the exception's toString, its class name and message, without the stack trace.
     */
    public static void logError(String tag, Exception logBlock) {
        Log.e(tag, logBlock.toString());
    }

    public static int getLogLevel() {
        return Log.getLogLevel();
    }

    public static void logFatal(String tag, String msg) {
        Log.f(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg, Object... objects) {
        Log.w(tag, msg, objects);
    }

    public static void logWarnMessage(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logErrorTrace(String tag, String msg, Throwable t) {
        // The stack text is appended right after msg with no separator, so "save failed" becomes
        // "save failedStackTrace-->java.io.IOException..." and is logged at error level as one
        // entry.
        msg = msg + "StackTrace-->" + android.util.Log.getStackTraceString(t);
        XlogHelper.logErrorMessage(tag, msg);
    }

    public static void logErrorMessage(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfoArgs(String tag, String msg, Object... args) {
        Log.i(tag, msg, args);
    }

    public static void logVerboseArgs(String tag, String msg, Object... args) {
        Log.v(tag, msg, args);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logErrorArgs(String tag, String msg, Object... args) {
        Log.e(tag, msg, args);
    }

    public static void logErrorStack(String tag, String msg, Throwable throwable) {
        Log.printErrStackTrace(tag, throwable, msg);
    }

    /**
     * Uses the fixed tag "default" at info level.
     */
    public static void logDefault(String msg) {
        Log.i("default", msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugArgs(String tag, String msg, Object... args) {
        Log.d(tag, msg, args);
    }

    public static void logChoice(String tag, String preMsg, String nameNormal, String nameDebug, boolean isDebug) {
        // Appends one of the two names to preMsg, e.g. ("mode:", "prod", "test", true) logs
        // "mode:test" at info level.
        String msg = preMsg + (isDebug ? nameDebug : nameNormal);
        Log.i(tag, msg);
    }

    public static void logDebugOnly(String tag, String msg, boolean isDebug) {
        // Logs at info level, not debug, with a ***debug***: prefix, and writes nothing when
        // isDebug is false.
        if (isDebug) {
            Log.i(tag, "***debug***:" + msg);
        }
    }

    public static void logErrorTraceArgs(String tag, String msg, Throwable t, Object... args) {
        Log.printErrStackTrace(tag, t, msg, args);
    }

    // Other forms the callers use. "Args"/"Format" forms take a format string and its arguments;
    // the forms ending in a boolean log only when it is true (see logDebugOnly); the five-argument
    // forms pick the normal or debug text as logChoice does.

    public static void logInfo(String tag, String msg, boolean isDebug) {
        // A call with a boolean third argument binds here, because Java tries fixed-arity
        // overloads before the varargs logInfo below.
        logDebugOnly(tag, msg, isDebug);
    }

    public static void logInfo(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void logInfoWithFlag(String tag, String msg, boolean isDebug) {
        logDebugOnly(tag, msg, isDebug);
    }

    public static void logDebugIf(String tag, String msg, boolean isDebug) {
        logDebugOnly(tag, msg, isDebug);
    }

    public static void logDebugConsole(String tag, String msg, boolean isDebug) {
        logDebugOnly(tag, msg, isDebug);
    }

    public static void logFlagged(String tag, String msg, boolean isDebug) {
        logDebugOnly(tag, msg, isDebug);
    }

    public static void logFlagged(String tag, String preMsg, String nameNormal, String nameDebug, boolean isDebug) {
        logChoice(tag, preMsg, nameNormal, nameDebug, isDebug);
    }

    public static void logDebugDetail(String tag, String preMsg, String nameNormal, String nameDebug, boolean isDebug) {
        logChoice(tag, preMsg, nameNormal, nameDebug, isDebug);
    }

    public static void logInfoMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void logInfoFormat(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void logFormatted(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void logFormattedArray(String tag, String format, Object[] args) {
        // The arguments come as a plain array, and passing it to the varargs Log.i spreads its
        // elements as format arguments.
        Log.i(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void logNotice(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugMessage(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String format, Object... args) {
        Log.d(tag, format, args);
    }

    public static void logDebug(String tag, String msg, Throwable t) {
        // A Throwable third argument selects this overload over the varargs logDebug, so the trace
        // is printed rather than used as a format argument.
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        Log.d(tag, format, args);
    }

    public static void logDebugTrace(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logWarnArgs(String tag, String format, Object... args) {
        Log.w(tag, format, args);
    }

    public static void logFatal(String tag, String format, Object... args) {
        Log.f(tag, format, args);
    }

    public static void logFatalArgs(String tag, String format, Object... args) {
        Log.f(tag, format, args);
    }

    public static void logFatalFormat(String tag, String format, Object... args) {
        Log.f(tag, format, args);
    }

    public static void logFatalTrace(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorMessage(String tag, String format, Object... args) {
        Log.e(tag, format, args);
    }

    public static void logErrorMessage(String tag, String msg, Throwable t) {
        // Follows the same overload rule as logDebug: a Throwable argument lands here, and its
        // stack trace is printed.
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorFormat(String tag, String format, Object... args) {
        Log.e(tag, format, args);
    }

    public static void logException(String tag, Throwable t) {
        // Prints the trace with an empty message.
        Log.printErrStackTrace(tag, t, "");
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logExceptionTrace(String tag, String msg, Throwable t) {
        // Unlike the other trace forms, this goes through logErrorTrace and logs one error line
        // with the trace text appended.
        logErrorTrace(tag, msg, t);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorWithTrace(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorWithCause(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorCause(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorException(String tag, String msg, Throwable t) {
        Log.printErrStackTrace(tag, t, msg);
    }

    public static void logErrorTraceFormat(String tag, String format, Throwable t, Object... args) {
        Log.printErrStackTrace(tag, t, format, args);
    }

    public static void flush(boolean isSync) {
        flushLog(isSync);
    }

    public static void clearLog() {
        deleteAllLogs();
    }

    /**
     * 初始化日志系统
     * @param ctx
     * @param logDir 日志文件输出目录
     * @param logName 日志文件名称
     * @param cacheDir 临时文件缓存目录
     * @param isDebug true表示开启调试模式，日志被同时写入文件和控制台，false表示关闭调试模式日志只写入文件
     */

    public static Xlog openAppender(Context ctx, String logDir, String logName, String cacheDir, boolean isDebug) {
        /**
         * 设置日志存储目录
         */
        XlogHelper.logDir = logDir;

        /**
         * 设置底层日志组件的配置路径
         */
        String tencentXlogConfigPath = ctx.getFilesDir() + "/xlog";
        // Both branches open the appender with the same arguments, and the debug flag only
        // switches console output. The config path is the app's files directory plus /xlog.
        if (isDebug) {
            /** 写入文件及控制台 */
            Xlog.faceAppAppenderOpen(1, 0, tencentXlogConfigPath, logDir, logName, cacheDir);
            Xlog.setConsoleLogOpen(true);
        } else {
            /** 写入文件 */
            Xlog.faceAppAppenderOpen(1, 0, tencentXlogConfigPath, logDir, logName, cacheDir);
            Xlog.setConsoleLogOpen(false);
        }
        /** 初始化日志组件 */
        Xlog tencentXlog = new Xlog();
        // Installs the new Xlog as Log's implementation after the appender is open, so later
        // helper calls write through it.
        Log.setLogImp(tencentXlog);
        return tencentXlog;
    }

    public static void flushLog(boolean isSync) {
        // isSync selects appenderFlushSync over appenderFlush; the upload code uses the sync form
        // before zipping the log files.
        if (isSync) {
            Log.appenderFlushSync();
        } else {
            Log.appenderFlush();
        }
    }

    /**
     * 删除所有日志和文件夹
     */
    public static void deleteAllLogs() {
        // Does nothing until openAppender has set a non-empty logDir.
        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        File dir = new File(logDir);
        // Deletes the directory's contents but keeps the directory itself. listFiles returns null
        // for a missing or unreadable directory, and then nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The per-entry catch keeps one failing entry from stopping the deletion of the
                // rest.
                try {
                    deleteRecursive(file);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * 删除文件及文件夹
     * @param fileToDelete 本地文件或文件夹
     * @return 成功返回true
     */
    public static boolean deleteRecursive(File fileToDelete) {
        // Null or missing input returns false without touching anything.
        if (fileToDelete == null || !fileToDelete.exists()) {
            return false;
        }

        if (fileToDelete.isFile()) {
            return fileToDelete.delete();
        }

        // Children go first because File.delete fails on a non-empty directory. Their results are
        // ignored, so the return value reflects only this entry's own deletion.
        File[] files = fileToDelete.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }

        return fileToDelete.delete();
    }
}
