package com.tencent.wxpayface.performance.cpu;

import android.os.Process;

import com.tencent.wxpayface.performance.cpu.utils.CpuUtils;

/**
 * Debug view of this process's CPU time between two update() calls.
 */
public class ProcessCpuTracker {

    public final boolean includeThreads;
    public ProcessCpuStat lastStat;
    public ProcessCpuStat currentStat;

    public ProcessCpuTracker(boolean includeThreads) {
        this.includeThreads = includeThreads;
    }

    public void init() {
        currentStat = CpuUtils.extractProcessCpuStatInfo(null);
    }

    public void update() {
        lastStat = currentStat;
        currentStat = CpuUtils.extractProcessCpuStatInfo(null);
    }

    public String printCurrentState(long now) {
        StringBuilder sb = new StringBuilder("CPU usage of pid ").append(Process.myPid()).append(" at ").append(now);
        if (lastStat == null || currentStat == null) {
            return sb.append(": no samples").toString();
        }
        long uptimeDiff = currentStat.getUptime() - lastStat.getUptime();
        double ticks = currentStat.computeProcessTime() - lastStat.computeProcessTime();
        sb.append(" over ").append(uptimeDiff).append("ms: ")
                .append(currentStat.utime - lastStat.utime).append(" user + ")
                .append(currentStat.stime - lastStat.stime).append(" kernel ticks");
        if (uptimeDiff > 0) {
            sb.append(" (").append(ticks / uptimeDiff * 1000).append("%)");
        }
        return sb.toString();
    }
}
