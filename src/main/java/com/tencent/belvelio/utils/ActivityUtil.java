/*
 * Picks the display an activity should start on, for both single- and dual-display devices.
 * resolveTargetScreen looks up the intent's explicit class name, or else every activity it
 * resolves to in this package, against two static rule tables: one keyed by class name and one
 * keyed by task affinity. startActivityOnScreen then starts it with a launch display chosen from
 * the platform's display list. The other methods read which display an activity is on, map display
 * ids to screens and back, and push an activity's task to the front, retrying in the background
 * until it is top or three moves are spent.
 */
package com.tencent.belvelio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.tencent.belvelio.manager.DeviceManager;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /**
     * Rules keyed by an activity's task affinity; in resolveTargetScreen they are checked after
     * class-name rules for the same resolved activity, so a task rule wins when both match.
     */
    public static final Map<String, TargetScreen> taskScreenRules = new HashMap<>();
    /**
     * Rules keyed by fully qualified activity class name; entries are only added, never replaced,
     * through addScreenRuleByActivity.
     */
    public static final Map<String, TargetScreen> activityScreenRules = new HashMap<>();

    static {
        // 配置apk不同的Activity或不同的Task, 需要支持在哪一块屏幕上显示
        taskScreenRules.put("com.tencent.belvelio:frontScreen", TargetScreen.FRONT);
        taskScreenRules.put("com.tencent.belvelio:backScreen", TargetScreen.BACK);

        activityScreenRules.put("com.tencent.belvelio.mainmode.MainActivity", TargetScreen.FRONT);
    }

    /**
     * 指定Activity类, 要求跳转转到哪块屏幕
     */
    public synchronized static void addActivityScreenRule(Class<? extends Activity> clazz, TargetScreen screen) {
        // Goes through addScreenRuleByActivity, so a class that already has a rule keeps its first
        // screen and the new one is dropped.
        addScreenRuleByActivity(clazz.getName(), screen);
    }

    /**
     * 自动根据intent,判断应该显示在哪块屏幕上
     */
    public static boolean startActivityAuto(Context context, Intent intent) {
        // On a single display, or with a null context or intent, the screen is AUTO and the
        // activity starts with no launch display.
        TargetScreen screen = resolveTargetScreen(context, intent);
        return startActivityOnScreen(context, intent, screen);
    }

    /**
     * 显示在背面屏幕上
     */
    public static boolean startActivityOnBackScreen(Context context, Intent intent) {
        // Without a second display, a BACK request falls back to AUTO rather than naming a display
        // that is not there.
        if (DeviceManager.isDualDisplay()) {
            return startActivityOnScreen(context, intent, TargetScreen.BACK);
        }
        XlogHelper.logDebug(TAG, "use TargetScreen.BACK in non double screen, instead of TargetScreen.AUTO");
        return startActivityOnScreen(context, intent, TargetScreen.AUTO);
    }

    /**
     * 显示在正面屏幕上
     */
    public static boolean startActivityOnFrontScreen(Context context, Intent intent) {
        if (DeviceManager.isDualDisplay()) {
            return startActivityOnScreen(context, intent, TargetScreen.FRONT);
        }
        XlogHelper.logDebug(TAG, "use TargetScreen.FRONT in non double screen, instead of TargetScreen.AUTO");
        return startActivityOnScreen(context, intent, TargetScreen.AUTO);
    }


    /**
     * Null, destroyed or finishing all count as not alive, so callbacks that arrive late can skip
     * work on a dying activity.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return !activity.isFinishing();
    }

    /**
     * Returns 1 on a single display, or when the lookup throws, including for a null activity on a
     * dual display.
     */
    public static int getActivityDisplayId(Activity activity) {
        int result = 1;
        if (!DeviceManager.isDualDisplay()) {
            return result;
        }
        try {
            if (activity != null) {
                result = activity.getWindowManager().getDefaultDisplay().getDisplayId();
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getActivityDisplayId exception", e);
        }
        return result;
    }

    /**
     * On a single display every activity counts as front; otherwise any display id other than 0
     * counts as front.
     */
    public static boolean isOnFrontScreen(Activity activity) {
        boolean onFront = true;
        if (!DeviceManager.isDualDisplay()) {
            return onFront;
        }
        onFront = activity.getWindowManager().getDefaultDisplay().getDisplayId() != 0;
        AppModuleProxy.getApi().isDebug();
        return onFront;
    }

    /**
     * Receives the outcome of bringActivityToFront, on the background thread that ran the last
     * check.
     */
    public interface TaskMoveCallback {
        void onResult(boolean success);
    }

    /**
     * 将Activity移动到前台
     */
    public static boolean moveTaskToFront(Context context, final Activity activity) {
        // Scans up to 100 running tasks and moves the first one whose top activity has the same
        // class name as the given activity; matching is by class, not by instance.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(
                    100);
            if (taskList == null) {
                return false;
            }

            for (ActivityManager.RunningTaskInfo task : taskList) {
                XlogHelper.logDebug(TAG, "task id: " + task.id + "topActivity: " + task.topActivity);
                if (task.topActivity != null && task.topActivity.getClassName().equals(activity.getClass().getName())) {
                    XlogHelper.logDebug(TAG, "moveTaskToFront for " + activity.getClass().getSimpleName());
                    // A true return only means the move was requested; bringActivityToFront checks
                    // afterwards whether the activity really became top.
                    activityManager.moveTaskToFront(task.id, 0);
                    return true;
                }
            }
        }
        return false;
    }

    public static void bringActivityToFront(final Context context, final Activity activity,
                                            final TaskMoveCallback callback) {
        // The first check runs on the normal background thread; retries are queued on the
        // single-thread executor.
        ThreadManager.getInstance().postToNormalThread(new Runnable() {

            // Kept on the Runnable instance, which reposts itself, so the count survives across
            // retries.
            int attempts = 0;

            @Override
            public void run() {
                XlogHelper.logDebug(TAG, "getTopActivityOfSystem: " + getTopActivityClassName(context));
                // Success is only reported when the system's top activity class equals this
                // activity's class; there is no time limit beyond the attempt count.
                if (TextUtils.equals(getTopActivityClassName(context), activity.getClass().getName())) {
                    XlogHelper.logDebug(TAG, "activity is top! return");
                    callback.onResult(true);
                    return;
                }
                // Allows three move attempts. Example: moves 1 to 3 succeed but the activity is
                // never top, so on the fourth run attempts becomes 4, moveTaskToFront is not
                // called and the callback gets false after about 600 ms of waiting.
                if (++attempts <= 3 && moveTaskToFront(context, activity)) {
                    XlogHelper.logDebug(TAG, "try move activity task success, wait..." + attempts);
                    ThreadManager.getInstance().postTaskOnSingleThreadDelay(this, 200L);
                } else {
                    XlogHelper.logDebug(TAG, "try move activity task failed, return");
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Returns AUTO when the platform reports at most one display; if DisplayManager is null, the
     * check is skipped and the id is mapped directly.
     */
    public static TargetScreen screenFromDisplayCode(int displayId) {
        TargetScreen screen;
        DisplayManager displayManager = (DisplayManager) AppGlobal.getContext().getSystemService(
                Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            Display[] displays = displayManager.getDisplays();
            if (displays == null || displays.length <= 1) {
                return TargetScreen.AUTO;
            }
        }
        // Ids 0 and 4 map to BACK, 1 and 3 to FRONT, and any other id, for example 2, to AUTO.
        switch (displayId) {
            case 0: {
                screen = TargetScreen.BACK;
                break;
            }
            case 1:
            case 3: {
                screen = TargetScreen.FRONT;
                break;
            }
            case 4: {
                screen = TargetScreen.BACK;
                break;
            }
            default: {
                screen = TargetScreen.AUTO;
                break;
            }
        }
        return screen;
    }

    /**
     * Returns 0 for one display; otherwise FRONT gives 1, BACK gives 0 and AUTO keeps the initial
     * 0.
     */
    public static int getDisplayIdForScreen(TargetScreen screen) {
        int displayId = 0;
        DisplayManager displayManager = (DisplayManager) AppGlobal.getContext().getSystemService(
                Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            Display[] displays = displayManager.getDisplays();
            if (displays == null || displays.length <= 1) {
                return displayId;
            }
        }
        if (screen == TargetScreen.FRONT) {
            displayId = 1;
        } else if (screen == TargetScreen.BACK) {
            displayId = 0;
        }
        return displayId;
    }

    public static synchronized void addScreenRuleByActivity(String activityClsName, TargetScreen screen) {
        // The first rule for a class wins; a later call with another screen is ignored without
        // logging.
        if (!activityScreenRules.containsKey(activityClsName)) {
            XlogHelper.logDebug(TAG, "addScreenRuleByActivity: activityClsName = " + activityClsName
                    + ", targetScreen = " + screen);
            activityScreenRules.put(activityClsName, screen);
        }
    }

    /**
     * Reads only the first entry of the task list as the top task; an empty list, missing service
     * or missing top activity gives an empty string, which never equals a class name.
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
            if (taskList == null || taskList.isEmpty()) {
                return "";
            }
            for (ActivityManager.RunningTaskInfo task : taskList) {
                XlogHelper.logDebug(TAG, "task id: " + task.id + ", activity: " + task.topActivity);
            }

            ActivityManager.RunningTaskInfo topTaskInfo = taskList.get(0);
            if (topTaskInfo != null && topTaskInfo.topActivity != null) {
                return topTaskInfo.topActivity.getClassName();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static TargetScreen resolveTargetScreen(Context context, Intent intent) {

        // Null input and single-display devices both give AUTO before any rule lookup.
        if (context == null || intent == null) {
            return TargetScreen.AUTO;
        }

        if (!DeviceManager.isDualDisplay()) {
            return TargetScreen.AUTO;
        }

        TargetScreen result = TargetScreen.AUTO;
        boolean result_found = false;

        // 检测Intent中是否直接指定了Activity名
        ComponentName component = intent.getComponent();
        // An explicit component is matched on its class name alone; on a hit the package query
        // below is skipped.
        if (component != null) {
            String activityClsName = component.getClassName();
            if (activityScreenRules.containsKey(activityClsName)) {
                result_found = true;
                result = activityScreenRules.get(activityClsName);
                XlogHelper.logDebug(TAG, "hit activity rule! found target screen: " + result);
            }
        }

        if (!result_found) { // 未命中Activity规则，需要根据条件匹配进行查询
            // Only activities that resolve as default-category targets are considered.
            List<ResolveInfo> list = context.getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : list) {
                String packageName = resolveInfo.activityInfo.packageName;
                String qualifiedCls = context.getPackageName();
                // Rules are applied only to resolved activities from this app's own package;
                // matches in other packages are logged nowhere and ignored.
                if (TextUtils.equals(qualifiedCls, packageName)) {
                    String activityName = resolveInfo.activityInfo.name;
                    String activityTask = resolveInfo.activityInfo.taskAffinity;
                    XlogHelper.logDebug(TAG, "activityName: " + activityName + ", activityTask: " + activityTask);
                    // With several resolved activities, every matching one overwrites the result,
                    // so the last match in the list decides.
                    if (activityScreenRules.containsKey(activityName)) {
                        result_found = true;
                        result = activityScreenRules.get(activityName);
                        XlogHelper.logDebug(TAG, "hit activity rule! found target screen: " + result);
                    }
                    if (taskScreenRules.containsKey(activityTask)) {
                        result_found = true;
                        result = taskScreenRules.get(activityTask);
                        XlogHelper.logDebug(TAG, "hit task rule! found target screen: " + result);
                    }
                }
            }
        }
        // With no match, the result is still the initial AUTO.
        if (!result_found) {
            XlogHelper.logDebug(TAG, "can't found target screen! usef auto");
        }
        return result;
    }

    public static boolean startActivityOnScreen(Context context, Intent intent, TargetScreen screen) {
        XlogHelper.logDebug(TAG, "startActivity: " + context + ", " + intent + ", " + screen);
        // Null context or intent is the only case that returns false; every other path starts the
        // activity and returns true.
        if (context == null || intent == null) {
            return false;
        }

        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the platform
        // refuses the start; the flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            XlogHelper.logDebug(TAG, "context is not a Activity, add new task flag");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            XlogHelper.logDebug(TAG, "context is a Activity, displaying screen: "
                    + getActivityDisplayingScreen((Activity) context));
        }

        // setLaunchDisplayId needs API 26, so on older versions, or for AUTO, the start goes to
        // the default path below.
        if (screen != TargetScreen.AUTO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityOptions options = ActivityOptions.makeBasic();
            DisplayManager displayManager = (DisplayManager) AppGlobal.getContext().getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                Display[] displays = displayManager.getDisplays();
                // FRONT uses the second entry of the platform's display list and BACK the first,
                // by their real display ids rather than the fixed numbers used in
                // getDisplayIdForScreen.
                if (displays != null && displays.length >= 2) {
                    switch (screen) {
                        case FRONT:
                            XlogHelper.logDebug(TAG, "startActivity on front screen: " + intent);
                            options.setLaunchDisplayId(displays[1].getDisplayId());
                            context.startActivity(intent, options.toBundle());
                            return true;
                        case BACK:
                            XlogHelper.logDebug(TAG, "startActivity on back screen: " + intent);
                            options.setLaunchDisplayId(displays[0].getDisplayId());
                            context.startActivity(intent, options.toBundle());
                            return true;
                        default:
                            break;
                    }
                } else if (displays != null) {
                    XlogHelper.logDebug(TAG, "error: displays length: " + displays.length);
                }
            } else {
                XlogHelper.logDebug(TAG, "error: DisplayManager is null");
            }
        }

        // Also reached when fewer than two displays are reported or DisplayManager is null, so a
        // screen request silently becomes a plain start.
        XlogHelper.logDebug(TAG, "startActivity by default: " + intent);
        context.startActivity(intent);
        return true;
    }

    /**
     * A null activity or a failed display lookup is caught and gives AUTO, as does any display id
     * other than 0 or 1.
     */
    public static TargetScreen getActivityDisplayingScreen(Activity activity) {
        try {
            if (activity.getWindowManager().getDefaultDisplay().getDisplayId() == 1) {
                return TargetScreen.FRONT;
            }
            if (activity.getWindowManager().getDefaultDisplay().getDisplayId() == 0) {
                return TargetScreen.BACK;
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getActivityDisplayingScreen exception", e);
        }
        return TargetScreen.AUTO;
    }

    /**
     * FRONT and BACK name a screen to launch on; AUTO leaves the choice to the platform.
     */
    public enum TargetScreen {
        FRONT,
        BACK,
        AUTO;

        /**
         * Gives readable names for the debug logs above; the default label falls through to AUTO's
         * text.
         */
        @Override
        public String toString() {
            switch (this) {
                case FRONT:
                    return "TargetScreen<Front>";
                case BACK:
                    return "TargetScreen<Back>";
                default:
                case AUTO:
                    return "TargetScreen<Auto>";
            }
        }
    }
}
