package app.proxy;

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
}
