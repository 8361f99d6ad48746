/*
 * Static logging front end that forwards each message to a logger installed with setLogger, or to
 * a built-in default when none is installed. Only debug consults the enabled flag; error, info and
 * warn are forwarded whatever its value.
 */
package d.d.v.a1.log;

public class LogManager {
    public static Logger2 logger;

    /**
     * The default routes debug and warn through info, writes info to standard output and error to
     * standard error, and does so only while its printing flag, initially false, is true.
     */
    public static Logger2 defaultLogger = new Logger2() {

        public boolean printing = false;

        @Override
        public void debug(String tag, String msg) {
            info(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            if(printing) {
                System.err.println("[" + tag + "] : " + msg);
            }
        }

        @Override
        public void info(String tag, String msg) {
            if(printing) {
                System.out.println("[" + tag + "] : " + msg);
            }
        }

        @Override
        public void warn(String tag, String msg) {
            info(tag, msg);
        }
    };

    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogManager.enabled = enabled;
    }

    public static void debug(final String tag, final String msg) {
        if(!enabled) {
            return;
        }
        if(logger != null) {
            logger.debug(tag, msg);
        } else {
            defaultLogger.debug(tag, msg);
        }
    }

    public static void error(final String tag, final String msg) {
        if(logger != null) {
            logger.error(tag, msg);
        } else {
            defaultLogger.error(tag, msg);
        }
    }

    public static void info(final String tag, final String msg) {
        if(logger != null) {
            logger.info(tag, msg);
        } else {
            defaultLogger.info(tag, msg);
        }
    }

    public static void warn(final String tag, final String msg) {
        if(logger != null) {
            logger.warn(tag, msg);
        } else {
            defaultLogger.warn(tag, msg);
        }
    }

    public static void setLogger(Logger2 logger) {
        // Null is ignored, so once a logger is installed, this method cannot restore the default.
        if(logger == null) {
            return;
        }
        LogManager.logger = logger;
    }
}
