package config.store;

/**
 * Where the config store's log lines go (set by ConfigStore.initialize).
 */
public interface LogDelegate {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    boolean isDebugEnabled();
}
