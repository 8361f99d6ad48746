/*
 * Declares the lifecycle and state calls of the mini-app module and layers aliases on them: init
 * goes to prepare (not attach or bindContext), start to onInit, detach to onStop, release to
 * onDestroy, resetRuntime to clearCache, restartRuntime to refresh, and openMiniApp to launch.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;

import com.tencent.mars.xlog.Xlog;

/**
 * 小程序模块接口，实现类由 {@link MiniAppModuleProxy} 通过反射加载。
 */
public interface MiniAppModule {

    void onInit();

    void attach(Context context);

    void setLogger(Xlog logger);

    void launch(String appId, String path, MiniAppCallback callback);

    void onResume();

    void prepare(Context context);

    void bindContext(Context context);

    boolean isInitialized();

    Object getSession();

    void onPause();

    void onStop();

    void onDestroy();

    String getAppId();

    boolean isRunning();

    void refresh();

    void clearCache();

    Activity getActivity();

    boolean isVisible();

    default void init(Context context) {
        prepare(context);
    }

    default void setXlog(Xlog xlog) {
        setLogger(xlog);
    }

    default void start() {
        onInit();
    }

    default void release() {
        onDestroy();
    }

    default void detach() {
        onStop();
    }

    default void prepareProcess() {
    }

    default void resetRuntime() {
        clearCache();
    }

    default void restartRuntime() {
        refresh();
    }

    default void openMiniApp(String appId, String path, MiniAppCallback callback) {
        launch(appId, path, callback);
    }

    /**
     * isMiniAppEnabled reports isInitialized and isLaunched reports isRunning, so each pair always
     * agrees.
     */
    default boolean isMiniAppEnabled() {
        return isInitialized();
    }

    default boolean isLaunched() {
        return isRunning();
    }

    default boolean isForceFrontScreenTask() {
        return false;
    }

    /**
     * Short-circuits: isVisible is asked only when isRunning is true.
     */
    default boolean isFirstScreenMiniAppRunning() {
        return isRunning() && isVisible();
    }

    default Object getKeyEventConsumer() {
        return null;
    }

    /**
     * Returns the activity as a Context, so a null activity gives a null Context.
     */
    default Context getContext() {
        return getActivity();
    }

    default void releaseDebugConnection() {
    }

    default void startXWebUpdate(Context context) {
    }
}
