/*
 * Resolves which Android process the code runs in and caches the answer in static volatile fields;
 * it also offers a helper that exits the process after a delay. getProcessName fills the name
 * cache from ActivityManager via queryProcessName. isMainProcess and isIotServiceProcess compare
 * that name against the app's declared process name or a fixed name. A null lookup result is not
 * cached, so later calls retry it.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.log2.LogFacade;
import app.thread.ThreadManager;

import java.util.List;

public class ProcessUtils2 {
	public static volatile String cachedProcessName;
	public static volatile Boolean cachedIsMainProcess;
	public static Object processLock = new Object();
	public static final Object mainProcessLock = new Object();

	public static void killSelf(){
		LogFacade.warn("devuser", "尽量少用killSelf呀。。。。");
		// The exit runs from a task posted with a 500 ms delay rather than inline.
		ThreadManager.getInstance().postTaskDelayed(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		},500L);
	}

	public static boolean isMainProcess(Context context) {
		// mainProcessLock is held while getProcessName takes processLock, so code taking both must
		// keep that order.
		synchronized (mainProcessLock) {
			if (cachedIsMainProcess != null) {
				return cachedIsMainProcess;
			}
			if (context == null) {
				return false;
			}
			String currentProcessName = getProcessName(context);
			if (currentProcessName == null) {
				return false;
			}
			// Only a non-null name reaches here, so this true/false answer is cached for later
			// calls, while the earlier null cases stay uncached.
			cachedIsMainProcess = currentProcessName
					.equals(context.getApplicationInfo().processName);
			return cachedIsMainProcess;
		}
	}

	public static String getProcessName(Context context) {
		synchronized (processLock) {
			if (cachedProcessName != null) {
				return cachedProcessName;
			}
			cachedProcessName = queryProcessName(context);
			return cachedProcessName;
		}
	}

	public static String queryProcessName(Context context) {
		if (context == null) {
			return null;
		}
		try {
			int pid = android.os.Process.myPid();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans running processes for the entry whose pid matches this process; if none
			// matches, the list is null or empty, or the call throws, null is returned.
			List<ActivityManager.RunningAppProcessInfo> maList = am.getRunningAppProcesses();
			if (maList != null && maList.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo process:maList) {
					if (process != null && process.pid == pid) {
						return process.processName;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isIotServiceProcess(Context context){
		synchronized (mainProcessLock) {
			if (context == null) {
				return false;
			}
			String currentProcessName = getProcessName(context);
			if (currentProcessName == null) {
				return false;
			}
			// Unlike isMainProcess, this result isn't cached; it reuses the cached name and
			// compares it with a fixed process name via TextUtils.equals, which is null-safe.
			return TextUtils.equals(currentProcessName,"com.tencent.belvelio.iotservice.core");
		}

	}
}
