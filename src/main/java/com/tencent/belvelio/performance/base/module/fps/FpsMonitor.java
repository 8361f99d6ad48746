/*
 * Coordinates FpsCallback instances. A long-lived normal callback in the main process is re-tagged
 * and sampled by update(). Per-activity launch and page callbacks are kept in fpsCallbackMap under
 * "tag_type" keys. Starting a launch or page measurement stops and drops any callback of the same
 * type, so the map holds at most one callback per type. report() sends the normal callback's
 * latest sample two seconds after it is called.
 */
package com.tencent.belvelio.performance.base.module.fps;

import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.module.launch.ActivityMonitor;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于监控Fps的管理类
 *
 */
public class FpsMonitor extends PerformanceMonitor {

    public final static String TAG = "Performance-Base-FpsMonitor";
    public final static String ACTION = "Device_Fps_Report";


    /**
     * 对Fps进行数据采集
     */
    public FpsCallback normalFpsCallback;

    /**
     * 记录当前全部的Callback
     */
    public Map<String, FpsCallback> fpsCallbackMap = new HashMap<>();

    public FpsMonitor(PerformanceCore core) {
        super(core);
    }


    private void startCalculateFPS(String tag, String type) {
        // The key joins tag and type, so tag "A" with type page gives "A_page".
        final String key = tag + "_" + type;
        Iterator<FpsCallback> iterator = fpsCallbackMap.values().iterator();
        while (iterator.hasNext()) {
            FpsCallback item = iterator.next();
            if (TextUtils.equals(item.getType(), type)) {
                // 停表统计，然后移除
                item.stopCalculateFPS();
                iterator.remove();
            }
        }
        FpsCallback fpsCallback = new FpsCallback(type, tag, performanceCore);
        fpsCallbackMap.put(key, fpsCallback);
        fpsCallback.startCalculateFPS();
    }

    private void stopCalculateFPS(String tag, String type) {
        final String key = tag + "_" + type;
        // Only a callback whose tag matches is stopped. If a later start for the same type has
        // already replaced it, this call does nothing.
        final FpsCallback removeItem = fpsCallbackMap.remove(key);
        if (null != removeItem) {
            removeItem.stopCalculateFPS();
        }
    }

    @Override
    public void report() {
        // normalFpsCallback is set only by update() in the main process, so report() depends on
        // update() having run there first.
        PerformanceThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fps上报
                reportPerformance(ACTION, PerformanceReportUtils.generateReportMap(normalFpsCallback.getFpsInfo()));
            }
        }, 2000L);
    }

    public void startCalculateLaunchFPS(String activityName) {
        startCalculateFPS(activityName, FpsCallback.LAUNCH);
    }

    public void startCalculatePageFPS(String activityName) {
        startCalculateFPS(activityName, FpsCallback.PAGE);
    }

    public void stopCalculateLaunchFPS(String activityName) {
        stopCalculateFPS(activityName, FpsCallback.LAUNCH);
    }

    public void stopCalculatePageFPS(String activityName) {
        stopCalculateFPS(activityName, FpsCallback.PAGE);
    }

    @Override
    public void update() {
        Logger.d(TAG, "start fps monitor");
        final ActivityMonitor activityMonitor = performanceCore.getPerformanceMonitor(ActivityMonitor.class);
        String topActivityName = null;
        if (null != activityMonitor) {
            topActivityName = activityMonitor.getTopActivityName();
        }
        // Only the main process gets a normal callback. In other processes update() does nothing
        // after the activity lookup.
        if (performanceCore.isMainProcess()) {
            // 主进程进行帧率采集
            if (null == normalFpsCallback) {
                normalFpsCallback = new FpsCallback(FpsCallback.NORMAL, topActivityName, performanceCore);
                normalFpsCallback.startCalculateFPS();
            } else {
                normalFpsCallback.getFpsInfo().setTag(topActivityName);
            }
            // After 1.5 s the rate is computed over all frames since the previous calculation, or
            // since the start, so the sample covers the whole span between calculations, not just
            // 1.5 s.
            PerformanceThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    normalFpsCallback.calculateFPS();
                    Logger.i(TAG, "帧率统计周期:"
                        + PerformanceManager.getPerformanceConfig().getMonitorInterval() + ", 当前帧率:"
                        + normalFpsCallback.getFpsInfo()
                    );
                }
            }, 1500L);
        }
    }
}
