/*
 * Builds and sends performance and diagnostic reports through the ReportFunction/ReportProxy
 * builder. A BasePerformanceInfo is first turned into an ordered key/value map by reading its
 * fields reflectively and keeping only those annotated with ReportProperty. That map is then
 * serialized to JSON and sent as one ext2 value under a caller-chosen key. The remaining methods
 * each send one fixed-action event (low memory, hprof dumps, zip and upload results, kills, fork
 * exits, OOM crashes, low storage), filling ext1 to ext3 and the time cost as each event needs.
 * Every report is built fresh per call and finished with report().
 */
package com.tencent.belvelio.performance.base.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.ReportProperty;
import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;
import com.tencent.belvelio.performance.proxy.report.ReportProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于普通性能事件上报
 */
public class PerformanceReportUtils {

    public static final String TAG = "Performance-Base-PerformanceReportUtils";

    public static void reportPerformanceInfo(String processName, BasePerformanceInfo performanceInfo, String key, String action) {
        // Flattening the info first means all filtering rules of putIntoReportMap apply before the
        // map-based overload validates and sends it.
        reportPerformanceInfo(processName, generateReportMap(performanceInfo), key, action);
    }

    public static Map<String, Object> generateReportMap(BasePerformanceInfo info) {
        // LinkedHashMap keeps the keys in the order getAllFields returns the fields, so the JSON
        // lists them in that order; a null info or field array gives an empty map.
        Map<String, Object> reportMap = new LinkedHashMap<>();
        if (info != null) {
            Field[] allFields = info.getAllFields();
            if (allFields != null) {
                for (Field field : allFields) {
                    if (field != null) {
                        putIntoReportMap(reportMap, info, field);
                    }
                }
            }
        }
        return reportMap;
    }

    public static void putIntoReportMap(final Map<String, Object> reportMap, final Object object, final Field field) {
        try {
            // Needed so private fields can be read; any reflection failure is caught below and
            // that field is simply left out.
            field.setAccessible(true);
            Object value = field.get(object);
            // A field is left out when its value is null, it has no ReportProperty, its key is
            // empty, or it is marked main-process-only and this is not the main process.
            if (value == null) {
                Logger.w(TAG, "putIntoReportMap:value is null, field name:" + field.getName());
                return;
            }
            ReportProperty property = field.getAnnotation(ReportProperty.class);
            if (property == null) {
                Logger.d(TAG, "putIntoReportMap:property is null, field name:" + field.getName());
                return;
            }
            String key = property.key();
            if (TextUtils.isEmpty(key)) {
                Logger.w(TAG, "putIntoReportMap, key:" + key + ", value:" + value);
                return;
            }
            boolean onlyReportOnMainProcess = property.onlyReportOnMainProcess();
            boolean isMainProcess = PerformanceManager.isMainProcess();
            if (onlyReportOnMainProcess && !isMainProcess) {
                Logger.w(TAG, "putIntoReportMap:require report only on main process, key:" + key);
                return;
            }
            // If two fields share a key, the later value overwrites the earlier one but keeps the
            // earlier one's position in the map.
            reportMap.put(key, value);
        } catch (Exception e) {
            Logger.e(TAG, "putIntoReportMap", e);
        }
    }

    public static void reportPerformanceInfo(String processName, Map<String, Object> reportMap, String key, String action) {
        // Key and action are required and the map must be non-null; processName is optional and
        // only added as ext1 when present.
        if (reportMap == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(action)){
            Logger.w(TAG, "report failed:params may be null(processName:" + processName + ",reportMap:" + reportMap
                    + ", reportKey:" + key + ", action:" + action + ")");
            return;
        }
        ReportProxy reportProxy = ReportFunction.newReport().addAction(action);
        if (!TextUtils.isEmpty(processName)) {
            reportProxy.addExt1("process_name_key", processName);
        }
        // The whole map goes out as one JSON string in ext2 under the given key; if serialization
        // yields an empty string, nothing is reported.
        String reportJson = GsonUtils.obj2Json(reportMap);
        if (!TextUtils.isEmpty(reportJson)) {
            reportProxy.addExt2(key, reportJson).report();
            Logger.d(TAG, "report performance info, key:" + key + ", reportJson:" + reportJson);
        } else {
            Logger.w(TAG, "do not report performance info, key:" + key + ", reportJson is empty");
        }
    }

    /**
     * 上报低内存情况
     * @param useTime 使用时间
     * @param availableMemoryPercent
     */
    public static void reportDeviceLowMemory(long useTime, float availableMemoryPercent) {
        // The percent is sent as text in ext2, and ext3 carries SystemClock.elapsedRealtime(),
        // milliseconds since boot including deep sleep.
        ReportFunction.newReport()
                .addAction("low_memory")
                .addExt1("low_memory_type", "device_low_memory")
                .addExt2("low_memory_percent", String.valueOf(availableMemoryPercent))
                .addExt3("system_boot_duration", SystemClock.elapsedRealtime())
                .addTimeCost(useTime)
                .report();
    }

    /**
     * 上报进程内存超出上限情况
     * @param useTime 使用时间
     * @param processMemoryPercent
     */
    public static void reportProcessLowMemory(long useTime, float processMemoryPercent) {
        // Same shape as reportDeviceLowMemory; only the ext1 type value differs, so both land
        // under the low_memory action.
        ReportFunction.newReport()
                .addAction("low_memory")
                .addExt1("low_memory_type", "process_low_memory")
                .addExt2("low_memory_percent", String.valueOf(processMemoryPercent))
                .addExt3("system_boot_duration", SystemClock.elapsedRealtime())
                .addTimeCost(useTime)
                .report();
    }

    /**
     * 上报dump hprof 文件结果
     * @param success dump hprof结果是否成功
     * @param hprofFile size(hprof)
     * @param dumpTimeCost dump hprof花费时间
     */
    public static void reportDumpHprofFileResult(boolean success, File hprofFile, long dumpTimeCost, String failMessage) {
        // The result flag and time cost are always sent; the reason is added only when failMessage
        // is non-empty, and the size only when the file exists.
        ReportProxy reportProxy = ReportFunction.newReport().addAction("dump_hprof");

        reportProxy.addExt1("dump_hprof_result", String.valueOf(success));

        if (!TextUtils.isEmpty(failMessage)) {
            reportProxy.addExt2("dump_hprof_reason", failMessage);
        }

        if (hprofFile != null && hprofFile.exists()) {
            Logger.i(TAG, "hprof file size:" + hprofFile.length());
            reportProxy.addExt3("dump_hprof_size", hprofFile.length());
        }

        reportProxy.addTimeCost(dumpTimeCost).report();
    }

    /**
     * 上报 zip 文件结果
     * @param zipFile zip文件
     * @param zipResult 是否zip成功
     * @param failMessage 错误信息
     * @param zipTimeCost 使用时间
     * @param filePrefix 文件前缀信息
     */
    public static void reportZipFileResult(File zipFile, boolean zipResult, String failMessage, float originFileSize, long zipTimeCost, String filePrefix){
        // Action and ext keys are built from filePrefix, e.g. prefix "log" gives action
        // zip_log_file and ext1 key zip_log_result.
        ReportProxy reportProxy = ReportFunction.newReport()
                .addAction("zip_" + filePrefix + "_file");

        reportProxy.addExt1("zip_" + filePrefix + "_result", String.valueOf(zipResult));

        // Size, compress value and time cost are only sent on success with a file; otherwise only
        // a non-empty failMessage is added.
        if (zipResult && zipFile != null) {
            reportProxy.addExt2("zip_" + filePrefix + "_size", String.valueOf(zipFile.length()));
            // originFileSize is scaled by 1000 and truncated to a long so a fraction survives in
            // an integer field: 0.4567f is sent as 456.
            reportProxy.addExt3("zip_" + filePrefix + "_compress",
                    (long)(originFileSize * 1000f));
            reportProxy.addTimeCost(zipTimeCost);
        } else if (!TextUtils.isEmpty(failMessage)) {
            reportProxy.addExt2("zip_" + filePrefix + "_reason", failMessage);
        }

        reportProxy.report();
    }

    /**
     * 上报 zip 文件上传结果
     * @param success 是否上传成功
     * @param zipFile zip文件
     * @param filePrefix 文件前缀信息
     */
    public static void reportUploadZipFileResult(boolean success, File zipFile, String failMessage, String url, long startUploadTime, String filePrefix) {
        ReportProxy reportProxy = ReportFunction.newReport()
                .addAction("upload_" + filePrefix + "_file");

        reportProxy.addExt1("upload_" + filePrefix + "_result", String.valueOf(success));

        // startUploadTime must come from SystemClock.uptimeMillis() for this difference to hold: a
        // start of 10,000 and a current value of 12,500 give 2,500 ms. A start of 0 means none was
        // recorded and sends a cost of 0.
        reportProxy.addTimeCost(startUploadTime != 0 ? (SystemClock.uptimeMillis() - startUploadTime) : 0);

        // ext2 holds either the URL on success or the failure reason, never both; a success
        // without a URL falls through to the reason branch.
        if(success && !TextUtils.isEmpty(url)){
            reportProxy.addExt2("upload_" + filePrefix + "_url", url);
        }else if (!TextUtils.isEmpty(failMessage)) {
            reportProxy.addExt2("upload_" + filePrefix + "_reason", failMessage);
        }

        // Size is sent whenever a file object is given, whether or not the upload succeeded.
        if (zipFile != null) {
            reportProxy.addExt3("upload_" + filePrefix + "_size", zipFile.length());
        }

        reportProxy.report();
    }

    /**
     * 上报timeout kill事件
     * @param pid killed pid
     */
    public static void reportTimeoutKill(int pid) {
        // This and the short reports below each send a fixed action with at most two ext values
        // and no time cost.
        ReportFunction.newReport()
                .addAction("timeout_kill")
                .addExt1("kill_pid", String.valueOf(pid))
                .report();
    }

    /**
     * 上报进程退出情况
     */
    public static void reportExitForkStatus(int status) {
        ReportFunction.newReport().addAction("exit_fork")
                .addExt1("exit_fork_status", String.valueOf(status))
                .report();
    }

    public static void reportOOMCrash(String crashTime, String stackTrace) {
        // crashTime and stackTrace are passed through as given, without checks.
        ReportFunction.newReport().addAction("oom_dump_report")
                .addExt1("oom_crash_time", crashTime)
                .addExt2("oom_stack_trace", stackTrace)
                .report();
    }

    /**
     * 上报磁盘空间不足
     */
    public static void reportLowStorage() {
        ReportFunction.newReport().addAction("low_storage").report();
    }
}
