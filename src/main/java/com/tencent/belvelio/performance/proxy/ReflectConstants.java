/*
 * Fully qualified names of the classes PerformanceProxy reaches by reflection; they are resolved
 * only at run time, so renaming or moving any of those classes turns the matching proxy call into
 * a logged error instead of a build failure.
 */
package com.tencent.belvelio.performance.proxy;

public class ReflectConstants {
    public static final String performanceManagerName = "com.tencent.belvelio.performance.base.PerformanceManager";
    public static final String appRequestRecorderName = "com.tencent.belvelio.performance.network.traffic.AppRequestRecorder";
    public static final String appTrafficRecorderName = "com.tencent.belvelio.performance.network.traffic.AppTrafficRecorder";
    public static final String okHttpTrafficCounterName = "com.tencent.belvelio.performance.network.OkHttpTrafficCounter";
    public static final String SSLSocketFactoryWrapperName = "com.tencent.belvelio.performance.network.socket.ssl.SSLSocketFactoryWrapper";

    /**
     * PerformanceProxy.registerPerformanceMonitor loads and registers these in array order and
     * stops at the first entry that fails.
     */
    public static final String[] monitorClassArray = new String[]{
            "com.tencent.belvelio.performance.memory.monitor.MemoryMonitor",
            "com.tencent.wxpayface.performance.cpu.monitor.CpuMonitor",
            "com.tencent.belvelio.performance.network.monitor.TrafficMonitor",
            "com.tencent.belvelio.performance.network.monitor.SocketMonitor",
            "com.tencent.belvelio.performance.base.module.storage.StorageMonitor",
            "com.tencent.belvelio.performance.base.module.fps.FpsMonitor",
            "com.tencent.belvelio.performance.push.monitor.PushMsgMonitor",
            "com.tencent.belvelio.performance.base.module.launch.ActivityMonitor"

    };
}
