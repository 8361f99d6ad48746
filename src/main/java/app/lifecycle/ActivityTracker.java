/*
 * Follows Activity lifecycle callbacks to keep two stacks of weak references: activities created
 * and not yet destroyed, and activities started and not yet stopped. Each stack is locked on
 * itself, and addToStack and removeFromStack expect the caller to hold that lock. Weak references
 * let activities be garbage collected, and cleared references are pruned each time a stack
 * changes. Queries walk these stacks to find the top face or non-face activity, an activity by
 * class, or the last created one. A separate counter tracks SDK-mode activities that are reported
 * by explicit calls.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * 管理当前内存中存在的Activity，以及当前屏幕上正在显示的Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    // 记录当前屏幕上的Activity和 已创建的Activity的栈。
    public static Stack<WeakReference<Activity>> startedActivities = new Stack<>();
    /**
     * Ordered from oldest at the bottom to newest on top; an activity appears at most once.
     */
    public static Stack<WeakReference<Activity>> createdActivities = new Stack<>();
    // 记录当前屏幕上最上面的Activity的弱引用
    public WeakReference<Activity> currentActivityRef = null;

    /**
     * Not touched by lifecycle callbacks; changed only by onSdkModeActivityStarted and
     * onSdkModeActivityStopped.
     */
    public int sdkModeActivityCount = 0;

    /**
     * Holder class, so the shared tracker is created when it is first requested.
     */
    public static class SingletonHolder {
        public static ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public ActivityTracker() {
    }

    // ! activity onCreate之后调用
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized (createdActivities) {
            addToStack(createdActivities, activity);
        }
    }

    // ! activity onDestroyed之后调用
    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (createdActivities) {
            removeFromStack(createdActivities, activity);
        }
    }

    // ! activity onStarted之后调用
    @Override
    public void onActivityStarted(Activity activity) {
        // Set on every start and never cleared on stop, so getCurrentActivity returns the last
        // started activity until it is collected.
        currentActivityRef = new WeakReference<>(activity);
        synchronized (startedActivities) {
            addToStack(startedActivities, activity);
        }
    }

    // ! activity onStopped之后调用
    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (startedActivities) {
            removeFromStack(startedActivities, activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * 将activity实例存入内存栈中。
     *
     * @param stack    Activity栈
     * @param activity 即将入栈的Activity。
     */
    public final void addToStack(Stack<WeakReference<Activity>> stack, Activity activity) {
        // Drops any existing reference to the same activity and any cleared reference, then pushes
        // a new one, so a restarted activity moves to the top. Example: with [A, B, C] started, B
        // starting again gives [A, C, B].
        Iterator<WeakReference<Activity>> iter = stack.iterator();
        while (iter.hasNext()) {
            WeakReference<Activity> ref = iter.next();
            if (ref != null && ref.get() != null && ref.get() == activity) {
                iter.remove();
            } else if (ref == null || ref.get() == null) {
                iter.remove();
            }
        }
        stack.push(new WeakReference<Activity>(activity));
    }

    // ! 从栈中删除指定Activity及已被回收的引用
    public final void removeFromStack(Stack<WeakReference<Activity>> stack, Activity activity) {
        // Same pruning as addToStack but without the push; removing an activity that isn't in the
        // stack still clears dead references.
        Iterator<WeakReference<Activity>> iter = stack.iterator();
        while (iter.hasNext()) {
            WeakReference<Activity> ref = iter.next();
            if (ref != null && ref.get() != null && ref.get() == activity) {
                iter.remove();
            } else if (ref == null || ref.get() == null) {
                iter.remove();
            }
        }
    }

    /**
     * 获取当前已经创建Activity的个数
     *
     * @return Activity个数
     */
    public int getCreatedActivityCount() {
        synchronized (createdActivities) {
            return createdActivities.size();
        }
    }

    /**
     * SDK 模式下的 Activity 个数
     */
    public int getSdkModeActivityStartCount() {
        XlogHelper.logInfo("BelveLioActivityManager", "getSdkModeActivityStartCount: " +
                sdkModeActivityCount);
        return sdkModeActivityCount;
    }

    /**
     * 获取最近一次onStarted的Activity
     */
    public Activity getCurrentActivity() {
        Activity activity = null;
        if (currentActivityRef != null) {
            activity = currentActivityRef.get();
        }
        return activity;
    }

    /**
     * @return ! 刷脸UI以下的 (业务Activity)
     */
    public Activity getTopNonFaceActivity() {
        synchronized (startedActivities) {
            // Walks from the top of the stack, which is the end of the list, downward and returns
            // the first live activity for which ActivityUtil.isOnFrontScreen is false.
            for (int i = startedActivities.size() - 1; i >= 0; i--) {
                Activity ac = startedActivities.get(i).get();
                if (ac != null && !ActivityUtil.isOnFrontScreen(ac)) {
                    return ac;
                }
            }
            return null;
        }
    }

    /**
     * @return ! 顶层刷脸UI
     */
    public Activity getTopFaceActivity() {
        synchronized (startedActivities) {

            // Mirror of getTopNonFaceActivity: returns the topmost live activity for which
            // isOnFrontScreen is true.
            for (int i = startedActivities.size() - 1; i >= 0; i--) {
                Activity ac = startedActivities.get(i).get();
                if (ac != null && ActivityUtil.isOnFrontScreen(ac)) {
                    return ac;
                }
            }
            return null;
        }
    }

    // 通过类名查找Activity
    public <T> T findActivityByClass(Class<? extends Activity> clazz) {
        // Matches exact class names, so a subclass doesn't match. The oldest created match wins,
        // since iteration runs from the bottom. The result is cast unchecked to whatever T the
        // caller expects.
        if (clazz == null)
            return null;

        T result = null;
        synchronized (createdActivities) {
            for (WeakReference<Activity> ref : createdActivities) {
                if (ref == null || ref.get() == null) {
                    continue;
                }

                Activity caller = ref.get();
                if (caller == null) {
                    continue;
                }

                Class<?> clz = caller.getClass();
                if (clz != null && clz.getName().equals(clazz.getName())) {
                    result = (T) caller;
                    break;
                }
            }
        }

        return result;
    }

    // 找到当前应用内栈中最后的一个Activity
    public Activity getLastCreatedActivity() {
        Activity lastActivity = null;
        synchronized (createdActivities) {
            // Iterates from bottom to top and keeps overwriting, so the result is the newest live
            // created activity, or null when there is none.
            for (WeakReference<Activity> ref : createdActivities) {
                if (ref == null || ref.get() == null) {
                    continue;
                } else {
                    Activity activity = ref.get();
                    if (activity != null) {
                        XlogHelper.logDebug("BelveLioActivityManager", "activity: " + activity);
                        lastActivity = activity;
                    }
                }
            }
        }
        return lastActivity;
    }

    /**
     * Locks on the tracker instance, not on either stack.
     */
    synchronized public void onSdkModeActivityStarted() {
        XlogHelper.logInfo("BelveLioActivityManager", "onSdkModeActivityStarted");
        sdkModeActivityCount++;
    }

    synchronized public void onSdkModeActivityStopped() {
        XlogHelper.logInfo("BelveLioActivityManager", "onSdkModeActivityStopped");
        sdkModeActivityCount--;
        // Clamped so an unmatched stop can't drive the count negative: a stop at 0 gives -1, which
        // is reset to 0.
        if (sdkModeActivityCount <= 0) {
            sdkModeActivityCount = 0;
        }
    }
}
