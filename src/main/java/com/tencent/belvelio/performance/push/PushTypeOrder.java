package com.tencent.belvelio.performance.push;

/**
 * 推送类型订单
 */
public interface PushTypeOrder {
    /**
     * 上传堆内存订单
     */
    String DUMP_JAVA_HEAP_ORDER = "DUMP_JAVA_HEAP_ORDER";
    /**
     * 系统调用，针对系统问题定位
     */
    String DUMPSYS_ORDER = "DUMPSYS_ORDER";

    /**
     * 针对域名情况，定位本地流量问题
     */
    String RECORD_TRAFFIC_INFO_ORDER = "RECORD_TRAFFIC_INFO_ORDER";
}
