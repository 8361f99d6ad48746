/*
 * Instrumentation subclass that intercepts the seven-argument execStartActivity. Around the call
 * it invokes beforeStart and afterStart hooks with the target class name taken from the Intent.
 * The real start is delegated to the wrapped instrumentation mBase through reflection, since that
 * method is hidden from the public SDK. The base hooks only log; subclasses override them to begin
 * timing. mBase must be set through setInstrumentation before any start passes through.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationProxy extends Instrumentation {
  public static final String TAG = "Performance-Base-InstrumentationProxy";
  public Instrumentation mBase;

  /**
   * Returns null for a null intent or an implicit one without a component, such as an Intent built
   * only from an action. beforeStart then receives null, which startActivityLaunch ignores as an
   * empty name.
   */
  private String resolveIntent(Intent intent) {
    if (intent == null) {
      return null;
    }
    ComponentName componentName = intent.getComponent();
    return componentName != null ? componentName.getClassName() : null;
  }

  public void beforeStart(String clazzz) {
    Logger.d(TAG, "beforeStart:" + clazzz);
  }

  public void afterStart(String clazzz) {
    Logger.d(TAG, "afterStart:" + clazzz);
  }

  @SuppressLint("PrivateApi")
  public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
    // Without a delegate the start is dropped and null is returned, so no activity is launched.
    if (mBase == null) {
      Logger.e(TAG, "execStartActivity:mBase is null");
      return null;
    }
    String className = resolveIntent(intent);
    beforeStart(className);
    try {
      // The method is looked up on Instrumentation, its declaring class, and invoked on mBase, so
      // the wrapped instance's real implementation performs the start.
      Method execStartActivity = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
      execStartActivity.setAccessible(true);
      ActivityResult activityResult = (ActivityResult) execStartActivity.invoke(mBase, who, contextThread, token, target, intent, requestCode, options);
      // Runs here if the delegated call returns. If the delegated start throws, it runs in the
      // catch below and the exception is passed on to the caller.
      afterStart(className);
      return activityResult;
    } catch (InvocationTargetException e) {
      afterStart(className);
      // RuntimeExceptions and Errors from the real start, for example ActivityNotFoundException,
      // are rethrown unchanged, so callers see the same behavior as without the proxy. Checked
      // causes are only logged, and null is returned.
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      Logger.e(TAG, e);
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return null;
  }

  public final void setInstrumentation(Instrumentation instrumentation) {
    this.mBase = instrumentation;
  }
}
