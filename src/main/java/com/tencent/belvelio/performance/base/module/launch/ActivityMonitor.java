/*
 * Starts Activity lifecycle monitoring when this monitor is started. It reaches the current
 * Application through ActivityThread by reflection and registers one PerformanceActivityLifecycle
 * on it. Building that lifecycle object in the constructor already hooks the ActivityThread's
 * Instrumentation, before onStarted runs. It also exposes the class name of the most recently
 * created activity that is not yet destroyed.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.annotation.SuppressLint;
import android.app.Application;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Method;

/**
 * 监控Activity的生命周期
 *
 */
public class ActivityMonitor extends PerformanceMonitor {
  public static final String TAG = "Performance-Base-ActivityMonitor";
  public final PerformanceActivityLifecycle performanceActivityLifecycle;

  public ActivityMonitor(PerformanceCore performanceCore) {
    super(performanceCore);
    performanceActivityLifecycle = new PerformanceActivityLifecycle(performanceCore);
  }

  @Override
  public void onStarted() {
    super.onStarted();
    registerActivityLifecycleCallbacks();
  }

  private void registerActivityLifecycleCallbacks() {
    Application application = getApplicationInner();
    if (application != null) {
      // Unregistering first stops the same callbacks from being registered twice if onStarted runs
      // more than once.
      application.unregisterActivityLifecycleCallbacks(performanceActivityLifecycle);
      application.registerActivityLifecycleCallbacks(performanceActivityLifecycle);
    } else {
      Logger.e(TAG, "getApplicationInner return null");
    }
  }

  public String getTopActivityName(){
    return performanceActivityLifecycle.getTopActivityName();
  }

  @SuppressLint("PrivateApi")
  private Application getApplicationInner() {
    try {
      Class<?> activityThread = Class.forName("android.app.ActivityThread");
      Method method = activityThread.getDeclaredMethod("currentApplication");
      // currentApplication is static, so the receiver passed to invoke is ignored. Any reflection
      // failure is logged and null is returned.
      return (Application) method.invoke(activityThread);
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return null;
  }

  @Override
  public void update() {

  }

  @Override
  public void report() {

  }
}
