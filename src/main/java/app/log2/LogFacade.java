/*
 * Forwards each static logging call to the one LogSink given to setLogger. Every method uses
 * logger without a check, so setLogger must run before any logging or the call throws
 * NullPointerException.
 */
package app.log2;

/**
 * 日志门面与实现类解耦合.
 */
public class LogFacade {

    public static LogSink logger;


    public static void setLogger(LogSink logSink){
        logger = logSink;
    }


    public static void error(String tag,String msg){
        logger.e(tag,msg);
    }

    public static void info(String tag,String msg){
        logger.i(tag,msg);
    }

    public static void verbose(String tag,String msg){
        logger.v(tag,msg);
    }

    public static void warn(String tag,String msg){
        logger.w(tag,msg);
    }

    /**
     * Logs only the exception's toString text, without the stack trace that errorWithStack
     * records.
     */
    public static void errorWithException(String tag,Exception error){
        logger.e(tag,error.toString());
    }

    public static void errorWithStack(String tag,String msg,Throwable error){
        logger.printErrStackTrace(tag, msg, error);
    }

    /**
     * Makes the same sink call as errorWithStack.
     */
    public static void logWithThrowable(String tag, String msg, Throwable e) {
        logger.printErrStackTrace(tag, msg, e);
    }

    public static void debug(String tag,String log){
        logger.d(tag,log);
    }

    public static void flushAppender(boolean background){
        logger.appenderFlush(background);
    }

}
