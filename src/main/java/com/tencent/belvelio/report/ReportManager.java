/*
 * Uploads locally collected report data to the backend in batches of at most batchSize items.
 * reportChain and reportFunction, and the deprecated reportStatistic, fetch a JsonArray from their
 * reporter, split it into batches, and pass each batch to a send method that builds the request
 * body. On a request failure the batch is saved back to the same reporter; flushReports replays
 * the cached chain and function data. In the main process on a dual-display device, chain
 * reporting also asks the back-screen process over IPC to run its own chain report, which
 * ChainReportHandler handles there. Responses are read as an integer ret_code when
 * ILinkFlags.enabled is set, otherwise as a return_code string.
 */
package com.tencent.belvelio.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.manager.DeviceManager;

import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.task.data.BackScreenEvent;
import app.media.AppRuntimeWrapper;
import app.location.ReqCallback;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.stats.StatReportUtils;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.ilink.auth.ILinkFlags;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import report.function.FunctionReportImpl;
import app.util.ApkUtils;
import app.device2.ConvertUtils;
import app.device2.ProcessUtils3;
import app.camera2.CameraController;
import app.resources.drawable2.JsonObjectWrapper2;

public class ReportManager implements StatReportUtils.ReportCallback {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static ReportManager instance;

    public static ReportManager getInstance() {
        // The second null test inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (null == instance) {
            synchronized (ReportManager.class) {
                if (null == instance) {
                    instance = new ReportManager();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void onReport(String date, int num) {
        // register hands this object to StatReportUtils.reportLastWeek. Each (date, num) pair it
        // receives becomes a separate chain event, with num sent as a string parameter and date as
        // an extra.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setEventId("facebase.report.report.succhainnum");
        reporter.putParam("report_num", String.valueOf(num));
        reporter.putExtra("report_date", date);
        reporter.report();
    }

    //链路上报类型
    public enum EventType {
        BEHAVIOR, //行为上报
        CHAIN,   //链路上报
        STATISTIC //统计上报
    }

    /**
     * Maximum items per request, shared by all three report kinds. For example, 450 items go out
     * as 200, 200 and 50.
     */
    public static int batchSize = 200;

    /**
     * 执行链路上报
     *
     * @param isCacheTask 是否是离线缓存的任务
     */
    public synchronized void reportChain(final boolean isCacheTask) {
        boolean isMain = ProcessUtils3.isMainProcess(AppGlobal.getContext());
        XlogHelper.logDebug("ReportManager", "doChainReport  isCacheTask:" + isCacheTask + " isMainProcess:" + isMain);
        //通知背屏进程上报
        if (isMain && DeviceManager.isDualDisplay()) {
            notifyBackScreenProcess(EventType.CHAIN, isCacheTask);
        }
        final JsonArray array = ChainReporter.newInstance().fetchReportData(isCacheTask);
        if (array == null || array.size() == 0) {
            Log.e("ReportManager", "doChainReport array is empty");
            return;
        }
        Log.e("ReportManager", "doChainReport array size : " + array.size());
        // Trace for 450 items: a batch is sent when i is 199 and again when i is 399. The
        // remaining 50 go out after the loop. Arrays of 200 or fewer are sent whole in one
        // request.
        if (array.size() > batchSize) {
            JsonArray newArray = new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                newArray.add(array.get(i));
                if (newArray.size() >= batchSize) {
                    sendChainBatch(newArray);
                    newArray = new JsonArray();
                }
            }
            if (newArray.size() > 0) {
                sendChainBatch(newArray);
            }
        } else {
            sendChainBatch(array);
        }
    }

    /**
     * 执行功能上报
     *
     * @param isCacheTask 是否是离线缓存的任务
     */
    public synchronized void reportFunction(boolean isCacheTask) {
        XlogHelper.logInfo("ReportManager", "start doFunctionReport" + " isCacheTask:" + isCacheTask);
        // Unlike reportChain, function reports are never forwarded to the back-screen process.
        final JsonArray array = FunctionReportImpl.getInstance().fetchReportData(isCacheTask);
        if (array == null || array.size() == 0) {
            Log.e("ReportManager", "doFunctionReport array is empty");
            return;
        }
        Log.e("ReportManager", "doFunctionReport array size : " + array.size());
        if (array.size() > batchSize) {
            JsonArray newArray = new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                newArray.add(array.get(i));
                if (newArray.size() >= batchSize) {
                    sendFunctionBatch(newArray);
                    newArray = new JsonArray();
                }
            }
            if (newArray.size() > 0) {
                sendFunctionBatch(newArray);
            }
        } else {
            sendFunctionBatch(array);
        }
    }

    public final void sendChainBatch(final JsonArray array) {
        JsonObject data = new JsonObject();
        data.add("nodes", array);
        // The batch size is captured now and added to StatReportUtils only if the response signals
        // success. A parse error or a failure code records nothing and does not re-save the batch.
        final int successCount = array.size();
        String dataStr = data.toString();
        BelveLioApiManager.getInstance().sendChainReport(dataStr, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object sObject) {
                String sResult = sObject.toString();
                XlogHelper.logDebug("ReportManager", "doChainReportApi onReqSuccess sResult:" + sResult);
                if (ILinkFlags.enabled) {
                    try {
                        JsonObjectWrapper2 res = new JsonObjectWrapper2(sResult);
                        int retCode = res.getInt("ret_code", -1);
                        if (retCode == 0) {
                            StatReportUtils.recordCount(successCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A missing return_code or return_msg throws inside the try and is only
                        // printed, so a malformed reply is treated like a failed result.
                        JsonObject jsonObject = new JsonParser().parse(sResult).getAsJsonObject();
                        String retCode = jsonObject.get("return_code").getAsString();
                        String retMsg = jsonObject.get("return_msg").getAsString();
                        XlogHelper.logDebug("ReportManager", "doChainReportApi:retCode" + retCode + " retMsg:" + retMsg);
                        if (TextUtils.equals(retCode, "SUCCESS")) {
                            StatReportUtils.recordCount(successCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReqFailed(String sMsg) {
                // Only a failed request re-saves the whole batch into ChainReporter, so it can be
                // fetched by a later cached run. A reply carrying an error code does not re-save
                // it.
                ChainReporter.newInstance().saveReportData(array);
                Log.e("ReportManager", "doChainReportApi onReqFailed:" + sMsg);
            }
        });
    }

    public final void sendFunctionBatch(final JsonArray b) {
        XlogHelper.logDebug("ReportManager", "reportFunctionData, array:" + b.size());
        JsonObject obj = new JsonObject();
        // The body wraps the batch under batch_report_data, next to the device serial and the
        // shared common parameters.
        obj.addProperty("business_name", "behavior_report");
        obj.addProperty("device_sn", DeviceUtils.getSerialNumber());
        obj.add("batch_report_data", b);
        obj.add("common_report_data", AppRuntimeWrapper.getInstance().getCommBatchReportParams());
        BelveLioApiManager.getInstance().sendBatchReport(obj.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object sObject) {
                if (ILinkFlags.enabled) {
                    try {
                        XlogHelper.logInfo("ReportManager", "doFunctionReport onReqSuccess,result=" + sObject);
                        final String sResult = sObject.toString();
                        JsonObjectWrapper2 res = new JsonObjectWrapper2(sResult);
                        int retCode = res.getInt("ret_code", -1);
                        String msg = res.getString("return_msg");
                        // Every reply ends in one chain event: face_success with zero codes, or
                        // face_error carrying retCode and msg.
                        if (retCode == 0) {
                            XlogHelper.logInfo("ReportManager", "doFunctionReport result success" + "|retCode:" + retCode + " msg:" + msg);

                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setResult("face.app.report.behavior", "", 0, 0, "", 0, "face_success");
                            reporter.report();

                        } else {
                            XlogHelper.logErrorMessage("ReportManager", "doFunctionReport result fail| retCode:" + retCode + " msg:" + msg);

                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setResult("face.app.report.behavior", "", retCode, 2, msg, 0, "face_error");
                            reporter.report();
                        }
                    } catch (Exception e) {
                        XlogHelper.logError("ReportManager", "doFunctionReport", e);
                    }
                } else {
                    try {
                        XlogHelper.logInfo("ReportManager", "doFunctionReport onReqSuccess,result=" + sObject);
                        final String sResult = sObject.toString();
                        JsonObject jsonObject = new JsonParser().parse(sResult).getAsJsonObject();
                        String retCode = jsonObject.get("return_code").getAsString();
                        String retMsg = jsonObject.get("return_msg").getAsString();
                        if (TextUtils.equals(retCode, "SUCCESS")) {
                            XlogHelper.logInfo("ReportManager", "doFunctionReport result success" + "|retCode:" + retCode + " msg:" + retMsg);


                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setResult("face.app.report.behavior", "", 0, 0, "", 0, "face_success");
                            reporter.report();


                        } else {
                            // err_code is optional. When it is absent, errCode stays empty and
                            // toIntOrDefault receives 0 as its fallback.
                            JsonElement jsonElement = jsonObject.get("err_code");
                            String errCode = "";
                            if (jsonElement != null) {
                                errCode = jsonElement.getAsString();
                            }
                            XlogHelper.logErrorMessage("ReportManager", "doFunctionReport result fail| retCode:" + retCode + " msg:" + retMsg + "errcode:" + errCode);
                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setResult("face.app.report.behavior", "", ConvertUtils.toIntOrDefault(errCode, 0), 2, retMsg, 0, "face_error");
                            reporter.report();
                        }
                    } catch (Exception e) {
                        XlogHelper.logError("ReportManager", "doFunctionReport", e);
                    }
                }
            }

            @Override
            public void onReqFailed(String sMsg) {
                XlogHelper.logErrorMessage("ReportManager", "doFunctionReport onReqFailed:" + sMsg);
                // A failed request re-saves the batch and also emits a face_error event with a
                // fixed code. A reply that merely carries an error code is not re-saved.
                FunctionReportImpl.getInstance().saveReportData(b);


                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setResult("face.app.report.behavior", "", 271378593, 2, "上报失败", 0, "face_error");
                reporter.report();

            }
        });
    }

    /**
     * 定时上报：离线缓存的链路和功能点数据各补报一次。统计数据带商户参数，由心跳单独上报。
     */
    public void flushReports() {
        // Chain runs first and then function. Each call takes the instance lock separately, so
        // another report may run in between.
        reportChain(true);
        reportFunction(true);
    }

    /**
     * 执行统计上报
     *
     * @param isCacheTask 是否是缓存的任务
     */
    @Deprecated
    public synchronized void reportStatistic(final boolean isCacheTask, String mchId, String subMchId, String storeId, int mmDataTableNo, int reportBizId, int control) {
        // The merchant, store and control arguments are copied unchanged into every batch of this
        // run.
        XlogHelper.logDebug("ReportManager", "doStatisticReport" + " isCacheTask:" + isCacheTask);
        final JsonArray array = StatisticReporter.getInstance().fetchReportData(isCacheTask);
        if (array == null || array.size() == 0) {
            Log.e("ReportManager", "doStatisticReport array is empty");
            return;
        }
        Log.e("ReportManager", "doStatisticReport array size : " + array.size());
        if (array.size() > batchSize) {
            JsonArray newArray = new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                newArray.add(array.get(i));
                if (newArray.size() >= batchSize) {
                    sendStatisticBatch(newArray, mchId, subMchId, storeId, mmDataTableNo, reportBizId, control);
                    newArray = new JsonArray();
                }
            }
            if (newArray.size() > 0) {
                sendStatisticBatch(newArray, mchId, subMchId, storeId, mmDataTableNo, reportBizId, control);
            }
        } else {
            sendStatisticBatch(array, mchId, subMchId, storeId, mmDataTableNo, reportBizId, control);
        }
    }

    public final void sendStatisticBatch(final JsonArray array, String mchId, String subMchId, String storeId, int mmDataTableNo, int reportBizId, int control) {
        XlogHelper.logDebug("ReportManager", "reportStatisticData, array:" + array.size());
        JsonObject obj = new JsonObject();
        obj.add("items", array);
        obj.addProperty("version", ApkUtils.getCurrentVersionName());
        obj.addProperty("device_type", "ANDROID");
        obj.addProperty("device_sn", DeviceUtils.getSerialNumber());
        //相机唯一ID和相机的版本
        obj.addProperty("camera_sn", CameraController.getInstance().getCachedSerialNumber());
        obj.addProperty("camera_version", CameraController.getInstance().getCachedSdkVersion());


        obj.addProperty("mch_id", mchId);
        obj.addProperty("sub_mch_id", subMchId);
        obj.addProperty("store_id", storeId);
        obj.addProperty("mmdata_table_no", mmDataTableNo);
        obj.addProperty("report_biz_id", reportBizId);
        obj.addProperty("control", control);

        //特殊机型：1 否则：0
        obj.addProperty("common_one", DeviceUtils.isSpecialDevice() ? "1" : "0");
        // "1" only when overseas mode and dual display are both true.
        obj.addProperty("common_two", SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay() ? "1" : "0");
        obj.addProperty("common_three", "");


        BelveLioApiManager.getInstance().sendStatisticsReport(obj.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object sObject) {
                // Statistic replies are only logged: no success count is recorded, and only
                // onReqFailed saves the batch back.
                if (ILinkFlags.enabled) {
                    try {
                        final String sResult = sObject.toString();
                        JsonObjectWrapper2 res = new JsonObjectWrapper2(sResult);
                        int retCode = res.getInt("ret_code", -1);
                        String msg = res.getString("return_msg");
                        XlogHelper.logDebug("ReportManager", "doWxSReport(统计上报) result" + "| retCode:" + retCode + " msg:" + msg);
                    } catch (Exception e) {
                        XlogHelper.logErrorMessage("ReportManager", android.util.Log.getStackTraceString(e));
                    }
                } else {
                    try {
                        final String sResult = sObject.toString();
                        JsonObject jsonObject = new JsonParser().parse(sResult).getAsJsonObject();
                        String retCode = jsonObject.get("return_code").getAsString();
                        String retMsg = jsonObject.get("return_msg").getAsString();
                        XlogHelper.logDebug("ReportManager", "doWxSReport(统计上报) result" + "| retCode:" + retCode + " msg:" + retMsg);
                    } catch (Exception e) {
                        XlogHelper.logErrorMessage("ReportManager", android.util.Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onReqFailed(String sMsg) {
                StatisticReporter.getInstance().saveReportData(array);
                XlogHelper.logErrorMessage("ReportManager", "统计上报请求失败:" + sMsg);
            }
        });
    }


    /**
     * 通知背屏进程上报
     */
    public final void notifyBackScreenProcess(EventType eventType, boolean isCacheTask) {
        XlogHelper.logDebug("ReportManager", "[notifyBackScreenProcessToReport] type:" + eventType + " isCache:" + isCacheTask);
        // Only CHAIN results in an IPC call; the other types return without sending anything.
        if (eventType == EventType.BEHAVIOR) {
            return;
        }
        if (eventType == EventType.CHAIN) {
            // The event carries isCacheTask, and ChainReportHandler runs in the process named by
            // the first argument. The callback here only logs the reply.
            IpcHelper.getInstance().invokeAsync("com.tencent.belvelio:backScreen", new BackScreenEvent(isCacheTask), ChainReportHandler.class, new EventCallback<BackScreenEvent>() {
                @Override
                public void onCallback(BackScreenEvent resultEvent) {
                    XlogHelper.logDebug("ReportManager", "[notifyBackScreenProcessToReport] chain report success");
                }
            });
            return;
        }
        if (eventType == EventType.STATISTIC) {
        }
    }

    /**
     * Runs in the receiving process and reads request.success as the isCacheTask flag for its own
     * reportChain. If that process is not the main process, its reportChain does not notify again.
     */
    public static class ChainReportHandler implements EventHandler<BackScreenEvent, BackScreenEvent> {

        @Override
        public void handle(BackScreenEvent request, EventCallback<BackScreenEvent> callback) {
            // With no callback or no request, the report is skipped entirely, not just the reply.
            if (callback == null) {
                return;
            }
            if (request == null) {
                return;
            }
            //调用背屏上报
            ReportManager.getInstance().reportChain(request.success);
            // The request is echoed back only after reportChain has fetched and dispatched its
            // batches.
            callback.onCallback(request);
        }
    }

    public void register() {
        StatReportUtils.reportLastWeek(this);
    }
}
