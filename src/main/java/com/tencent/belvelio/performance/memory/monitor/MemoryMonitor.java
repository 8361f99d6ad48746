/*
 * Samples this process's memory on each update, checks it against low-memory thresholds, and sends
 * the sample on each report call. update() replaces processMemoryInfo with a fresh parse of
 * Debug.MemoryInfo and then runs reportLowMemory(), so the checks always read the newest sample.
 * report() sends that same sample and, in debug mode only, asks the snapshot handler to upload
 * stored snapshots. onStarted() installs a crash handler as the thread default and registers the
 * snapshot handler with the dispatcher, and onExited() sets the previous default back.
 */
package com.tencent.belvelio.performance.memory.monitor;

import android.os.Debug;
import android.os.SystemClock;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.function.OrderDispatcher;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.wxpayface.performance.memory.DeviceMemoryInfo;
import com.tencent.belvelio.performance.memory.MemoryInfoParser;
import com.tencent.belvelio.performance.memory.PerformanceCrashHandler;
import com.tencent.belvelio.performance.memory.ProcessMemoryInfo;
import com.tencent.belvelio.performance.memory.hprof.HprofLogTaskHandler;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class MemoryMonitor extends PerformanceMonitor {
    public static final String TAG = "Performance-Memory-MemoryMonitor";
    public static final String ACTION = "Device_Memory_Report";

    /**
     * One instance is used by the crash handler, the low-memory checks, the upload step and the
     * dispatcher registration.
     */
    public final HprofLogTaskHandler hprofLogTaskHandler;
    public final PerformanceCrashHandler performanceCrashHandler;

    // 进程内存信息
    public ProcessMemoryInfo processMemoryInfo;

    public MemoryMonitor(PerformanceCore performanceCore) {
        super(performanceCore);
        hprofLogTaskHandler = new HprofLogTaskHandler(performanceCore);
        // The current default handler is read here, before onStarted() replaces it, so the crash
        // handler receives whatever handler was the default when this monitor was built.
        performanceCrashHandler = new PerformanceCrashHandler(hprofLogTaskHandler, performanceCore.getProcessName(),
                Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * 检测设备是否处于低内存状态
     *
     * @return true表示内存已告急
     */
    private boolean checkDeviceLowMemory() {
        float memoryUsage = 0;
        if (processMemoryInfo.getTotalRAM() > 0) {
            // This is the fraction of device RAM in use. For example, total 4000 and available 500
            // give 1 - 0.125 = 0.875, which is at least 0.85 and triggers the report; when total
            // RAM is not positive the value stays 0.
            memoryUsage = 1 - (float) processMemoryInfo.getAvailableRAM() / processMemoryInfo.getTotalRAM();
        }

        Logger.i(TAG, "checkDeviceLowMemory, memoryUsage:" + memoryUsage);
        // 占比达到85%视为内存告急, 100%表示采集数据不正确, 不触发内存快照
        if (memoryUsage >= 0.85f && memoryUsage < 1.0f) {
            Logger.w(TAG, "checkDeviceLowMemory:" + memoryUsage);
            // 上报设备内存不足
            PerformanceReportUtils.reportDeviceLowMemory(
                    performanceCore.getAppLaunchDuration(), memoryUsage);
            // 生成快照文件进行分析
            hprofLogTaskHandler.handleLowMemHprofData(PerformanceManager.getContext(), 2, 1);
            return true;
        }

        return false;
    }

    private boolean checkProcessLowMemory() {
        int javaHeap = processMemoryInfo.getJavaHeap();
        long maxMemory = Runtime.getRuntime().maxMemory();
        float memoryUsage = 0;
        if (javaHeap > 0 && maxMemory > 0) {
            // Runtime.maxMemory() is in bytes and is divided by 1024 here, so the ratio is only
            // meaningful if getJavaHeap() is in kilobytes. For example, a 536870912-byte limit
            // becomes 524288, and a heap of 450000 gives about 0.858, which triggers; a
            // non-positive value on either side leaves usage at 0.
            memoryUsage = (float) javaHeap / ((float) maxMemory / 1024);
        }

        Logger.i(TAG, "checkProcessLowMemory, maxMemory:" + maxMemory + ", memoryUsage:" + memoryUsage);
        // java堆内存已使用超过使用上限的85%表示内存告急, 100%表示采集数据不正确, 不触发内存快照
        if (memoryUsage >= 0.85f && memoryUsage < 1.0f) {
            Logger.w(TAG, "checkProcessLowMemory:" + memoryUsage);
            // 上报内存不足
            PerformanceReportUtils.reportProcessLowMemory(
                    performanceCore.getAppLaunchDuration(), memoryUsage);
            // 生成快照文件进行分析
            hprofLogTaskHandler.handleLowMemHprofData(PerformanceManager.getContext(), 2, 1);
            return true;
        }
        return false;
    }

    /**
     * 上报内存告急
     */
    private void reportLowMemory() {
        // The field is null before the first update() and after any update whose parse fails.
        if (processMemoryInfo == null) {
            return;
        }

        // 先检测进程, 再检测设备
        if (checkProcessLowMemory()) {
            return;
        }
        checkDeviceLowMemory();
    }

    private void reportMemoryInfo() {
        if (processMemoryInfo == null) {
            Logger.w(TAG, "processMemoryInfo is null");
            return;
        }

        // 生成上报数据并上报进程内存性能信息
        reportPerformance(ACTION, PerformanceReportUtils.generateReportMap(processMemoryInfo));
    }

    private void uploadHprofData() {
        // Outside debug mode, neither OOM nor low-memory snapshots are uploaded from here.
        if (!PerformanceManager.getPerformanceConfig().isDebugModel()) {
            return;
        }

        // 上传OOM的快照文件
        hprofLogTaskHandler.handleOOMHprofData(PerformanceManager.getContext(), 0, 4, false);

        // 上传内存告急的快照文件
        hprofLogTaskHandler.handleLowMemHprofData(PerformanceManager.getContext(), 0, 8);
    }

    public HprofLogTaskHandler getHprofLogTaskHandler() {
        return hprofLogTaskHandler;
    }

    @Override
    public void onExited() {
        // 还原java默认异常捕获方式
        Thread.setDefaultUncaughtExceptionHandler(performanceCrashHandler.getUncaughtExceptionHandler());
    }

    @Override
    public void onStarted() {
        // 重新设定自定义的异常捕获方法
        Thread.setDefaultUncaughtExceptionHandler(performanceCrashHandler);

        // 向OrderDispatcher注册任务处理器，处理生成内存快照文件任务
        OrderDispatcher orderDispatcher = performanceCore.getOrderDispatcher();
        if (orderDispatcher != null) {
            orderDispatcher.registerTaskHandler("3000", hprofLogTaskHandler);
        }
    }

    @Override
    public void report() {
        // 上报内存性能数据
        reportMemoryInfo();
        // 上传内存快照文件
        uploadHprofData();
    }

    @Override
    public void update() {
        Logger.d(TAG, "start update memory info in process:" + performanceCore.getProcessName());

        // 更新进程内存信息
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // The previous sample is overwritten even when parsing returns null, so a failed update
        // leaves report() with nothing to send.
        processMemoryInfo = MemoryInfoParser.parseProcessMemoryInfo(performanceCore.getProcessName(), memoryInfo);

        if (processMemoryInfo != null) {
            processMemoryInfo.setLaunchDuration(performanceCore.getAppLaunchDuration());
            processMemoryInfo.setSystemBootDuration(SystemClock.elapsedRealtime());
            processMemoryInfo.printMemoryInfo();
            // 判断是否需要触发快照上报
            reportLowMemory();
        }

        // 获取并打印设备内存信息
        DeviceMemoryInfo deviceMemoryInfo = MemoryInfoParser.parseDeviceMemoryInfo();
        if (deviceMemoryInfo != null) {
            deviceMemoryInfo.printMemoryInfo();
        }
    }
}
