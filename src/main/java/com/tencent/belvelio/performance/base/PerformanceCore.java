/*
 * Runs the performance monitors of one process. Monitors are kept by class name in a locked map,
 * started together, then polled on the handler created here. startCollectPerformanceData starts
 * each monitor and schedules monitorTask, which updates every monitor and reports only when this
 * process is listed in the config. It then refreshes the IoT-process flag and reschedules itself.
 * The core also records launch timing through LaunchTracker and holds a locked map of named
 * Runnable tasks plus an optional OrderDispatcher.
 */
package com.tencent.belvelio.performance.base;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.function.OrderDispatcher;
import com.tencent.belvelio.performance.base.module.launch.LaunchTracker;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PerformanceCore {

    public static final String TAG = "Performance-Base-PerformanceCore";

    /**
     * Keyed by each monitor's fully qualified class name. Every access holds this map's lock, and
     * loops either copy the map under the lock or run inside it.
     */
    public final Map<String, PerformanceMonitor> performanceMonitorMap;
    public final String processName;
    public final String packageName;

    public final Handler handler;
    public PerformanceConfig performanceConfig;
    public final LaunchTracker launchTracker;
    /**
     * Refreshed on each monitorTask run, so between runs it holds the last checked value.
     */
    public boolean iotProcessExisted;

    public final Map<String, Runnable> taskMap;

    public PerformanceCore(Context context, PerformanceConfig performanceConfig) {
        this.packageName = context.getPackageName();
        this.performanceMonitorMap = new HashMap<>();
        // A null config falls back to a default PerformanceConfig, so the field is set after
        // construction.
        if (performanceConfig != null) {
            this.performanceConfig = performanceConfig;
        } else {
            this.performanceConfig = new PerformanceConfig();
        }
        this.handler = PerformanceThreadUtils.createHandler("performance_thread");
        this.processName = ProcessUtils.getCurProcName(context);
        this.launchTracker = new LaunchTracker();
        this.iotProcessExisted = ProcessUtils.isIotProcessExisted(context);
        this.taskMap = new HashMap<>();
        Logger.d(TAG, "iotProcessExisted:" + iotProcessExisted);
    }

    public final Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "execute performance monitor task...");
            Map<String, PerformanceMonitor> copy;
            // The map is copied under its lock so monitors can be added or removed while this loop
            // calls update and report without holding the lock.
            synchronized (performanceMonitorMap) {
                copy = new HashMap<>(performanceMonitorMap);
            }
            for (Map.Entry<String, PerformanceMonitor> entry : copy.entrySet()) {
                PerformanceMonitor performanceMonitor = entry.getValue();
                try {
                    performanceMonitor.update();
                    if (performanceConfig.getReportProcessList().contains(processName)) {
                        performanceMonitor.report();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "monitorTask", e);
                }
            }

            iotProcessExisted = ProcessUtils.isIotProcessExisted(PerformanceManager.getContext());

            // Reschedules using the config held by PerformanceManager, so PerformanceManager.init
            // must have run.
            handler.postDelayed(monitorTask, PerformanceManager.getPerformanceConfig().getMonitorInterval());
        }
    };

    /**
     * Android names the main process after the package; for example, package com.example.app with
     * process com.example.app:push is not main.
     */
    public boolean isMainProcess() {
        return TextUtils.equals(packageName, processName);
    }

    public boolean isIotProcessExisted() {
        return iotProcessExisted;
    }

    public void startProcessLaunch() {
        launchTracker.startAppLaunch(processName);
    }

    public void endProcessLaunch() {
        launchTracker.endAppLaunch(processName);
    }

    public long getAppLaunchDuration() {
        // The launch time comes from the uptimeMillis clock (LaunchTracker). Example: launch at
        // 10000 ms and now 12500 ms gives 2500.
        return SystemClock.uptimeMillis() - launchTracker.getAppLaunchTime();
    }

    public LaunchTracker getLaunchTracker() {
        return launchTracker;
    }

    public PerformanceConfig getPerformanceConfig() {
        return performanceConfig;
    }

    public String getProcessName() {
        return processName;
    }

    public void startCollectPerformanceData() {
        Map<String, PerformanceMonitor> copy;
        synchronized (performanceMonitorMap) {
            copy = new HashMap<>(performanceMonitorMap);
        }
        for (Map.Entry<String, PerformanceMonitor> entry : copy.entrySet()) {
            entry.getValue().start();
        }
        // Pending callbacks are dropped first, so repeated calls restart the cycle instead of
        // running parallel chains; the first run comes 5000 ms later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(monitorTask, 5000);
    }

    public void registerPerformanceMonitor(PerformanceMonitor performanceMonitor) {
        synchronized (performanceMonitorMap) {
            // A second monitor of the same class replaces the first, because the key is the class
            // name.
            performanceMonitorMap.put(performanceMonitor.getClass().getName(), performanceMonitor);
            Logger.d(TAG, "register performance monitor:" + performanceMonitor.getClass().getName());
        }
    }

    public synchronized <T extends PerformanceMonitor> T getPerformanceMonitor(Class<T> clazz) {
        synchronized (performanceMonitorMap) {
            Set<Map.Entry<String, PerformanceMonitor>> set = performanceMonitorMap.entrySet();
            for (Map.Entry<String, PerformanceMonitor> entry : set) {
                // Needs an exact class match, so a subclass instance does not match its parent
                // class; returns null when nothing matches.
                if (entry.getValue().getClass() == clazz) {
                    return (T) entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The name must be the fully qualified class name used as the key at registration.
     */
    public void removePerformanceMonitor(String name) {
        synchronized (performanceMonitorMap) {
            PerformanceMonitor performanceMonitor = performanceMonitorMap.remove(name);
            if (performanceMonitor != null) {
                Logger.d(TAG, "remove performance monitor:" + performanceMonitor);
            }
        }
    }

    public void clearPerformanceMonitor() {
        synchronized (performanceMonitorMap) {
            performanceMonitorMap.clear();
            Logger.d(TAG, "clear performance monitor");
        }
    }

    public OrderDispatcher orderDispatcher;

    public void setOrderDispatcher(OrderDispatcher orderDispatcher) {
        this.orderDispatcher = orderDispatcher;
    }

    public OrderDispatcher getOrderDispatcher() {
        return orderDispatcher;
    }

    public void addTask(String taskId, Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (taskMap) {
            // Any task already under this id is dropped before the new one is stored; a null task
            // was ignored above without touching the map.
            taskMap.remove(taskId);
            taskMap.put(taskId, task);
        }
        Logger.d(TAG, "addTask:" + task);
    }

    public Runnable getTask(String taskId) {
        // A null or empty id returns null without reading the map.
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }

        synchronized (taskMap) {
            return taskMap.get(taskId);
        }
    }

    public void removeTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        synchronized (taskMap) {
            taskMap.remove(taskId);
        }
        Logger.d(TAG, "removeTask:" + taskId + ", size:" + taskMap.size());
    }
}
