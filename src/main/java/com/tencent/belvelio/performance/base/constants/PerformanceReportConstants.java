/*
 * Action names and ext keys for performance reports, plus the report thread name, the key-value
 * store name and its keys. Reports carry the string values, not the constant names, so renaming a
 * constant is harmless but changing a value changes what is sent. For example, REQUEST_ID_KEY
 * sends "request_id_action" and REPORY_TRAFFIC_DAY sends "report_traffic_day". PERFORMANCE_MMKV
 * names the store that, per its comment, keeps the last report date for each report type.
 */
package com.tencent.belvelio.performance.base.constants;

/**
 * 上报使用的key-value/常量信息
 */
public interface PerformanceReportConstants {


    /**
     * CPU的下标
     */
    String CPU_TAG = "cpu";

    /**
     * 环境ID
     */
    String ENV_ID = "env_id";

    /**
     * 应用场景
     */
    String APP_SCENE = "app_scene";

    /**
     * 制造厂商
     */
    String DEVICE_BRAND = "device_brand";

    /**
     * 主板信息
     */
    String BROAD_PLATFORM = "board_platform";

    /**
     * OS信息
     */
    String OS_VERSION = "os_version";

    /**
     * 手机型号
     */
    String DEVICE_MODEL = "device_model";

    /**
     * 应用版本
     */
    String APP_VERSION = "app_version";

    /**
     * 操作系统信息
     */
    String OS_NAME = "os_name";

    /**
     * APK包大小的ACTION
     */
    String APK_INFO_ACTION = "apk_info_action";

    String APK_SIZE_KEY = "apk_size_key";

    /**
     * 设备信息的ACTION
     */
    String DEVICE_INFO_ACTION = "device_info_action";

    /**
     * 设备序列号
     */
    String DEVICE_SN = "device_sn";

    /**
     * Hprof文件上报的ACTION
     */
    String OOM_DUMP_REPORT = "oom_dump_report";

    /**
     * Hprof/TraceFile文件路径和上报完成的标识
     */
    String OOM_DUMP_INFO = "oom_dump_info";

    /**
     * 流量上报的ACTION
     */
    String TOTAL_TRAFFIC_INFO_ACTION = "total_traffic_info_action";

    /**
     * Socket总计消耗的流量
     */
    String SOCKET_TOTAL_TRAFFIC = "socket_total_traffic";

    /**
     * apps申请的网络流量和消耗的流量
     */
    String SOCKET_APP_TOTAL_TRAFFIC = "socket_app_total_traffic";

    /**
     * 上报消耗流量的进程名称
     */
    String PROCESS_NAME_KEY = "process_name_key";

    /**
     * 采集流量信息的ACTION
     */
    String REQUEST_TRAFFIC_INFO_ACTION = "request_traffic_info_action";

    /**
     * 上报请求ID的key
     */
    String REQUEST_ID_KEY = "request_id_action";

    /**
     * 请求的类型
     */
    String REQUEST_TYPE_KEY = "request_type_key";

    /**
     * 请求消耗的流量
     */
    String REQUEST_TOTAL_TRAFFIC_KEY = "request_total_traffic_key";


    /**
     * 帧率相关上报key
     */
    String FPS_ACTION = "fps_action";
    /**
     * FpsCallback sends these three under FPS_ACTION as ext1, ext2 and ext3: the activity tag, the
     * measurement type (normal, launch or page) and the average frame rate.
     */
    String FPS_TAG_KEY = "fps_tag_key";
    String FPS_TYPE_KEY = "fps_type_key";
    String FPS_VALUE_KEY = "fps_value_key";

    /**
     * TAG
     */
    String REPORT_TAG = "tag";

    /**
     * PushManager事件上报的ACTION
     */
    String NOTIFY_PUSH_MESSAGE = "_notify_push_message";
    String PUSH_MSG_KEY = "push_msg_key";

    /**
     * 性能上报线程名称
     */
    String PERFORMANCE_REPORT_THREAD = "performance_thread";

    /**
     * MMKV名称，存储上次上报日期, 按key区分上报类型
     */
    String PERFORMANCE_MMKV = "performance_mmkv";

    /**
     * 是否开始流量采集的开关
     */
    String RECORD_TRAFFIC_SWITCH = "record_traffic_switch";

    /**
     * 流量上报时间
     */
    String REPORY_TRAFFIC_DAY = "report_traffic_day";

}
