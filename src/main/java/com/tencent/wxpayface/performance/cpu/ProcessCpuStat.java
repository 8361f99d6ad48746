package com.tencent.wxpayface.performance.cpu;

import com.tencent.belvelio.performance.base.ReportProperty;

/**
 * The /proc/[pid]/stat line of a process: times in clock ticks; indexes are the line's columns.
 */
public class ProcessCpuStat extends BaseCpuInfo {

    public String processName;
    @ReportProperty(index = 0)
    public int pid;
    @ReportProperty(index = 13)
    public double utime;
    @ReportProperty(index = 14)
    public double stime;
    @ReportProperty(index = 15)
    public double cutime;
    @ReportProperty(index = 16)
    public double cstime;

    public ProcessCpuStat(String processName) {
        this.processName = processName;
    }

    public int getPid() {
        return pid;
    }

    public String getProcessName() {
        return processName;
    }

    public double computeProcessTime() {
        return utime + stime + cutime + cstime;
    }
}
