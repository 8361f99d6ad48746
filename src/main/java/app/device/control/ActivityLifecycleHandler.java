package app.device.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.hook.HookListener;
import d.d.v.log.XlogHelper;

/**
 * Activity lifecycle callbacks of the main and back-screen processes: logs each screen's lifecycle
 * and, once the hook listener is set (function reports switched on), hands each resumed screen's
 * view tree to it.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ActivityLifecycleHandler";

    public volatile HookListener hookListener;

    public void setHookManager(HookListener listener) {
        this.hookListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        XlogHelper.logInfo(TAG, "onActivityCreated: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        XlogHelper.logInfo(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
        HookListener listener = hookListener;
        if (listener != null && activity.getWindow() != null) {
            listener.hookView(activity.getWindow().getDecorView());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        XlogHelper.logInfo(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }
}
