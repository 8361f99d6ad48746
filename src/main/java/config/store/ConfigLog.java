/*
 * Static logging helpers that forward to the LogDelegate held by ConfigStore. Each call looks the
 * delegate up afresh, so until ConfigStore.initialize sets one, messages are dropped and
 * isDebugEnabled reports false.
 */
package config.store;

public class ConfigLog {
    public static void logDebug(String tag, String msg) {
        LogDelegate listener = ConfigStore.getListener();
        if (listener != null) {
            listener.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        LogDelegate listener = ConfigStore.getListener();
        if (listener != null) {
            listener.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        LogDelegate listener = ConfigStore.getListener();
        if (listener != null) {
            listener.i(tag, msg);
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        LogDelegate listener = ConfigStore.getListener();
        if (listener != null) {
            listener.e(tag, msg, e);
        }
    }

    /**
     * Callers check this before building long debug strings, as ConfigNetworkClient does with
     * request and response bodies.
     */
    public static boolean isDebugEnabled() {
        LogDelegate listener = ConfigStore.getListener();
        if (listener != null) {
            return listener.isDebugEnabled();
        }
        return false;
    }
}
