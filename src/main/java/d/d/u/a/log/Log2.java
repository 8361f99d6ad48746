/*
 * Routes log calls to an installed Logger2, or to a console-backed default when none is set; only
 * debug output can be switched off through enabled.
 */
package d.d.u.a.log;

public class Log2 {
    public static Logger2 logger;
    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Log2.enabled = enabled;
    }

    /**
     * Null is ignored, so once a logger is installed the default cannot be restored through this
     * method.
     */
    public static void setLogger(Logger2 logger2) {
        if (logger2 == null) return;
        Log2.logger = logger2;
    }

    public static void e(String tag, String message) {
        if (logger != null) {
            logger.error(tag, message);
        } else {
            defaultLogger.error(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (logger != null) {
            logger.info(tag, message);
        } else {
            defaultLogger.info(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (!enabled) return;
        if (logger != null) {
            logger.debug(tag, message);
        } else {
            defaultLogger.debug(tag, message);
        }
    }

    /**
     * Only the throwable's localized message is logged, or an empty string when throwable is null.
     */
    public static void logError(String tag, String s, Throwable throwable) {
        if (logger != null) {
            logger.error(tag, throwable != null ? throwable.getLocalizedMessage() : "");
        } else {
            defaultLogger.error(tag, throwable != null ? throwable.getLocalizedMessage() : "");
        }
    }

    /**
     * Default sink: info and debug print to standard output, error to standard error, each as
     * "[tag] : message".
     */
    public static Logger2 defaultLogger = new Logger2() {
        @Override
        public void debug(String tag, String message) {
            info(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            System.err.println("[" + tag + "] : " + message);
        }

        @Override
        public void info(String tag, String message) {
            System.out.println("[" + tag + "] : " + message);
        }
    };
}
