/*
 * Wraps an Activity window's Window.Callback and forwards every callback unchanged to the wrapped
 * one. It treats the first time the window gains focus as the point where the activity launch is
 * finished. At that point it ends the launch timing in the LaunchTracker under the activity's
 * class name, and stops the FPS monitor's launch sampling for the same name.
 * PerformanceActivityLifecycle installs this wrapper in onActivityCreated and also starts both
 * measurements, so the class-name keys used on the two sides must match.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.module.fps.FpsMonitor;

/**
 * 包装Activity的Window.Callback,首次获得焦点时结束启动耗时统计
 *
 */
public class ActivityLaunchCallback implements Window.Callback {
  public static final String TAG = "Performance-Base-ActivityLaunchCallback";
  /**
   * The window's previous callback, usually the Activity itself. Every override delegates to it,
   * so the Activity's own input, menu, panel and focus handling keep working behind the wrapper.
   */
  public final Window.Callback callback;
  public final PerformanceCore performanceCore;
  /**
   * One-shot flag that stays true until the first focus gain. Later focus changes, such as after a
   * dialog closes or when returning to the app, never end the launch timing a second time.
   */
  public boolean firstFocused = true;

  public ActivityLaunchCallback(Window.Callback callback, PerformanceCore performanceCore) {
    this.callback = callback;
    this.performanceCore = performanceCore;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return callback.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return callback.dispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return callback.dispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return callback.dispatchTrackballEvent(event);
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return callback.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return callback.dispatchPopulateAccessibilityEvent(event);
  }

  @Override public View onCreatePanelView(int featureId) {
    return callback.onCreatePanelView(featureId);
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    return callback.onCreatePanelMenu(featureId, menu);
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    return callback.onPreparePanel(featureId, view, menu);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    return callback.onMenuOpened(featureId, menu);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    return callback.onMenuItemSelected(featureId, item);
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    callback.onWindowAttributesChanged(attrs);
  }

  @Override
  public void onContentChanged() {
    callback.onContentChanged();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // The wrapped callback is told about the focus change first. The timing is closed afterwards
    // and does not alter what the Activity sees.
    callback.onWindowFocusChanged(hasFocus);
    if (hasFocus && firstFocused) {
      firstFocused = false;
      // Timing ends only when the wrapped callback is the Activity itself. If another wrapper was
      // installed before this one, the flag is still cleared, so this launch is never ended here.
      if (callback instanceof Activity) {
        onLaunchFinished((Activity) callback);
      }
    }
  }

  /**
   * Both ends are keyed by the fully qualified class name, for example com.example.MainActivity,
   * which must equal the Intent component name recorded at start. If no start was recorded under
   * that name, endActivityLaunch does nothing.
   */
  public void onLaunchFinished(Activity activity) {
    String activityName = activity.getClass().getName();
    performanceCore.getLaunchTracker().endActivityLaunch(activityName);
    FpsMonitor fpsMonitor = performanceCore.getPerformanceMonitor(FpsMonitor.class);
    if (fpsMonitor != null) {
      fpsMonitor.stopCalculateLaunchFPS(activity.getClass().getName());
    }
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    callback.onPanelClosed(featureId, menu);
  }

  @Override public boolean onSearchRequested(SearchEvent searchEvent) {
    return callback.onSearchRequested(searchEvent);
  }

  @Override
  public boolean onSearchRequested() {
    return callback.onSearchRequested();
  }

  /**
   * The parameter shadows the field, so this.callback is required to reach the wrapped window
   * callback rather than the ActionMode callback.
   */
  @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    return this.callback.onWindowStartingActionMode(callback, type);
  }

  @Override public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    return this.callback.onWindowStartingActionMode(callback);
  }

  @Override public void onActionModeStarted(ActionMode mode) {
    callback.onActionModeStarted(mode);
  }

  @Override public void onActionModeFinished(ActionMode mode) {
    callback.onActionModeFinished(mode);
  }

  @Override
  public void onAttachedToWindow() {
    callback.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    callback.onDetachedFromWindow();
  }
}
