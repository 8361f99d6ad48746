/*
 * Brings this app's task to the front by finding it among the running tasks.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import d.d.v.log.XlogHelper;

public class SystemHelper {
    /**
     * Scans at most 100 tasks from getRunningTasks for the first one whose top activity belongs to
     * this package, then moves that task to the front; moveTaskToFront needs the REORDER_TASKS
     * permission. A null context, a null ActivityManager or no matching task changes nothing.
     */
    public static void bringAppToFront(Context context) {
        if (context == null) return;
        XlogHelper.logInfo(SystemHelper.class.getSimpleName(), "setTopApp:" + context);
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            XlogHelper.logInfo(SystemHelper.class.getSimpleName(), "setTopApp activityManager is null");
            return;
        }

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(100);
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                if (runningTaskInfo == null
                        || runningTaskInfo.topActivity == null) {
                    continue;
                }
                String packageNameOfTopActivity = runningTaskInfo.topActivity
                        .getPackageName();
                if (TextUtils.equals(packageNameOfTopActivity, context.getPackageName())) {
                    // Flags 0 asks for none of the optional move behaviors, and the break means
                    // only the first matching task is moved.
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }
        }

    }
}
