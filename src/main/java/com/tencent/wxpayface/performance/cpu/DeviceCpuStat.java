package com.tencent.wxpayface.performance.cpu;

import com.tencent.belvelio.performance.base.ReportProperty;

/**
 * One "cpu"/"cpuN" line of /proc/stat, in clock ticks; indexes are the line's columns.
 */
public class DeviceCpuStat extends BaseCpuInfo {

    @ReportProperty(index = 0)
    public String name;
    @ReportProperty(index = 1)
    public double user;
    @ReportProperty(index = 2)
    public double nice;
    @ReportProperty(index = 3)
    public double system;
    @ReportProperty(index = 4)
    public double idle;
    @ReportProperty(index = 5)
    public double iowait;
    @ReportProperty(index = 6)
    public double irq;
    @ReportProperty(index = 7)
    public double softirq;

    public String getName() {
        return name;
    }

    public double getIdle() {
        return idle;
    }

    public double getIowait() {
        return iowait;
    }

    public double getIrq() {
        return irq;
    }

    public double getSoftirq() {
        return softirq;
    }

    public double getSystem() {
        return system;
    }

    public double computeUserTime() {
        return user + nice;
    }

    public double computeTotalTime() {
        return user + nice + system + idle + iowait + irq + softirq;
    }
}
