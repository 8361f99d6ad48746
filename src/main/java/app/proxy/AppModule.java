package app.proxy;

import android.app.Activity;
import android.content.Context;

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

    // Members the app's callers reach through AppModuleProxy. Each one follows a member above, so
    // the module loaded by name and the proxy's stub answer them alike.

    /** The virtual-device switch, which the loaded module reports through isReleased. */
    default boolean isVirtualDeviceOpen() {
        return isReleased();
    }

    default boolean isRelease() {
        return !isDebug();
    }

    default boolean isLocalBuild() {
        return false;
    }

    default boolean isDevMode() {
        return isDebug();
    }

    default boolean isOnlineEnv() {
        return !isDebug();
    }

    /** A serial device that fails to open may be replaced by a no-op one only in debug builds. */
    default boolean allowNoopDevice() {
        return isDebug();
    }

    default boolean isVirtualCameraEnabled() {
        return isVirtualDeviceOpen();
    }

    default boolean isHardwareCameraForced() {
        return !isVirtualCameraEnabled();
    }

    default boolean isErrorDialogDisabled() {
        return false;
    }

    default boolean isRecordEnabled() {
        return isDebug();
    }

    /** The next screen after the startup screen: the app-init UI of this (main) process. */
    default void jumpToNextActivity(Activity activity) {
        release(activity);
    }

    /** Brings the back screen's app-init UI back; runs in the back-screen process. */
    default void recoverActivity(Context context) {
        init(context);
    }
}
