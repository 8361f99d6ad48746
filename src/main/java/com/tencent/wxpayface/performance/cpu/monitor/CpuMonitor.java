/*
 * Measures CPU load over a two-second window and reports it. update() sets the pending flag, then
 * a posted task reads the process and device CPU counters as a baseline. Two seconds later a
 * second task reads the device counters again, fills deviceCpuInfo with total, per-core, process,
 * user, kernel, iowait, irq and softirq usage plus temperature, and then clears the flag and
 * signals updateCondition. report() waits on that condition only while the flag is set, so it
 * sends data only when it follows update() and the compute step ends within five seconds.
 */
package com.tencent.wxpayface.performance.cpu.monitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.wxpayface.performance.cpu.CpuCalculator;
import com.tencent.wxpayface.performance.cpu.CpuUsageInfo;
import com.tencent.wxpayface.performance.cpu.DeviceCpuInfo;
import com.tencent.wxpayface.performance.cpu.DeviceCpuStat;
import com.tencent.wxpayface.performance.cpu.ProcessCpuStat;
import com.tencent.wxpayface.performance.cpu.ProcessCpuTracker;
import com.tencent.wxpayface.performance.cpu.utils.CpuUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class CpuMonitor extends PerformanceMonitor {

    public static final String TAG = "Performance-Cpu-CpuMonitor";

    public static final String ACTION = "Device_Cpu_Report";
    /**
     * Guards startUpdate and owns updateCondition, which finishUpdate signals when the compute
     * step ends.
     */
    public ReentrantLock updateLock;
    public Condition updateCondition;
    /**
     * Created on the first compute pass and reused on later passes; it is reset rather than
     * replaced.
     */
    public DeviceCpuInfo deviceCpuInfo;
    /**
     * True from update() until the delayed compute task finishes. reportCpuRunningInfo reads it
     * under updateLock to decide whether to wait.
     */
    public boolean startUpdate;
    /**
     * Receives the baseline process sample from the first pass and computes every usage figure
     * from the second pass's device list.
     */
    public CpuCalculator cpuCalculator;
    // for debug
    public ProcessCpuTracker processCpuTracker;


    public CpuMonitor(PerformanceCore performanceCore) {
        super(performanceCore);
        cpuCalculator = new CpuCalculator(performanceCore.getProcessName());
        updateLock = new ReentrantLock();
        updateCondition = updateLock.newCondition();
        // The tracker exists only in debug mode on Lollipop or later. Otherwise it stays null, and
        // the null checks in both posted tasks skip it.
        if (PerformanceManager.getPerformanceConfig().isDebugModel() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            processCpuTracker = new ProcessCpuTracker(false);
            processCpuTracker.init();
        }
    }

    @Override
    public void update() {
        // The flag is set before the sampling task is posted, so a report() arriving while the
        // two-second wait is running blocks instead of skipping.
        startUpdate();
        updateCpuRunningInfo();
    }

    @Override
    public void report() {
        reportCpuRunningInfo();
    }

    /**
     * Takes the baseline sample. The process stat is handed to the calculator, and the device
     * counters are written into the list the calculator returns rather than into a new list.
     */
    private void updateCpuRunningInfo() {
        PerformanceThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "updateCpuRunningInfo");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (processCpuTracker != null) {
                        processCpuTracker.update();
                    }
                }

                ProcessCpuStat processCpuStat = CpuUtils.extractProcessCpuStatInfo(performanceCore.getProcessName());
                cpuCalculator.setPreviousProcessCpuStat(processCpuStat);
                List<DeviceCpuStat> deviceCpuStatList = cpuCalculator.clearAndGetPreviousDeviceCpuStatList();
                CpuUtils.extractDeviceCpuStatInfo(deviceCpuStatList);

                // The second sample is scheduled only after the baseline has been read, so the
                // two-second window starts from that baseline.
                computeCpuRunningInfo();
            }
        });
    }

    /**
     * Runs 2000 ms after the baseline. It reads a fresh device stat list and, if the list has a
     * first entry, derives every usage field from it. finishUpdate runs whether or not the list
     * was filled, so a waiting report is woken either way.
     */
    private void computeCpuRunningInfo() {
        PerformanceThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "computeCpuRunningInfo");
                if (PerformanceManager.getPerformanceConfig().isDebugModel() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (processCpuTracker != null) {
                        processCpuTracker.update();
                        Logger.i(TAG, "cpuTrackerInfo:" + processCpuTracker.printCurrentState(SystemClock.uptimeMillis()));
                    }
                }
                // Reusing the object means a pass with an empty stat list leaves it reset, holding
                // only the pid, and it is still reported.
                if (deviceCpuInfo == null) {
                    deviceCpuInfo = new DeviceCpuInfo(performanceCore.getProcessName());
                } else {
                    deviceCpuInfo.reset();
                }
                deviceCpuInfo.setPid(cpuCalculator.getPid());
                List<DeviceCpuStat> deviceCpuStatList = new ArrayList<>();
                CpuUtils.extractDeviceCpuStatInfo(deviceCpuStatList);
                // The first entry supplies the CPU name, so an empty list or a null first entry
                // skips all usage fields.
                if (deviceCpuStatList.size() > 0 && deviceCpuStatList.get(0) != null) {
                    int cpuCount = CpuUtils.getCpuCount();
                    deviceCpuInfo.setCpuCount(cpuCount);
                    deviceCpuInfo.setCpuName(deviceCpuStatList.get(0).getName());

                    double deviceTotalCpuUsage = cpuCalculator.calculateDeviceTotalCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setDeviceTotalCpuUsage(deviceTotalCpuUsage);
                    Map<String, Double> deviceEachCpuUsageMap = cpuCalculator.calculateDeviceEachCpuUsage(deviceCpuStatList);
                    Map<String, CpuUsageInfo> cpuUsageInfoMap = getCpuUsageInfos(deviceEachCpuUsageMap);
                    deviceCpuInfo.setCpuUsageInfoMap(cpuUsageInfoMap);
                    // The core count is passed in so the process figure is scaled against all
                    // cores.
                    double processTotalCpuUsage = cpuCalculator.calculateProcessCpuUsage(cpuCount);
                    deviceCpuInfo.setProcessTotalCpuUsage(processTotalCpuUsage);
                    // A process figure at or above the device total is only logged; both values
                    // are kept as computed.
                    if (processTotalCpuUsage >= deviceTotalCpuUsage) {
                        Logger.w(TAG, "calculate cpu usage error, processTotalCpuUsage:" + processTotalCpuUsage +
                                ", deviceTotalCpuUsage:" + deviceTotalCpuUsage);
                    }

                    String androidCpuUsage = cpuCalculator.calculateAndroidProcessCpuUsage();
                    deviceCpuInfo.setProcessAndroidCpuUsage(androidCpuUsage);

                    double userCpuUsage = cpuCalculator.calculateUserCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setUserCpuUsage(userCpuUsage);
                    double kernelCpuUsage = cpuCalculator.calculateKernelCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setKernelCpuUsage(kernelCpuUsage);
                    double iowaitCpuUsage = cpuCalculator.calculateIowaitCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setIowaitCpuUsage(iowaitCpuUsage);
                    double irqCpuUsage = cpuCalculator.calculateIrqCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setIrqCpuUsage(irqCpuUsage);
                    double softIrqCpuUsage = cpuCalculator.calculateSoftIrqCpuUsage(deviceCpuStatList);
                    deviceCpuInfo.setSoftirqCpuUsage(softIrqCpuUsage);

                    double cpuTemperature = CpuUtils.getCpuTemperature();
                    deviceCpuInfo.setCpuTemperature(cpuTemperature);

                    Logger.i(TAG, "collect cpu data:" + deviceCpuInfo);
                }
                finishUpdate();
            }
        }, 2000);
    }

    /**
     * Builds the per-core entries through CpuUtils into an insertion-ordered map, then copies in
     * each core's usage where the keys match. For example, with two cores and a usage value for
     * only one, the other core's entry keeps its default usage, as does any null entry.
     */
    private Map<String, CpuUsageInfo> getCpuUsageInfos(Map<String, Double> deviceEachCpuUsage) {
        Map<String, CpuUsageInfo> cpuUsageInfos = new LinkedHashMap<>();
        CpuUtils.extractDeviceCpuInfo(cpuUsageInfos);
        Logger.d(TAG, "extractDeviceCpuInfo cpu core count:" + cpuUsageInfos.size());
        Set<Map.Entry<String, CpuUsageInfo>> cpuUsageInfoSet = cpuUsageInfos.entrySet();
        for (Map.Entry<String, CpuUsageInfo> entry : cpuUsageInfoSet) {
            Double value = deviceEachCpuUsage.get(entry.getKey());
            if (value != null && entry.getValue() != null) {
                entry.getValue().setCpuUsage(value);
            }
        }
        return cpuUsageInfos;
    }

    /**
     * await releases updateLock while waiting, which lets finishUpdate take it and signal. The
     * 5000 ms limit leaves about three seconds beyond the 2000 ms compute delay. On timeout
     * nothing is sent, and an interruption is caught and logged.
     */
    private void reportCpuRunningInfo() {
        updateLock.lock();
        try {
            // only reports while an update is pending
            if (startUpdate) {
                Logger.d(TAG, "reportCpuInfo await update");
                boolean result = updateCondition.await(5000, TimeUnit.MILLISECONDS);
                Logger.d(TAG, "reportCpuInfo await result:" + result);
                if (!result) {
                    Logger.w(TAG, "do not report cpu info:collect cpu info failed");
                    return;
                }
                if (deviceCpuInfo != null) {
                    reportPerformance(ACTION, PerformanceReportUtils.generateReportMap(deviceCpuInfo));
                } else {
                    Logger.w(TAG, "do not report cpu info:cpuUsageInfo is null");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            Logger.d(TAG, "reportCpuInfo startUpdate:" + startUpdate);
            updateLock.unlock();
        }
    }

    /**
     * Sets the pending flag under the same lock that report() uses when reading it.
     */
    private void startUpdate() {
        updateLock.lock();
        try {
            startUpdate = true;
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Clearing the flag before signalling means a later report() with no new update() sends
     * nothing. signal wakes only one waiting reporter.
     */
    private void finishUpdate() {
        updateLock.lock();
        try {
            startUpdate = false;
            updateCondition.signal();
            Logger.d(TAG, "signal update");
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Only the main process reports the board platform. A null or empty value is skipped, since
     * TextUtils.isEmpty treats both as empty.
     */
    @Override
    public void onStarted() {
        if (performanceCore.isMainProcess()) {
            String boardPlatform = CpuUtils.getCpuType();
            Logger.i(TAG, "cpu型号:" + boardPlatform);
            if (!TextUtils.isEmpty(boardPlatform)) {
                ReportFunction.newReport().addAction("device_info_action").addExt1
                        ("board_platform", boardPlatform).report();
            }
        }
    }
}
