/*
 * Collects and reports device traffic statistics. onStarted registers a task handler with the
 * order dispatcher, registers a time-change receiver once, and in the main process merges local
 * stats files on a background thread. update refreshes today's traffic figures and the
 * record-traffic switch. report sends those figures, so it has data only after update has run.
 * trafficStatsInfo is the shared state between update and report.
 */
package com.tencent.belvelio.performance.network.monitor;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.function.OrderDispatcher;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.network.traffic.TimeChangedReceiver;
import com.tencent.belvelio.performance.network.traffic.TrafficLogTaskHandler;
import com.tencent.belvelio.performance.network.traffic.TrafficStatsInfo;
import com.tencent.belvelio.performance.network.utils.TrafficUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

/**
 * 设备流量数据上报
 */
public class TrafficMonitor extends PerformanceMonitor {

    public static final String TAG = "Performance-Network-TrafficMonitor";
    public static final String ACTION = "Device_Traffic_Report";

    /**
     * Built in the constructor from the same core and registered with the dispatcher each time
     * onStarted runs.
     */
    public final TrafficLogTaskHandler trafficLogTaskHandler;
    /**
     * Created and registered only on the first onStarted; later calls see it non-null and do not
     * register a second receiver.
     */
    public TimeChangedReceiver timeChangedReceiver;
    /**
     * Null until the first update; each update replaces it with a new object.
     */
    public TrafficStatsInfo trafficStatsInfo;

    public TrafficMonitor(PerformanceCore core) {
        super(core);
        this.trafficLogTaskHandler = new TrafficLogTaskHandler(core);
    }

    private void updateRecordTrafficSwitch() {
        // A value stored under record_traffic_switch overrides the config; the config's current
        // value is only the fallback, and the result is written back to the config.
        boolean recordTrafficSwitch = SharedPreferencesUtils.getBoolean("record_traffic_switch", PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch());
        Logger.i(TAG, "recordTrafficSwitch:" + recordTrafficSwitch);
        PerformanceManager.getPerformanceConfig().setRecordTrafficSwitch(recordTrafficSwitch);
    }

    private void updateTrafficInfoToday() {
        trafficStatsInfo = new TrafficStatsInfo();
        TrafficUtils.getTrafficStatsInfoOfToday(PerformanceManager.getContext(), trafficStatsInfo);
        Logger.i(TAG, "updateTrafficInfoToday:" + trafficStatsInfo);
    }

    // 启动监听
    @Override
    public void onStarted() {
        final OrderDispatcher orderDispatcher = this.performanceCore.getOrderDispatcher();
        if (orderDispatcher != null) {
            // The handler is registered under task code "3001" only when the core provides a
            // dispatcher.
            orderDispatcher.registerTaskHandler("3001", this.trafficLogTaskHandler);
        }
        if (this.timeChangedReceiver == null) {
            this.timeChangedReceiver = new TimeChangedReceiver();
            this.timeChangedReceiver.register(PerformanceManager.getContext());
        }
        // 在主进程中合并本地统计文件
        if (PerformanceManager.isMainProcess()) {
            // The merge is posted to run later on another thread, so onStarted returns without
            // waiting for file work, and non-main processes never merge.
            PerformanceThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    TrafficUtils.mergeLocalStatsFiles();
                }
            });
        }
    }

    // 进行上报
    @Override
    public void report() {
        if (this.trafficStatsInfo == null) {
            Logger.w(TAG, "report traffic failed:trafficStatsInfo is null");
        } else {
            // The stats object is turned into a map and sent under the Device_Traffic_Report
            // action.
            reportPerformance(ACTION, PerformanceReportUtils.generateReportMap(this.trafficStatsInfo));
        }
    }

    // 进行更新
    @Override
    public void update() {
        // Traffic figures are refreshed before the switch, so a report after this call uses
        // today's data.
        updateTrafficInfoToday();
        updateRecordTrafficSwitch();
    }

}
