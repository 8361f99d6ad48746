/*
 * Handles "uploadLog" orders. It collects, zips and filters log files named by the order's JSON,
 * uploads each one through UploadFileManager, and reports a single result for the order after
 * every file has finished. Two concurrent maps keyed by order id hold the per-order state: the
 * number of files still pending and a string that collects success and failure markers.
 * registerOrderHandler must run before such orders can reach uploadLog.
 */
package app.upload;

import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.order.OrderModuleProxy;

import app.feature.util.JsonParser2;
import app.log2.LogFacade;
import iot.environment.server.ServerDomainUtil;
import app.util.DeviceUtils;
import iot.crash.ReportCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UploadManager {
    // 存储每个订单对应的待处理文件数量
    public ConcurrentHashMap<String, Integer> pendingFilesCountMap = new ConcurrentHashMap<>();
    // 存储每个订单的日志结果
    public ConcurrentHashMap<String, String> orderResultLogs = new ConcurrentHashMap<>();


    public static class InstanceHolder {
        public static UploadManager instance = new UploadManager();

        public static UploadManager get() {
            return instance;
        }
    }

    public static UploadManager getInstance() {
        return UploadManager.InstanceHolder.get();
    }

    public UploadManager() {
    }

    /**
     * Each "uploadLog" order from the order module is routed to uploadLog with its id and raw JSON
     * body.
     */
    public void registerOrderHandler() {
        OrderModuleProxy.getImpl().setOrderHandler("uploadLog", new OrderApi.OrderListener() {
            @Override
            public void onNewOrder(String orderId, String orderType, String requestBody) {
                UploadManager.this.uploadLog(orderId, requestBody);
            }
        });
    }

    /**
     * Lists files under log_target_path, keeps those matching log_file_rule, zips them with an
     * "IOT_log_" plus orderId name, then drops oversize files. If nothing remains, it reports the
     * order as failed itself and returns null.
     */
    public final List<LogUploadParams> buildUploadParams(String orderId, JsonParser2 jsonParser) {
        String logFileRule = jsonParser.getString("log_file_rule");
        String logTargetPath = jsonParser.getString("log_target_path");
        List<File> logFiles = LogFileUtils.listLogFiles(logTargetPath);
        List<File> matchedFiles = LogFileUtils.filterFilesByRegex(logFiles, logFileRule);
        List<File> reportFiles = LogFileUtils.zipLogFiles(logTargetPath, matchedFiles, "IOT_log_" + orderId);
        List<File> uploadFiles = LogFileUtils.filterOversizeFiles(reportFiles);
        // A null return means the failure has already been reported, so uploadLog must not report
        // it again.
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            LogFacade.error("UploadManager", "call getReqParam, xlogZipFileList is null/empty");
            OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_FAILED, 271378648,
                    "ERR_LOG_EMPTY_NO_NEED_UPLOAD", "");
            return null;
        }
        List<LogUploadParams> paramsList = new ArrayList<>();
        for (File file : uploadFiles) {
            LogUploadParams logUploadParams = new LogUploadParams();
            logUploadParams.setLogFile(file);
            logUploadParams.setFilePath(file.getAbsolutePath());
            logUploadParams.setStoreNo("iot_system");
            logUploadParams.setMchId("");
            logUploadParams.setDeviceNo(DeviceUtils.getDeviceSerial());
            logUploadParams.setFileDate(LogFileUtils.getTimestampString());
            logUploadParams.setOrderId(orderId);
            // The upload URL is the manage base URL plus "uploadlog?" and a query string built
            // from this object, so every setter above must run before this line.
            logUploadParams.setExtraInfo(ServerDomainUtil.getDomainUrls().getIotManageUrl() + "uploadlog?" + logUploadParams.toQueryString());
            paramsList.add(logUploadParams);
        }
        return paramsList;
    }

    public void uploadLog(String orderId, String requestBody) {
        JsonParser2 jsonParser = new JsonParser2(requestBody);
        List<LogUploadParams> logUploadParamsList = buildUploadParams(orderId, jsonParser);
        // For a null list nothing more is reported here, because buildUploadParams already did it.
        if (logUploadParamsList != null && !logUploadParamsList.isEmpty()) {
            // The count is stored before any upload starts, because callbacks on other threads
            // decrement it and must find the entry.
            pendingFilesCountMap.put(orderId, logUploadParamsList.size());
            // Starting from an empty string keeps the concatenation in updateStatus from beginning
            // with "null".
            orderResultLogs.put(orderId, "");
            for (LogUploadParams param : logUploadParamsList) {
                UploadFileManager.getInstance().uploadFile(param.getFilePath(), param.getExtraInfo(), new ReportCallback() {
                    @Override
                    public void onError(int errorCode, String path, Exception e) {
                        LogFacade.error("UploadManager", "call handleReportLogFile fail, path = " + path
                                + ", erroCode = " + errorCode + ", msg = " + e.getMessage());
                        updateStatus(orderId, false);
                    }

                    @Override
                    public void onSuccess(String path) {
                        LogFacade.info("UploadManager", "call handleReportLogFile success, path = " + path);
                        updateStatus(orderId, true);
                    }
                });
            }
        } else if (logUploadParamsList != null) {
            LogFacade.error("UploadManager", "call doUploadFileUseOkHttp, logUploadParam is null/empty");
            OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_FAILED, 271378648,
                    "ERR_LOG_EMPTY_NO_NEED_UPLOAD", "");
        }
    }

    /**
     * Synchronized so the read, decrement and write of the count cannot interleave between
     * callback threads. Example with three files finishing fail, success, success: the count goes
     * 2, 1, 0 and the log reads "[Fail][Success][Success]", so ORDER_FAILED is reported and both
     * entries are removed. A result for an unknown order id is ignored.
     */
    public final synchronized void updateStatus(String orderId, boolean success) {
        Integer currentCount = pendingFilesCountMap.get(orderId);
        if (currentCount == null) {
            return;
        }
        orderResultLogs.put(orderId, orderResultLogs.get(orderId) + (success ? "[Success]" : "[Fail]"));
        pendingFilesCountMap.put(orderId, --currentCount);
        if (currentCount <= 0) {
            OrderApi.OrderStatus status = orderResultLogs.get(orderId).contains("[Fail]") ? OrderApi.OrderStatus.ORDER_FAILED : OrderApi.OrderStatus.ORDER_SUCCESS;
            OrderModuleProxy.getImpl().reportOrderResult(orderId, status, 0, orderResultLogs.get(orderId), "");
            pendingFilesCountMap.remove(orderId);
            orderResultLogs.remove(orderId);
        }
    }
}
