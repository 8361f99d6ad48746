/*
 * Holds one CPU core's report: its name, its usage, and its maximum, current and minimum
 * frequencies. It inherits the creation uptime from BaseCpuInfo. Values are set through the
 * constructor and setters, and each field's ReportProperty key names it in the report.
 */
package com.tencent.wxpayface.performance.cpu;

import com.tencent.belvelio.performance.base.ReportProperty;

/**
 * 包含了 CPU 名称，占用率，最大频率，最小频率和当前频率等信息
 */
public class CpuUsageInfo extends BaseCpuInfo {

    /**
     * The keys are the names these values carry in reports, so renaming a key changes the reported
     * output.
     */
    @ReportProperty(key = "sub_cpu_name")
    public String cpuName;
    @ReportProperty(key = "sub_cpu_max_freq")
    public String cpuMaxFreq;
    /**
     * The spelling "fraq" appears in the field, its accessors and its key alike, so any renaming
     * has to cover all of them together.
     */
    @ReportProperty(key = "sub_cpu_cur_fraq")
    public String cpuCurFraq;
    @ReportProperty(key = "sub_cpu_min_freq")
    public String cpuMinFreq;
    @ReportProperty(key = "sub_cpu_usage")
    public double cpuUsage;

    /**
     * Only the name is set here; the frequencies stay null and the usage stays 0.0 until their
     * setters run.
     */
    public CpuUsageInfo(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getCpuCurFraq() {
        return cpuCurFraq;
    }

    public String getCpuMaxFreq() {
        return cpuMaxFreq;
    }

    public String getCpuMinFreq() {
        return cpuMinFreq;
    }

    public String getCpuName() {
        return cpuName;
    }

    public double getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuCurFraq(String cpuCurFraq) {
        this.cpuCurFraq = cpuCurFraq;
    }

    public void setCpuMaxFreq(String cpuMaxFreq) {
        this.cpuMaxFreq = cpuMaxFreq;
    }

    public void setCpuMinFreq(String cpuMinFreq) {
        this.cpuMinFreq = cpuMinFreq;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setCpuUsage(double cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    @Override
    public String toString() {
        // Lists the five fields declared here but not the inherited uptime.
        return "CpuUsageInfo{" +
                "cpuName='" + cpuName + '\'' +
                ", cpuMaxFreq='" + cpuMaxFreq + '\'' +
                ", cpuCurFraq='" + cpuCurFraq + '\'' +
                ", cpuMinFreq='" + cpuMinFreq + '\'' +
                ", cpuUsage=" + cpuUsage +
                '}';
    }
}
