/*
 * Swaps an InstrumentationProxy into two mInstrumentation fields by reflection: the process
 * ActivityThread's field and a given Activity's field. Each hook first stores the existing
 * instrumentation in the proxy as its delegate, then replaces the field with the proxy. A field
 * that already holds a proxy is left alone, so repeated hooking never wraps a proxy in another
 * proxy. Every reflection failure is logged and not rethrown.
 */
package com.tencent.belvelio.performance.base.module.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationHook {
  public static final String TAG = "Performance-Base-InstrumentationHook";

  @SuppressLint("PrivateApi")
  public static Object getActivityThread() {
    try {
      Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
      Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
      currentActivityThreadMethod.setAccessible(true);
      // currentActivityThread is static, so the class object passed as the receiver is ignored.
      // Null is returned on any failure, and the caller then skips the hook.
      return currentActivityThreadMethod.invoke(activityThreadClazz);
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
    return null;
  }

  public static void hookStartActivityFormContext(InstrumentationProxy instrumentationProxy) {
    if (instrumentationProxy == null) {
      return;
    }
    Object activityThread = getActivityThread();
    if (activityThread == null) {
      return;
    }
    try {
      Class<?> activityThreadClazz = activityThread.getClass();

      Field instrumentationField = activityThreadClazz.getDeclaredField("mInstrumentation");
      instrumentationField.setAccessible(true);
      Object instrumentation = instrumentationField.get(activityThread);

      // This guard makes the hook idempotent. Without it, the proxy could become its own delegate
      // and recurse on every start.
      if (!(instrumentation instanceof InstrumentationProxy)) {
        instrumentationProxy.setInstrumentation((Instrumentation) instrumentation);
        instrumentationField.set(activityThread, instrumentationProxy);
      }
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
  }

  public static void hookStartActivityFromActivity(Activity activity, InstrumentationProxy instrumentationProxy) {
    if (activity == null || instrumentationProxy == null) {
      return;
    }
    try {
      // The field is looked up on Activity.class because it is declared there. getDeclaredField on
      // activity.getClass(), a subclass, would not find it.
      Field mInstrumentation = Activity.class.getDeclaredField("mInstrumentation");
      mInstrumentation.setAccessible(true);
      Object instrumentation = mInstrumentation.get(activity);
      if (!(instrumentation instanceof InstrumentationProxy)) {
        instrumentationProxy.setInstrumentation((Instrumentation) instrumentation);
        mInstrumentation.set(activity, instrumentationProxy);
      }
    } catch (Exception e) {
      Logger.e(TAG, e);
    }
  }
}
