package app.proxy;

import android.app.Activity;
import android.content.Context;

import com.tencent.mars.xlog.Xlog;

/**
 * 小程序模块接口，实现类由 {@link MiniAppModuleProxy} 通过反射加载。
 */
public interface MiniAppModule {

    /**
     * In the MiniAppModuleProxy fallback every method does nothing, and the getters return false
     * or null.
     */
    void onInit();

    void attach(Context context);

    void setLogger(Xlog logger);

    /**
     * The fallback ignores launch, so the callback is never invoked.
     */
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
}
