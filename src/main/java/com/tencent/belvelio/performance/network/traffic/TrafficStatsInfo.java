/*
 * Holds one snapshot of a package's network byte counts (total, mobile and app-level, each split
 * into sent and received) plus a separate set of carried-over totals. add folds another snapshot's
 * live counters into the carried-over set, sub removes them, and move copies another snapshot's
 * carried-over set outright. compute adds the carried-over set onto the live counters and reports
 * whether every result is non-negative; revert subtracts it again, so the two must be called in
 * pairs. The app-level pair takes part only while adjustAppUsed is true, and only fields marked
 * with ReportProperty carry a report key.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.ReportProperty;
import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;
import com.tencent.belvelio.performance.base.utils.DateUtils;

/**
 * 流量统计信息
 */
public class TrafficStatsInfo extends BasePerformanceInfo {

    @ReportProperty(key = "package_name")
    public String packageName;
    @ReportProperty(key = "system_boot_time")
    public long systemBootTime; // 系统启动时间
    /**
     * Set by add and move to the other snapshot's start time, and by sub to this object's own
     * updateTime.
     */
    public long startTime; // 开始统计的时间
    public long updateTime; // 上次记录的时间

    @ReportProperty(key = "total_tx_bytes")
    public long totalTxBytes; // 总发送的流量，单位字节
    @ReportProperty(key = "total_rx_bytes")
    public long totalRxBytes; // 总接收的流量，单位字节

    @ReportProperty(key = "mobile_tx_bytes")
    public long mobileTxBytes; // 移动网络发送的流量，单位字节
    @ReportProperty(key = "mobile_rx_bytes")
    public long mobileRxBytes; // 移动网络接收的流量，单位字节

    @ReportProperty(key = "app_used_tx_bytes")
    public long appUsedTxBytes; // app发送流量，单位字节
    @ReportProperty(key = "app_used_rx_bytes")
    public long appUsedRxBytes; // app接收流量，单位字节

    // 累计的总流量，compute时加上，revert时减去
    public long oldTotalTxBytes; // 累计总发送的流量，单位字节
    public long oldTotalRxBytes; // 累计总接收的流量，单位字节

    // 累计的移动网络流量，compute时加上，revert时减去
    public long oldMobileTxBytes; // 累计移动网络发送的流量，单位字节
    public long oldMobileRxBytes; // 累计移动网络接收的流量，单位字节

    // 累计的app流量，仅在adjustAppUsed为true时参与计算
    public long oldAppUsedTxBytes; // 累计app使用的发送字节
    public long oldAppUsedRxBytes; // 累计app使用的接收字节

    /**
     * Read afresh by each add, sub, move, compute and revert; flipping it between compute and
     * revert leaves the app-level counters with the carried-over amount still added, or subtracted
     * without ever having been added.
     */
    public boolean adjustAppUsed = true; // 是否调整app使用的流量

    /**
     * Increments only the live counter and leaves the carried-over fields alone, so a later revert
     * still removes exactly what compute added.
     */
    public void addAppUsedRxBytes(long rxBytes) {
        appUsedRxBytes += rxBytes;
    }

    public void addAppUsedTxBytes(long txBytes) {
        appUsedTxBytes += txBytes;
    }

    public void addMobileRxBytes(long rxBytes) {
        this.mobileRxBytes += rxBytes;
    }

    public void addMobileTxBytes(long txBytes) {
        this.mobileTxBytes += txBytes;
    }

    public void addTotalRxBytes(long rxBytes) {
        totalRxBytes += rxBytes;
    }

    public void addTotalTxBytes(long txBytes) {
        totalTxBytes += txBytes;
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }

    /**
     * Not idempotent: each call adds the carried-over totals again, so a second call without
     * revert counts them twice. Example: totalTxBytes 500 with oldTotalTxBytes 1200 becomes 1700,
     * and revert brings it back to 500.
     */
    public boolean compute() {
        totalTxBytes += oldTotalTxBytes;
        totalRxBytes += oldTotalRxBytes;
        mobileTxBytes += oldMobileTxBytes;
        mobileRxBytes += oldMobileRxBytes;

        if (adjustAppUsed) {
            appUsedTxBytes += oldAppUsedTxBytes;
            appUsedRxBytes += oldAppUsedRxBytes;
        }

        // A negative result, such as one left after sub pushed a carried-over field below zero,
        // makes this false; the fields keep their summed values either way, so revert is still
        // needed to restore them.
        return totalTxBytes >= 0 && totalRxBytes >= 0 && mobileTxBytes >= 0 && mobileRxBytes >= 0
                && appUsedTxBytes >= 0 && appUsedRxBytes >= 0;
    }

    public long getAppUsedRxBytes() {
        return appUsedRxBytes;
    }

    public long getAppUsedTxBytes() {
        return appUsedTxBytes;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getSystemBootTime() {
        return systemBootTime;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isAdjustAppUsed() {
        return adjustAppUsed;
    }

    /**
     * Mirror of compute, gated on the same flag; it assumes the carried-over fields are unchanged
     * since compute, because an add, sub or move in between makes it subtract a different amount
     * than was added.
     */
    public void revert() {
        totalTxBytes -= oldTotalTxBytes;
        totalRxBytes -= oldTotalRxBytes;
        mobileTxBytes -= oldMobileTxBytes;
        mobileRxBytes -= oldMobileRxBytes;

        if (adjustAppUsed) {
            appUsedTxBytes -= oldAppUsedTxBytes;
            appUsedRxBytes -= oldAppUsedRxBytes;
        }
    }

    public void setAdjustAppUsed(boolean adjustAppUsed) {
        this.adjustAppUsed = adjustAppUsed;
    }

    public void setAppUsedRxBytes(long appUsedRxBytes) {
        this.appUsedRxBytes = appUsedRxBytes;
    }

    public void setAppUsedTxBytes(long appUsedTxBytes) {
        this.appUsedTxBytes = appUsedTxBytes;
    }

    public void setMobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public void setMobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSystemBootTime(long systemBootTime) {
        this.systemBootTime = systemBootTime;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }

    public void setTotalTxBytes(long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accumulates the other snapshot's live counters, not its carried-over ones, into this
     * object's carried-over fields and takes over its start time. Example: oldTotalRxBytes 1000
     * plus other.totalRxBytes 300 gives 1300. A null argument changes nothing.
     */
    public void add(TrafficStatsInfo trafficStatsInfo) {
        if (trafficStatsInfo == null) {
            return;
        }

        startTime = trafficStatsInfo.startTime;

        if (adjustAppUsed) {
            oldAppUsedRxBytes += trafficStatsInfo.appUsedRxBytes;
            oldAppUsedTxBytes += trafficStatsInfo.appUsedTxBytes;
        }

        oldMobileRxBytes += trafficStatsInfo.mobileRxBytes;
        oldMobileTxBytes += trafficStatsInfo.mobileTxBytes;

        oldTotalRxBytes += trafficStatsInfo.totalRxBytes;
        oldTotalTxBytes += trafficStatsInfo.totalTxBytes;
    }

    /**
     * Inverse of add on the carried-over fields, which can go negative when more is removed than
     * was added; unlike add, the start time moves to this object's own updateTime rather than the
     * argument's.
     */
    public void sub(TrafficStatsInfo trafficStatsInfo) {
        if (trafficStatsInfo == null) {
            return;
        }

        startTime = updateTime;

        if (adjustAppUsed) {
            oldAppUsedRxBytes -= trafficStatsInfo.appUsedRxBytes;
            oldAppUsedTxBytes -= trafficStatsInfo.appUsedTxBytes;
        }

        oldMobileRxBytes -= trafficStatsInfo.mobileRxBytes;
        oldMobileTxBytes -= trafficStatsInfo.mobileTxBytes;

        oldTotalRxBytes -= trafficStatsInfo.totalRxBytes;
        oldTotalTxBytes -= trafficStatsInfo.totalTxBytes;
    }

    /**
     * Replaces rather than accumulates: the carried-over fields become copies of the other's
     * carried-over fields and its live counters are ignored; with adjustAppUsed false the
     * app-level pair keeps its own values.
     */
    public void move(TrafficStatsInfo trafficStatsInfo) {
        if (trafficStatsInfo == null) {
            return;
        }

        startTime = trafficStatsInfo.startTime;

        if (adjustAppUsed) {
            oldAppUsedRxBytes = trafficStatsInfo.oldAppUsedRxBytes;
            oldAppUsedTxBytes = trafficStatsInfo.oldAppUsedTxBytes;
        }

        oldMobileRxBytes = trafficStatsInfo.oldMobileRxBytes;
        oldMobileTxBytes = trafficStatsInfo.oldMobileTxBytes;

        oldTotalRxBytes = trafficStatsInfo.oldTotalRxBytes;
        oldTotalTxBytes = trafficStatsInfo.oldTotalTxBytes;
    }

    @Override
    public String toString() {
        // Times pass through DateUtils.formatTime and byte counts through
        // Formatter.formatFileSize, which uses the context from PerformanceManager.getContext() to
        // produce human-readable sizes.
        return "TrafficStatsInfo{" +
                "packageName='" + packageName + '\'' +
                ", systemBootTime=" + DateUtils.formatTime(systemBootTime) +
                ", startTime=" + DateUtils.formatTime(startTime) +
                ", updateTime=" + DateUtils.formatTime(updateTime) +
                ", totalTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), totalTxBytes) +
                ", totalRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), totalRxBytes) +
                ", mobileTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), mobileTxBytes) +
                ", mobileRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), mobileRxBytes) +
                ", appUsedTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), appUsedTxBytes) +
                ", appUsedRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), appUsedRxBytes) +
                ", oldTotalTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldTotalTxBytes) +
                ", oldTotalRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldTotalRxBytes) +
                ", oldMobileTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldMobileTxBytes) +
                ", oldMobileRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldMobileRxBytes) +
                ", oldAppUsedTxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldAppUsedTxBytes) +
                ", oldAppUsedRxBytes=" + Formatter.formatFileSize(PerformanceManager.getContext(), oldAppUsedRxBytes) +
                '}';
    }
}
