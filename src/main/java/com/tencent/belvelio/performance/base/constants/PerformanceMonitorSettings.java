/*
 * Constants for where monitoring output is written, which order ids uploads are tagged with, and
 * timing values. The four directories are built from the external storage root when the interface
 * is first initialized. Each directory ends with "/", so callers such as DumpSysTask append file
 * names to it directly.
 */
package com.tencent.belvelio.performance.base.constants;

import android.os.Environment;

/**
 * LOCAL_STATS_PATH lies inside TRAFFIC_INFO_DIR. The intervals are in milliseconds, for example
 * 2000 for the two-second CPU cycle and 5000 for the five-second start delay.
 */
public interface PerformanceMonitorSettings {

    /**
     * HProf文件导出保存路径
     */
    String HPROF_DATA_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/performance/dump/";

    /**
     * 流量文件信息保存目录
     */
    String TRAFFIC_INFO_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/performance/traffic/";

    /**
     * 本地Stats保存目录
     */
    String LOCAL_STATS_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/performance/traffic/stats/";

    /**
     * DUMP SYS执行命令结果保存目录
     */
    String DUMP_SYS_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/performance/dumpsys/";

    /**
     * HPROF & OOM请求unionID
     */
    String HPROF_ORDER_ID = "3000";

    /**
     * 流量采集的请求unionID
     */
    String TRAFFIC_ORDER_ID = "3001";

    /**
     * dumpsys的请求unionID
     */
    String DUMPSYS_ORDER_ID = "3002";

    /**
     * 未知unionID
     */
    String UNKNOWN_ORDER_ID = "-1";
    /**
     * CPU计算一次周期为2s
     */
    long CPU_COMPUTE_INTERVAL = 2000L;

    /**
     * 结束采集数据的最长超时时间
     */
    long MOST_WAIT_TIME = 5000L;

    /**
     * 性能监控任务的初始延迟启动时间, 5s
     */
    long START_MONITOR_DELAY = 5000L;
}
