/*
 * Identifies the current process by name and caches the answer for the life of the process. The
 * name is read from the ActivityManager's running-process list by matching this pid. The name
 * checks and the main-process test all go through that cache. A shutdown path releases the camera,
 * posts an event in the main process and exits shortly after.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.camera2.CameraController;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

public class ProcessUtils3 {
    /**
     * Holds true in the main process once computed and stays null until then.
     */
    private static volatile Boolean cachedSecondaryFlag;
    /**
     * Only a non-null read is cached, so a failed lookup is retried on the next call.
     */
    private static volatile String cachedProcessName;

    private static final Object mainLock = new Object();

    //判断是否是LeakCanary / BlockCanary进程
    public static boolean isLeakCanaryProcess(Context context) {
        String processName = getProcessName(context);
        // Names are compared exactly against fixed process names, and a null or empty name gives
        // false.
        if (!TextUtils.isEmpty(processName)) {
            return (processName.equals("com.tencent.belvelio:leakcanary") ||
                    processName.equals("com.tencent.belvelio:blockcanary"));
        }
        return false;
    }

    //判断是否是背屏进程
    public static boolean isBackScreenProcess(Context context) {
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            return (processName.equals("com.tencent.belvelio:backScreen"));
        }
        return false;
    }

    public static boolean isIlinkServiceProcess(Context context) {
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            return (processName.equals("com.tencent.ilink.ServiceProcess"));
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        synchronized (mainLock) {
            // A cached result is returned even for a null context.
            if (cachedSecondaryFlag != null) {
                return cachedSecondaryFlag;
            }
            // Without a context the answer is false but is not cached, so a later call with a
            // context still computes it.
            if (context == null) {
                return false;
            }
            String processName = getProcessName(context);
            if (processName == null) {
                return false;
            }
            // The main process is the one whose name equals the application's declared process
            // name, which by default is the package name.
            cachedSecondaryFlag = processName.equals(context.getApplicationInfo().processName);
            return cachedSecondaryFlag;
        }
    }

    /**
     * isMainProcess takes mainLock and then this lock; nothing in this class takes them in the
     * other order.
     */
    private static Object processNameLock = new Object();

    public static String getProcessName(Context context) {
        synchronized (processNameLock) {
            if (cachedProcessName != null) {
                return cachedProcessName;
            }
            cachedProcessName = readProcessName(context);
            return cachedProcessName;
        }
    }

    private static String readProcessName(Context context) {
        if (null == context) {
            return null;
        }
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                    .getRunningAppProcesses();
            // getRunningAppProcesses can return null. No match for this pid, or any exception,
            // gives null.
            if (procList != null && procList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
                    if (appProcess != null && appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //尽量少用killSelf啊。。。。
    public static void killSelf() {
        XlogHelper.logWarnMessage("devuser","尽量少用killSelf呀。。。。");

        CameraController.getInstance().release("ProcessUtils");

        if ((ProcessUtils3.isMainProcess(AppGlobal.getContext()))) {
            EventBus eventBus = EventBus.getInstance();
            eventBus.post("TmpAction", 14004);
        }
        // The exit runs 500 ms later as a separate single-thread task. killSelf therefore returns
        // at once, with the camera release and event post already issued.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500L);

    }
}
