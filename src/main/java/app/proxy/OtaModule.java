package app.proxy;

import android.content.Context;
import android.os.Bundle;

import app.inspect.listener.StateListener;

/**
 * The OtaModuleProxy fallback returns true from isSupported even though its other methods do
 * nothing.
 */
public interface OtaModule {


    void init(Context context);

    default void start(Context context, Bundle data, StateListener listener) {
        registerFirmwareOTA(context, data, listener);
    }

    default void checkUpdate() {
    }

    default void release() {
    }

    default boolean isSupported() {
        return true;
    }

    // The members the OTA module (com.tencent.belvelio.ota.OTAModule) serves.
    default boolean isTimedOut() {
        return true;
    }

    default void allowOTA() {
    }

    default void forbidOTA() {
    }

    default void registerFirmwareOTA(Context context, Bundle bundle, StateListener listener) {
    }

    /** Registers a firmware device, described by its info json, for OTA. */
    default void register(Context context, Object deviceInfoJson, StateListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("device_info", String.valueOf(deviceInfoJson));
        registerFirmwareOTA(context, bundle, listener);
    }

    /**
     * The heartbeat's own upgrade is allowed while no IoT upgrade is under way (the IoT OTA timer
     * is stopped or past its limit).
     */
    default boolean isIotAllowed() {
        return isTimedOut();
    }
}
