/*
 * Turns pairs of CPU samples into usage ratios: device-wide figures from the first entry of a stat
 * list, per-core figures from the later entries, and process figures from a fresh read of the
 * named process. Each result compares the current sample with a stored earlier one. Device entries
 * are matched by name, and the process sample is held in previousProcessCpuStat. Nothing here
 * updates those earlier samples, so the caller must store them through
 * clearAndGetPreviousDeviceCpuStatList and setPreviousProcessCpuStat. Until one exists, the
 * methods return 0. Results are rounded to three decimals with MathUtils.format.
 */
package com.tencent.wxpayface.performance.cpu;

import android.text.TextUtils;

import com.tencent.belvelio.performance.base.utils.MathUtils;
import com.tencent.wxpayface.performance.cpu.utils.CpuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpuCalculator {

    public static final String TAG = CpuTag.TAG + "CpuCalculator";

    /**
     * Earlier device samples, searched by name; the caller refills this same list in place after
     * clearing it.
     */
    public List<DeviceCpuStat> previousDeviceCpuStatList = new ArrayList<>();
    /**
     * Volatile because one thread may write it through the setter while the calculators and getPid
     * read it on another.
     */
    public volatile ProcessCpuStat previousProcessCpuStat;
    public String processName;

    public CpuCalculator(String processName) {
        this.processName = processName;
    }

    /**
     * 计算设备 IO 等待的 CPU 占用率
     */
    public double calculateIowaitCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        // Stays 0 when the list is empty or no earlier sample has the same name. Otherwise it is
        // the growth in iowait divided by the growth in total time, both read from the list's
        // first entry.
        double iowaitCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(0);
            DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
            if (previousDeviceCpuStat != null) {
                iowaitCpuUsage = (deviceCpuStat.getIowait() - previousDeviceCpuStat.getIowait())
                        / (deviceCpuStat.computeTotalTime() - previousDeviceCpuStat.computeTotalTime());
            }
        }
        return MathUtils.format(iowaitCpuUsage, 3);
    }

    /**
     * 计算设备硬中断的 CPU 占用率
     */
    public double calculateIrqCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        double irqCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(0);
            DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
            if (previousDeviceCpuStat != null) {
                irqCpuUsage = (deviceCpuStat.getIrq() - previousDeviceCpuStat.getIrq())
                        / (deviceCpuStat.computeTotalTime() - previousDeviceCpuStat.computeTotalTime());
            }
        }
        return MathUtils.format(irqCpuUsage, 3);
    }

    /**
     * 计算设备内核态的 CPU 占用率
     */
    public double calculateKernelCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        double kernelCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(0);
            DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
            if (previousDeviceCpuStat != null) {
                kernelCpuUsage = (deviceCpuStat.getSystem() - previousDeviceCpuStat.getSystem())
                        / (deviceCpuStat.computeTotalTime() - previousDeviceCpuStat.computeTotalTime());
            }
        }
        return MathUtils.format(kernelCpuUsage, 3);
    }

    /**
     * 计算设备软中断的 CPU 占用率
     */
    public double calculateSoftIrqCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        double softIrqCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(0);
            DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
            if (previousDeviceCpuStat != null) {
                softIrqCpuUsage = (deviceCpuStat.getSoftirq() - previousDeviceCpuStat.getSoftirq())
                        / (deviceCpuStat.computeTotalTime() - previousDeviceCpuStat.computeTotalTime());
            }
        }
        return MathUtils.format(softIrqCpuUsage, 3);
    }

    /**
     * 计算设备用户态的 CPU 占用率
     */
    public double calculateUserCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        double userCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(0);
            DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
            if (previousDeviceCpuStat != null) {
                // The user share uses computeUserTime rather than a single raw field. Its
                // difference is divided by the same total-time growth as the other device ratios.
                userCpuUsage = (deviceCpuStat.computeUserTime() - previousDeviceCpuStat.computeUserTime())
                        / (deviceCpuStat.computeTotalTime() - previousDeviceCpuStat.computeTotalTime());
            }
        }
        return MathUtils.format(userCpuUsage, 3);
    }

    /**
     * 计算设备总共的 CPU 占用率
     */
    public double calculateDeviceTotalCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        double deviceTotalCpuUsage = 0;
        if (!deviceCpuStatList.isEmpty()) {
            // Only the first entry is used here; calculateDeviceEachCpuUsage reads the entries
            // after it.
            deviceTotalCpuUsage = calculateDeviceSingleCpuUsage(deviceCpuStatList.get(0));
        }
        return MathUtils.format(deviceTotalCpuUsage, 3);
    }

    /**
     * 计算设备每个 CPU 核的占用率
     *
     * @return 每个 CPU 核的占用情况，key 为 CPU 核的名称，value 为当前 CPU 核的占用率
     */
    public Map<String, Double> calculateDeviceEachCpuUsage(List<DeviceCpuStat> deviceCpuStatList) {
        // 记录每个 CPU 占用率的总和
        double totalEachCpuUsage = 0;
        // 每个 CPU 核的占用率
        Map<String, Double> eachCpuUsage = new HashMap<>();
        if (!deviceCpuStatList.isEmpty()) {
            // Starts at index 1 because the entry at index 0 is the one the device-wide methods
            // read. A list with only that entry gives an empty map.
            for (int i = 1; i < deviceCpuStatList.size(); i++) {
                DeviceCpuStat deviceCpuStat = deviceCpuStatList.get(i);
                double usage = calculateDeviceSingleCpuUsage(deviceCpuStat);
                // Keyed by core name, so a later entry with a duplicate name replaces the earlier
                // value.
                eachCpuUsage.put(deviceCpuStat.getName(), usage);
                totalEachCpuUsage += usage;
            }
            totalEachCpuUsage = totalEachCpuUsage / (deviceCpuStatList.size() - 1);
        }
        MathUtils.format(totalEachCpuUsage, 3);
        return eachCpuUsage;
    }

    /**
     * Same ratio as calculateProcessCpuUsage, but it is not divided by the core count and the
     * result is returned as text with a percent sign. For example, process time growing by 50 over
     * 1000 ms of uptime gives 50 followed by "%".
     */
    public String calculateAndroidProcessCpuUsage() {
        double processCpuUsage = 0;
        // Reads the process sample fresh on every call and does not keep it, so calling this twice
        // reuses the same earlier sample.
        ProcessCpuStat processCpuStat = CpuUtils.extractProcessCpuStatInfo(processName);
        if (processCpuStat != null && previousProcessCpuStat != null) {
            float processUptimeDiff = processCpuStat.getUptime() - previousProcessCpuStat.getUptime();
            double totalProcessTimeDiff = processCpuStat.computeProcessTime() - previousProcessCpuStat.computeProcessTime();
            processCpuUsage = (totalProcessTimeDiff / processUptimeDiff) * 1000;
        }
        return MathUtils.format(processCpuUsage, 3) + "%";
    }

    /**
     * 计算进程总共的 CPU 占用率
     */
    public double calculateProcessCpuUsage(int deviceTotalCpuCorePool) {
        double processCpuUsage = 0;
        ProcessCpuStat processCpuStat = CpuUtils.extractProcessCpuStatInfo(processName);
        // A core count of zero or less returns 0 instead of dividing by it.
        if (processCpuStat != null && previousProcessCpuStat != null && deviceTotalCpuCorePool > 0) {
            float processUptimeDiff = (float) processCpuStat.getUptime() - previousProcessCpuStat.getUptime();
            double totalProcessTimeDiff = processCpuStat.computeProcessTime() - previousProcessCpuStat.computeProcessTime();
            // Example: process time growing by 50 over 1000 ms of uptime on 4 cores gives 50 /
            // 1000 * 1000 = 50, and 50 / (4 * 100) = 0.125.
            processCpuUsage = ((totalProcessTimeDiff / processUptimeDiff) * 1000) / (deviceTotalCpuCorePool * 100);
        }
        return MathUtils.format(processCpuUsage, 3);
    }

    private double calculateDeviceSingleCpuUsage(DeviceCpuStat deviceCpuStat) {
        double cpuUsage = 0;
        DeviceCpuStat previousDeviceCpuStat = getPreviousDeviceCpuStat(deviceCpuStat.getName());
        if (previousDeviceCpuStat != null) {
            double totalTimePrevious = previousDeviceCpuStat.computeTotalTime();
            double totalTime = deviceCpuStat.computeTotalTime();
            double totalTimeDiff = totalTime - totalTimePrevious;
            double idleTimeDiff = deviceCpuStat.getIdle() - previousDeviceCpuStat.getIdle();
            // Busy share is the non-idle part of the elapsed total. For example, total time
            // growing from 1000 to 1600 while idle grows from 700 to 1000 gives (600 - 300) / 600
            // = 0.5.
            cpuUsage = (totalTimeDiff - idleTimeDiff) / totalTimeDiff;
        }
        return MathUtils.format(cpuUsage, 3);
    }

    /**
     * Linear search that returns the first sample with a matching name. TextUtils.equals also
     * treats two null names as equal; null means no earlier sample.
     */
    private DeviceCpuStat getPreviousDeviceCpuStat(String cpuName) {
        for (DeviceCpuStat deviceCpuStat : previousDeviceCpuStatList) {
            if (TextUtils.equals(deviceCpuStat.getName(), cpuName)) {
                return deviceCpuStat;
            }
        }
        return null;
    }

    public void setPreviousProcessCpuStat(ProcessCpuStat previousProcessCpuStat) {
        this.previousProcessCpuStat = previousProcessCpuStat;
    }

    /**
     * Returns the live list held by this calculator, not a copy, so whatever the caller adds
     * becomes the baseline for the next calculations.
     */
    public List<DeviceCpuStat> clearAndGetPreviousDeviceCpuStatList() {
        previousDeviceCpuStatList.clear();
        return previousDeviceCpuStatList;
    }

    /**
     * 获取当前绑定的进程id
     *
     * @return 获取进程 id
     */
    public int getPid() {
        // Falls back to the calling process's own id until a process sample has been stored.
        if (previousProcessCpuStat != null) {
            return previousProcessCpuStat.getPid();
        }
        return android.os.Process.myPid();
    }
}
