/*
 * Describes local recognition: the defaults map isEnabled and isCpuCompliant to isReady, reset to
 * stop, refresh to start, register and unregister to setCallback and removeCallback, and
 * isOfflineCode to isSupported.
 */
package app.proxy;

public interface LocalRecoModule {
    void setCallback(Object callback);

    boolean isReady();

    boolean isSupported(String param);

    void stop();

    boolean removeCallback(Object callback);

    void start();

    default boolean isEnabled() {
        return isReady();
    }

    default void reset() {
        stop();
    }

    default void refresh() {
        start();
    }

    default void register(Object params) {
        setCallback(params);
    }

    default void unregister(Object params) {
        removeCallback(params);
    }

    default boolean isOfflineCode(String returnCode) {
        return isSupported(returnCode);
    }

    default boolean isCpuCompliant() {
        return isReady();
    }
}
