package ota.init;

/**
 * Result of OTAInitHandler.requestInit: true once the OTA engine holds the permissions it needs.
 */
public interface OTAInitCallback {
    void onInitResult(boolean initSuccess);
}
