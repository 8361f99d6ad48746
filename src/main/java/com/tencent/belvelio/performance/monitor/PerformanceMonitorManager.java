/*
 * Static entry points that wire the monitoring library into an app. init() copies a Config into a
 * new PerformanceConfig, attaches logging, network, report and utility proxies, and hands the
 * result to PerformanceManager. It then registers a test broadcast receiver and runs
 * ILinkInject.init(). startMonitor() registers the monitor classes listed here and starts them,
 * and the launch methods forward process-launch start and end marks to PerformanceManager.
 */
package com.tencent.belvelio.performance.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.module.fps.FpsMonitor;
import com.tencent.belvelio.performance.base.module.launch.ActivityMonitor;
import com.tencent.belvelio.performance.base.module.storage.StorageMonitor;
import com.tencent.wxpayface.performance.cpu.monitor.CpuMonitor;
import com.tencent.belvelio.performance.memory.monitor.MemoryMonitor;
import com.tencent.belvelio.performance.monitor.network.ILinkInject;
import com.tencent.belvelio.performance.monitor.proxyimpl.BelvelioLogImpl;
import com.tencent.belvelio.performance.monitor.proxyimpl.BelvelioNetworkRequestImpl;
import com.tencent.belvelio.performance.monitor.proxyimpl.BelvelioReportImpl;
import com.tencent.belvelio.performance.monitor.proxyimpl.BelvelioUtilsImpl;
import com.tencent.belvelio.performance.monitor.test.PerformanceTestReceiver;
import com.tencent.belvelio.performance.network.monitor.SocketMonitor;
import com.tencent.belvelio.performance.network.monitor.TrafficMonitor;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.push.monitor.PushMsgMonitor;

public class PerformanceMonitorManager {
    public static final PerformanceTestReceiver performanceTestReceiver = new PerformanceTestReceiver();

    // 添加监控插件
    public static final Class<? extends PerformanceMonitor>[] monitorList = new Class[] {
            MemoryMonitor.class,
            CpuMonitor.class,
            TrafficMonitor.class,
            SocketMonitor.class,
            StorageMonitor.class,
            FpsMonitor.class,
            PushMsgMonitor.class,
            ActivityMonitor.class
    };

    public static void endProcessLaunch() {
        PerformanceManager.endProcessLaunch();
    }

    public static void init(Context context, Config config) {
        // 初始化性能管理器
        PerformanceConfig performanceConfig = new PerformanceConfig();
        performanceConfig.setDebugModel(config.isDebugModel())
                .setRecordTrafficSwitch(config.isRecordTrafficSwitch())
                .setAppMainActivity(config.getAppMainActivity())
                .setDumpHprofTimeout(config.getDumpHprofTimeout())
                .setUploadHprofTimeout(config.getUploadHprofTimeout())
                .setFpsCollectionPeriod(config.getFpsCollectionPeriod())
                .setMonitorInterval(config.getMonitorInterval())
                .setNetworkRequestProxy(new BelvelioNetworkRequestImpl())
                .setLogProxy(new BelvelioLogImpl() {
                    @Override
                    public boolean isDebug() {
                        // performanceConfig is read on every call, so the logger's debug flag
                        // follows the config's current debug model value.
                        return performanceConfig.isDebugModel();
                    }
                })
                .setBelvelioUtilsProxy(new BelvelioUtilsImpl())
                .setReportProxy(new BelvelioReportImpl());
        // getReportProcessList() returns a copy, so concurrent changes to the Config do not affect
        // this loop; the empty check repeats the filtering that addReportProcess already applies.
        for (String processName : config.getReportProcessList()) {
            if (!TextUtils.isEmpty(processName)) {
                performanceConfig.addReportProcess(processName);
            }
        }
        PerformanceManager.init(context, performanceConfig);

        // 注册性能调试命令广播接收器，测试时使用
        performanceTestReceiver.register(context);
        // 初始化ILink注入
        ILinkInject.init();
    }

    public static void startMonitor() {
        // Registration comes before the start call, so the listed monitor classes are already
        // known to PerformanceManager when monitoring begins.
        PerformanceManager.registerPerformanceMonitor(monitorList);
        PerformanceManager.startMonitor();
    }

    public static void startProcessLaunch() {
        PerformanceManager.startProcessLaunch();
    }
}
