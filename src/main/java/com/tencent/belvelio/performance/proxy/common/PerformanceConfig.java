/*
 * Holds the settings for performance monitoring: timing values in milliseconds, a debug flag, a
 * main activity class and a list of process names for scheduled reporting. Each setter returns
 * this so calls can be chained. The log, network, report and utility proxy setters keep nothing in
 * this object; they pass the proxy to static setters elsewhere. The process list is the only
 * member guarded by a lock.
 */
package com.tencent.belvelio.performance.proxy.common;

import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.BelvelioUtilsFunction;
import com.tencent.belvelio.performance.proxy.BelvelioUtilsProxy;
import com.tencent.belvelio.performance.proxy.log.LogProxy;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestFunction;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestProxy;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;
import com.tencent.belvelio.performance.proxy.report.ReportProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *  Belvelio-Performance的配置类.
 */
public class PerformanceConfig {
    /**
     * Every access in this class locks on the list itself; names keep insertion order and may
     * repeat.
     */
    public final List<String> reportProcessList;

    public boolean debugModel = false;

    /**
     * Copies debugModel at construction, when it is still false; setDebugModel does not touch it,
     * so only setRecordTrafficSwitch changes it.
     */
    public boolean recordTrafficSwitch = debugModel;

    /**
     * Milliseconds between samples; 1000 means one sample per second.
     */
    public int fpsCollectionPeriod = 1000;

    /**
     * 180 * 1000 = 180000 ms, three minutes.
     */
    public long uploadHprofTimeout = 180 * 1000L;

    public Class<?> APP_MAIN_ACTIVITY;


    public long dumpHprofTimeout = 30000L;

    /**
     * Evaluated while debugModel is still false, so a new config starts at 15 * 60 * 1000 = 900000
     * ms.
     */
    public long monitorInterval = debugModel ? 2 * 60 * 1000L : 15 * 60 * 1000L ;

    public PerformanceConfig() {
        reportProcessList = new ArrayList<String>();;
    }

    private void refreshDebugModel() {
        // Debug gives 2 * 60 * 1000 = 120000 ms, otherwise 900000 ms; this overwrites any value
        // from setMonitorInterval, so call that after setDebugModel.
        monitorInterval = debugModel ? 2 * 60 * 1000L : 15 * 60 * 1000L ;;
    }

    /**
     * 增加需要进行数据定时上报的进程名.
     */
    public PerformanceConfig addReportProcess(String proc) {
        if (!TextUtils.isEmpty(proc)) {
            synchronized (reportProcessList) {
                // Duplicates are kept: adding "a" twice stores two entries.
                reportProcessList.add(proc);
            }
        }
        return this;
    }

    /**
     * 清除设置的定时上报进程列表.
     */
    public PerformanceConfig clearReportProcess() {
        synchronized (reportProcessList) {
            reportProcessList.clear();
        }
        return this;
    }

    /**
     * 获取APP内置主页面类.
     * @return 不为null则表示用户已经设置了APP内置主页面类.
     */
    public Class<?> getAppMainActivity() {
        return APP_MAIN_ACTIVITY;
    }

    /**
     * Dump Hprof的超时时间，默认30秒.
     */
    public long getDumpHprofTimeout() {
        return dumpHprofTimeout;
    }

    /**
     * FPS指标的采集周期，默认1s采集一次，单位毫秒.
     */
    public int getFpsCollectionPeriod() {
        return fpsCollectionPeriod;
    }

    /**
     * 监控的性能进行数据上报的间隔（毫秒为单位）.
     */
    public long getMonitorInterval() {
        return monitorInterval;
    }

    /**
     * 返回需要进行定时上报的进程名列表.
     * @return 进程名列表的副本.
     */
    public List<String> getReportProcessList() {
        synchronized (reportProcessList) {
            // The copy is made under the lock, so callers can iterate or change it without
            // affecting the stored list or racing with add and remove.
            return new ArrayList<String>(reportProcessList);
        }
    }

    /**
     * 上传Hprof文件的超时时间，默认180秒.
     */
    public long getUploadHprofTimeout() {
        return uploadHprofTimeout;
    }

    /**
    * 是否开启debug模式.
    */
    public boolean isDebugModel() {
        return debugModel;
    }

    public boolean isRecordTrafficSwitch(){
        return recordTrafficSwitch;
    }

    /**
     * 删除需要进行定时上报的进程名.
     */
    public PerformanceConfig removeReportProcess(String proc) {
        if (!TextUtils.isEmpty(proc)) {
            synchronized (reportProcessList) {
                // List.remove drops only the first match, so a name added twice needs two
                // removals.
                reportProcessList.remove(proc);
            }
        }
        return this;
    }

    /**
     * 设置APP自身的主页面类.
     */
    public PerformanceConfig setAppMainActivity(Class<?> mainActivity) {
        // Passing null clears the setting, which getAppMainActivity then returns as null.
        APP_MAIN_ACTIVITY = mainActivity;
        return this;
    }

    /**
     * 设置debug模式.
     */
    public PerformanceConfig setDebugModel(boolean debug) {
        debugModel = debug;
        refreshDebugModel();
        return this;
    }

    /**
     * Dump Hprof的超时时间，默认30秒.
     */
    public PerformanceConfig setDumpHprofTimeout(long dumpHprofTimeout) {
        this.dumpHprofTimeout = dumpHprofTimeout;
        return this;
    }

    /**
     * FPS指标的采集周期，默认1s采集一次，单位毫秒.
     */
    public PerformanceConfig setFpsCollectionPeriod(int period) {
        fpsCollectionPeriod = period;
        return this;
    }

    /**
     * 设置Performance内部日志打印代理.
     */
    public PerformanceConfig setLogProxy(LogProxy logProxy) {
        Logger.setLogProxy(logProxy);
        return this;
    }

    /**
     * 监控的性能进行数据上报的间隔（毫秒为单位）.
     */
    public PerformanceConfig setMonitorInterval(long monitorInterval) {
        this.monitorInterval = monitorInterval;
        return this;
    }

    /**
     * 设置Performance内部网络请求代理.
     */
    public PerformanceConfig setNetworkRequestProxy(NetworkRequestProxy networkRequestProxy) {
        NetworkRequestFunction.setNetworkRequestProxy(networkRequestProxy);
        return this;
    }

    public PerformanceConfig setRecordTrafficSwitch(boolean recordTrafficSwitchValue){
        recordTrafficSwitch = recordTrafficSwitchValue;
        return this;
    }

    /**
     * 上报服务代理.
     */
    public PerformanceConfig setReportProxy(ReportProxy reportProxy) {
        ReportFunction.setReportProxy(reportProxy);
        return this;
    }

    /**
     * 上传Hprof文件的超时时间，默认180秒.
     */
    public PerformanceConfig setUploadHprofTimeout(long uploadHprofTimeout) {
        this.uploadHprofTimeout = uploadHprofTimeout;
        return this;
    }

    /**
     * 设置Performance内部工具代理.
     */
    public PerformanceConfig setBelvelioUtilsProxy(BelvelioUtilsProxy belvelioUtilsProxy) {
        BelvelioUtilsFunction.setBelvelioUtilsProxy(belvelioUtilsProxy);
        return this;
    }

}
