package app.proxy;

import android.content.Context;

import app.config.VirtualDeviceConfig;

/**
 * Implemented by the class AppModuleProxy loads by name. Its stub reports enabled.
 */
public interface AppModule {
    void init(Context context);
    boolean isDebugBuild();
    void release(Context context);
    boolean isReleased();
    boolean isEnabled();
    boolean isDebug();

    // Build and environment switches read across the parts. An implementation that knows better
    // overrides them; the defaults describe a release build on the online environment.

    default boolean isRelease() {
        return !isDebugBuild();
    }

    default boolean isLocalBuild() {
        return false;
    }

    default boolean isOnlineEnv() {
        return isRelease();
    }

    default boolean isDevMode() {
        return false;
    }

    default boolean isVirtualDeviceOpen() {
        return VirtualDeviceConfig.isVirtualDeviceOpen();
    }

    /** A missing device may be replaced by a no-op one only while the virtual device is open. */
    default boolean allowNoopDevice() {
        return isVirtualDeviceOpen();
    }

    default boolean isVirtualCameraEnabled() {
        return isVirtualDeviceOpen();
    }

    default boolean isHardwareCameraForced() {
        return false;
    }

    default boolean isErrorDialogDisabled() {
        return false;
    }

    default boolean isRecordEnabled() {
        return false;
    }
}
