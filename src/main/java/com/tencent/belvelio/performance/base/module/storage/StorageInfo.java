/*
 * Holds one snapshot of device storage figures as byte counts in public long fields, with a
 * matching getter and setter for each. StorageMonitor creates a fresh instance on every update and
 * passes it to StorageUtils.getStorageInfo to fill in. A field keeps its default of 0 unless
 * something sets it. toString renders each field as a readable size string for logging, using the
 * Context from PerformanceManager.
 */
package com.tencent.belvelio.performance.base.module.storage;

import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;

/**
 * 存储相关数据
 */
public class StorageInfo extends BasePerformanceInfo {

    //Data存储区的size
    public long dataStorageSize;
    //Data存储区的可用size
    public long dataStorageAvailableSize;
    //External存储区的size
    public long externalStorageSize;
    //External存储区的可用size
    public long externalStorageAvailableSize;

    //手机总存储大小
    public long totalStorageSize;
    //手机内已使用的存储大小
    public long usedStorageSize;
    //System存储区已使用的size
    public long systemSize;
    //手机可用的size
    public long availableStorageSize;

    //Apk所占存储大小
    public long apkSize;

    /**
     * StorageMonitor.report reads this and sends only this field.
     */
    public long getApkSize() {
        return apkSize;
    }

    /**
     * StorageMonitor's low-storage check uses this as the denominator of the hprof ratio; a value
     * of 0 or less makes that check skip.
     */
    public long getAvailableStorageSize() {
        return availableStorageSize;
    }

    /**
     * Getters return the raw byte count, unlike toString, which rounds.
     */
    public long getDataStorageAvailableSize() {
        return dataStorageAvailableSize;
    }

    public long getDataStorageSize() {
        return dataStorageSize;
    }

    public long getExternalStorageAvailableSize() {
        return externalStorageAvailableSize;
    }

    public long getExternalStorageSize() {
        return externalStorageSize;
    }

    public long getSystemSize() {
        return systemSize;
    }

    public long getTotalStorageSize() {
        return totalStorageSize;
    }

    public long getUsedStorageSize() {
        return usedStorageSize;
    }

    /**
     * Setters assign with no range check, so negative or inconsistent values are stored as given.
     * Because the fields are public, a setter call and a direct write have the same effect.
     */
    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    /**
     * Nothing here keeps availableStorageSize, usedStorageSize and totalStorageSize consistent
     * with each other. Whoever fills the object must keep them consistent.
     */
    public void setAvailableStorageSize(long availableStorageSize) {
        this.availableStorageSize = availableStorageSize;
    }

    public void setDataStorageAvailableSize(long dataStorageAvailableSize) {
        this.dataStorageAvailableSize = dataStorageAvailableSize;
    }

    public void setDataStorageSize(long dataStorageSize) {
        this.dataStorageSize = dataStorageSize;
    }

    public void setExternalStorageAvailableSize(long externalStorageAvailableSize) {
        this.externalStorageAvailableSize = externalStorageAvailableSize;
    }

    public void setExternalStorageSize(long externalStorageSize) {
        this.externalStorageSize = externalStorageSize;
    }

    public void setSystemSize(long systemSize) {
        this.systemSize = systemSize;
    }

    /**
     * The total is not derived from the other fields; it is stored exactly as passed.
     */
    public void setTotalStorageSize(long totalStorageSize) {
        this.totalStorageSize = totalStorageSize;
    }

    public void setUsedStorageSize(long usedStorageSize) {
        this.usedStorageSize = usedStorageSize;
    }

    /**
     * Each size passes through Formatter.formatFileSize, which rounds to a short unit string. The
     * log output therefore loses the exact byte counts.
     */
    @Override
    public String toString() {
        // PerformanceManager.getContext() is fetched once per field, nine times per call. toString
        // therefore depends on that context being available whenever a StorageInfo is logged.
        return "StorageInfo{" +
                "dataStorageSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), dataStorageSize) +
                ", dataStorageAvailableSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), dataStorageAvailableSize) +
                ", externalStorageSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), externalStorageSize) +
                ", externalStorageAvailableSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), externalStorageAvailableSize) +
                ", totalStorageSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), totalStorageSize) +
                ", usedStorageSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), usedStorageSize) +
                ", systemSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), systemSize) +
                ", availableStorageSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), availableStorageSize) +
                ", apkSize=" + Formatter.formatFileSize(PerformanceManager.getContext(), apkSize) +
                '}';
    }

}
