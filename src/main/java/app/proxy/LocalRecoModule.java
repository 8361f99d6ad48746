package app.proxy;

/**
 * Callbacks are typed Object. The fallback's removeCallback always returns false.
 */
public interface LocalRecoModule {
    void setCallback(Object callback);

    boolean isReady();

    boolean isSupported(String param);

    void stop();

    boolean removeCallback(Object callback);

    void start();
}
