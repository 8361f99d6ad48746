/*
 * Activity lifecycle callbacks that tie launch timing and FPS sampling to activities. The
 * constructor builds an InstrumentationProxy whose beforeStart begins launch timing for the target
 * class, and hooks it into ActivityThread. Each created activity gets the same proxy on its own
 * instrumentation field, plus an ActivityLaunchCallback on its window that ends the timing on
 * first focus. A newest-first list of ActivityStatus entries is updated on create, resume, pause,
 * stop and destroy. Page FPS sampling starts on resume and stops on pause.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.ActivityStatus;
import com.tencent.belvelio.performance.base.module.fps.FpsMonitor;
import com.tencent.belvelio.performance.proxy.BelvelioUtilsFunction;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 监控Activity的生命周期
 *
 */
public class PerformanceActivityLifecycle implements Application.ActivityLifecycleCallbacks {
  public static final String TAG = "Performance-Base-PerformanceActivityLifecycle";
  /**
   * Used as a stack: push adds at the head and peek reads the head. Entries are matched by class
   * name, so two live instances of one class receive each other's resume, pause and stop updates.
   */
  public final LinkedList<ActivityStatus> activityStatusList;
  public final InstrumentationProxy instrumentationProxy;
  public final PerformanceCore performanceCore;

  public PerformanceActivityLifecycle(PerformanceCore performanceCore) {
    this.performanceCore = performanceCore;
    activityStatusList = new LinkedList<ActivityStatus>();
    // Overriding beforeStart records the start just before the real start call. The key is the
    // Intent's target class name, which ActivityLaunchCallback later uses to end the timing.
    instrumentationProxy = new InstrumentationProxy() {
      @Override
      public void beforeStart(String clazzz) {
        super.beforeStart(clazzz);
        performanceCore.getLaunchTracker().startActivityLaunch(clazzz);
      }
    };
    InstrumentationHook.hookStartActivityFormContext(instrumentationProxy);
  }

  public String getTopActivityName() {
    ActivityStatus activityStatus = activityStatusList.peek();
    if (activityStatus != null) {
      return activityStatus.getName();
    }
    // Returns an empty string when no activity is being tracked.
    return "";
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // The wrapper goes around whatever callback the window has. If it has none, no wrapper is
    // installed and that activity's launch timing is never ended.
    Window.Callback callback = activity.getWindow().getCallback();
    if (callback != null) {
      ActivityLaunchCallback observableCallback = new ActivityLaunchCallback(callback, performanceCore);
      activity.getWindow().setCallback(observableCallback);
    }
    // Starts made from an activity go through that activity's own instrumentation field, so each
    // new activity is hooked here as well as ActivityThread.
    InstrumentationHook.hookStartActivityFromActivity(activity, instrumentationProxy);

    FpsMonitor fpsMonitor = performanceCore.getPerformanceMonitor(FpsMonitor.class);
    if (fpsMonitor != null) {
      fpsMonitor.startCalculateLaunchFPS(activity.getClass().getName());
    }
    ActivityStatus activityStatus = new ActivityStatus(activity.getClass().getName());
    activityStatusList.push(activityStatus);
  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {
    String name = activity.getClass().getName();
    // Every entry with this class name is marked resumed, not just one instance.
    for (ActivityStatus activityStatus : activityStatusList) {
      if (TextUtils.equals(name, activityStatus.getName())) {
        activityStatus.setResumed(true);
      }
    }
    FpsMonitor fpsMonitor = performanceCore.getPerformanceMonitor(FpsMonitor.class);
    if (fpsMonitor != null) {
      // Under isLpos, sampling starts for any activity except the configured main one. Otherwise,
      // including the main activity under isLpos, it starts only if isSDK holds.
      if (BelvelioUtilsFunction.isLpos()
          && activity.getClass() != PerformanceManager.getPerformanceConfig().getAppMainActivity()) {
        fpsMonitor.startCalculatePageFPS(name);
      } else if (BelvelioUtilsFunction.isSDK()) {
        fpsMonitor.startCalculatePageFPS(name);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    String name = activity.getClass().getName();
    for (ActivityStatus activityStatus : activityStatusList) {
      if (TextUtils.equals(name, activityStatus.getName())) {
        activityStatus.setResumed(false);
      }
    }
    FpsMonitor fpsMonitor = performanceCore.getPerformanceMonitor(FpsMonitor.class);
    if (fpsMonitor != null) {
      // Stop is called in every mode, even where no sampling was started on resume.
      fpsMonitor.stopCalculatePageFPS(name);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    String name = activity.getClass().getName();
    for (ActivityStatus activityStatus : activityStatusList) {
      if (TextUtils.equals(name, activityStatus.getName())) {
        activityStatus.setStopped(true);
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    String name = activity.getClass().getName();
    Iterator<ActivityStatus> iterator = activityStatusList.iterator();
    // An explicit iterator allows removal while walking the list. Only the first entry with this
    // class name is dropped.
    while (iterator.hasNext()) {
      // The list is newest-first, so the first match is the most recently created instance of this
      // class. When several instances exist, that may not be the one being destroyed.
      if (TextUtils.equals(name, iterator.next().getName())) {
        iterator.remove();
        break;
      }
    }
  }
}
