/*
 * Holds settings that a caller fills in through chained setters before they are copied into the
 * core configuration. The constructor sets the defaults. The report-process list is guarded by
 * locking on the list itself, while the other fields are plain unsynchronized fields.
 */
package com.tencent.belvelio.performance.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedReturnValue")
public class Config {
    public final List<String> reportProcessList;
    public long uploadHprofTimeout;
    public Class<?> APP_MAIN_ACTIVITY;
    /**
     * Both recordTrafficSwitch below and the constructor's monitorInterval read this while it is
     * still false, so a later setDebugModel() changes neither.
     */
    public boolean debugModel = false;

    // 流量分析开关, 默认关闭
    public boolean recordTrafficSwitch = debugModel;
    public long dumpHprofTimeout;
    public int fpsCollectionPeriod;

    // 监控数据采集间隔周期
    public long monitorInterval;

    public Config() {
        uploadHprofTimeout = 3 * 60 * 1000;
        dumpHprofTimeout = 30 * 1000;
        fpsCollectionPeriod = 1000;
        // debugModel is false when this runs, so the default is always 15 * 60 * 1000 = 900000;
        // only setMonitorInterval() changes it.
        monitorInterval = debugModel ? 120 * 1000 : 15 * 60 * 1000;
        reportProcessList = new ArrayList<>();
    }

    public Config addReportProcess(String processName) {
        // Null or empty names are ignored, and duplicates are kept because the list does not check
        // for them.
        if (!TextUtils.isEmpty(processName)) {
            synchronized (reportProcessList) {
                reportProcessList.add(processName);
            }
        }
        return this;
    }

    public Config clearReportProcess() {
        synchronized (reportProcessList) {
            reportProcessList.clear();
        }
        return this;
    }

    public Class<?> getAppMainActivity() {
        return APP_MAIN_ACTIVITY;
    }

    public long getDumpHprofTimeout() {
        return dumpHprofTimeout;
    }

    public int getFpsCollectionPeriod() {
        return fpsCollectionPeriod;
    }

    public long getMonitorInterval() {
        return monitorInterval;
    }

    public List<String> getReportProcessList() {
        synchronized (reportProcessList) {
            // A copy is taken under the lock, so callers can iterate it while other threads add or
            // remove names.
            return new ArrayList<>(reportProcessList);
        }
    }

    public long getUploadHprofTimeout() {
        return uploadHprofTimeout;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public boolean isRecordTrafficSwitch() {
        return recordTrafficSwitch;
    }

    public Config removeReportProcess(String processName) {
        if (!TextUtils.isEmpty(processName)) {
            synchronized (reportProcessList) {
                // List.remove(Object) drops only the first matching entry, so a name added twice
                // stays listed once.
                reportProcessList.remove(processName);
            }
        }
        return this;
    }

    public Config setAppMainActivity(Class<?> appMainActivity) {
        APP_MAIN_ACTIVITY = appMainActivity;
        return this;
    }

    public Config setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
        return this;
    }

    public Config setDumpHprofTimeout(long dumpHprofTimeout) {
        this.dumpHprofTimeout = dumpHprofTimeout;
        return this;
    }

    public Config setFpsCollectionPeriod(int fpsCollectionPeriod) {
        this.fpsCollectionPeriod = fpsCollectionPeriod;
        return this;
    }

    public Config setMonitorInterval(long monitorInterval) {
        this.monitorInterval = monitorInterval;
        return this;
    }

    // 是否上报流量数据
    public Config setRecordTrafficSwitch(boolean recordTrafficSwitch) {
        this.recordTrafficSwitch = recordTrafficSwitch;
        return this;
    }

    public Config setUploadHprofTimeout(long uploadHprofTimeout) {
        this.uploadHprofTimeout = uploadHprofTimeout;
        return this;
    }
}
