package com.tencent.wxpayface.performance.cpu;

import com.tencent.belvelio.performance.base.ReportProperty;

import java.util.Map;

/**
 * What CpuMonitor reports under Device_Cpu_Report.
 */
public class DeviceCpuInfo extends BaseCpuInfo {

    @ReportProperty(key = "process_name", onlyReportOnMainProcess = false)
    public String processName;
    @ReportProperty(key = "pid", onlyReportOnMainProcess = false)
    public int pid;
    @ReportProperty(key = "cpu_name")
    public String cpuName;
    @ReportProperty(key = "cpu_count")
    public int cpuCount;
    @ReportProperty(key = "device_total_cpu_usage")
    public double deviceTotalCpuUsage;
    @ReportProperty(key = "process_total_cpu_usage", onlyReportOnMainProcess = false)
    public double processTotalCpuUsage;
    @ReportProperty(key = "process_android_cpu_usage", onlyReportOnMainProcess = false)
    public String processAndroidCpuUsage;
    @ReportProperty(key = "user_cpu_usage")
    public double userCpuUsage;
    @ReportProperty(key = "kernel_cpu_usage")
    public double kernelCpuUsage;
    @ReportProperty(key = "iowait_cpu_usage")
    public double iowaitCpuUsage;
    @ReportProperty(key = "irq_cpu_usage")
    public double irqCpuUsage;
    @ReportProperty(key = "softirq_cpu_usage")
    public double softirqCpuUsage;
    @ReportProperty(key = "cpu_temperature")
    public double cpuTemperature;
    @ReportProperty(key = "cpu_usage_info")
    public Map<String, CpuUsageInfo> cpuUsageInfoMap;

    public DeviceCpuInfo(String processName) {
        this.processName = processName;
    }

    /**
     * Clears every figure but the process name before a new round.
     */
    public void reset() {
        pid = 0;
        cpuName = null;
        cpuCount = 0;
        deviceTotalCpuUsage = 0;
        processTotalCpuUsage = 0;
        processAndroidCpuUsage = null;
        userCpuUsage = 0;
        kernelCpuUsage = 0;
        iowaitCpuUsage = 0;
        irqCpuUsage = 0;
        softirqCpuUsage = 0;
        cpuTemperature = 0;
        cpuUsageInfoMap = null;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setDeviceTotalCpuUsage(double deviceTotalCpuUsage) {
        this.deviceTotalCpuUsage = deviceTotalCpuUsage;
    }

    public void setProcessTotalCpuUsage(double processTotalCpuUsage) {
        this.processTotalCpuUsage = processTotalCpuUsage;
    }

    public void setProcessAndroidCpuUsage(String processAndroidCpuUsage) {
        this.processAndroidCpuUsage = processAndroidCpuUsage;
    }

    public void setUserCpuUsage(double userCpuUsage) {
        this.userCpuUsage = userCpuUsage;
    }

    public void setKernelCpuUsage(double kernelCpuUsage) {
        this.kernelCpuUsage = kernelCpuUsage;
    }

    public void setIowaitCpuUsage(double iowaitCpuUsage) {
        this.iowaitCpuUsage = iowaitCpuUsage;
    }

    public void setIrqCpuUsage(double irqCpuUsage) {
        this.irqCpuUsage = irqCpuUsage;
    }

    public void setSoftirqCpuUsage(double softirqCpuUsage) {
        this.softirqCpuUsage = softirqCpuUsage;
    }

    public void setCpuTemperature(double cpuTemperature) {
        this.cpuTemperature = cpuTemperature;
    }

    public void setCpuUsageInfoMap(Map<String, CpuUsageInfo> cpuUsageInfoMap) {
        this.cpuUsageInfoMap = cpuUsageInfoMap;
    }

    @Override
    public String toString() {
        return "DeviceCpuInfo{" +
                "processName='" + processName + '\'' +
                ", pid=" + pid +
                ", cpuName='" + cpuName + '\'' +
                ", cpuCount=" + cpuCount +
                ", deviceTotalCpuUsage=" + deviceTotalCpuUsage +
                ", processTotalCpuUsage=" + processTotalCpuUsage +
                ", processAndroidCpuUsage='" + processAndroidCpuUsage + '\'' +
                ", userCpuUsage=" + userCpuUsage +
                ", kernelCpuUsage=" + kernelCpuUsage +
                ", iowaitCpuUsage=" + iowaitCpuUsage +
                ", irqCpuUsage=" + irqCpuUsage +
                ", softirqCpuUsage=" + softirqCpuUsage +
                ", cpuTemperature=" + cpuTemperature +
                ", cpuUsageInfoMap=" + cpuUsageInfoMap +
                '}';
    }
}
