/*
 * Finds the current process's name by matching its pid in the ActivityManager's list of running
 * processes, and caches it. It then answers whether this is the main process (the name equals the
 * application's default process name) or the process with a fixed back-screen name. Each cache is
 * guarded by its own lock. A null name is not cached, so lookups are retried until one succeeds.
 */
package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessNameUtil
{
    public static volatile String cachedProcessName;
    public static final Object boolLock = new Object();
    public static volatile Boolean cachedIsMainProcess;
    public static Object nameLock = new Object();


    /**
     * 当前是否是背屏进程
     *
     * @param context Context
     */
    public static boolean isBackScreenProcess(Context context)
    {
        String prcName = getProcessName(context);
        if (!TextUtils.isEmpty(prcName)) {
            return prcName.equals("com.tencent.wxpayface:backScreen");
        }
        return false;
    }

    /**
     * 当前是否是主进程
     *
     * @param context Context
     */
    public static boolean isMainProcess(Context context)
    {
        synchronized (boolLock) {
            // A cached answer is returned without touching context; a null context or an unknown
            // name returns false without caching, so a later call can still decide.
            if (cachedIsMainProcess != null) {
                return cachedIsMainProcess;
            }

            if (context == null) {
                return false;
            }

            String procname = getProcessName(context);
            if (procname == null) {
                return false;
            }

            cachedIsMainProcess = (procname.equals(context.getApplicationInfo().processName));
            return cachedIsMainProcess;
        }
    }


    public static String getProcessName(Context context)
    {
        synchronized (nameLock) {
            // cachedProcessName stays null when the lookup fails, so the next call queries
            // ActivityManager again.
            if (cachedProcessName != null) {
                return cachedProcessName;
            }

            cachedProcessName = fetchProcessName(context);
            return cachedProcessName;
        }
    }


    public static String fetchProcessName(Context context)
    {
        if (context == null) {
            return null;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
            String name = null;

            // No matching pid, an empty list or any exception yields null.
            if (processList != null && processList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                    if (appProcess != null && appProcess.pid == pid) {
                        name = appProcess.processName;
                        break;
                    }
                }
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
