/*
 * Builds per-event report records and buffers them as JSON for upload. Chained with* calls fill
 * one ReportParams, created lazily by currentRecord. submit turns it into a JSON object through
 * buildChainBean, appends it to the static chainBuffer under the class lock, and clears the record
 * for reuse. getBuffer, reached through ReportCache.nextReport or buildPayload, swaps the shared
 * buffer for a new one and hands back the old contents. The static reportAction and
 * reportMessageCounts keep per-action counters in shared preferences and emit reports only when a
 * time or count threshold is met.
 */
package app.report2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;

import app.log2.LogFacade;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChainReporter extends ReportCache {
    public ReportParams info;
    /**
     * Static, so records from every instance collect here; reads and writes are guarded by the
     * ChainReporter.class lock.
     */
    public static JsonArray chainBuffer = new JsonArray();
    /**
     * Incremented once per built record and written as both seq and session_seq; it never resets
     * while the process lives.
     */
    public static int seq = 0;
    public static int networkType;
    /**
     * When true, reportAction overwrites bs_error_code with pendingUploadCount; clearCurrent
     * resets both after each submit.
     */
    public boolean pendingFlag;

    /**
     * Set at class load; buildChainBean reports the gap from here to now as session_timecost.
     */
    public static long createTime = System.currentTimeMillis();
    public int pendingUploadCount = 0;


    /**
     * Each call returns a separate instance with its own record, while the buffer stays shared.
     */
    public static synchronized ChainReporter create() {
        return new ChainReporter();
    }

    /**
     * Only logs the value; it is not stored, and device_sn comes from DeviceUtils instead.
     */
    public static void initDeviceSn(String dropDeviceSn){
        LogFacade.debug("ChainReportHelper","[initDeviceSn] " + dropDeviceSn);
    }

    public static void initVersionName(String appVersionName){
        LogFacade.debug("ChainReportHelper", "[initVersionName] " + appVersionName);
        ReportConfig.version = appVersionName;
    }

    /**
     * Counts calls for one action under a shared-preferences key equal to the action name. The
     * count is incremented before the check, so the reported count includes this call. A report
     * fires on the first call, when the stored time is ahead of the clock (elapsedRealtime
     * restarts at boot), after 3,000,000 ms (50 minutes), or once the count reaches 200. For
     * example, 200 calls within 10 minutes trigger one report with action_count 200.
     */
    public static void reportAction(String reportAction) {

        ReportActionInfo actionInfo = GsonUtils2
                .fromJson(SharedPrefUtils.getString(GlobalContext.getContext(), reportAction, null), ReportActionInfo.class);
        if (actionInfo == null){
            actionInfo = new ReportActionInfo();
        }

        actionInfo.incrementCount();

        long lastReportTime = actionInfo.getReportTime();
        if (lastReportTime == 0 || SystemClock.elapsedRealtime() < lastReportTime || SystemClock.elapsedRealtime() - lastReportTime >= 3000000 || actionInfo.getCount() >= 200) {
            ChainReporter chainReporter = ChainReporter.create();
            chainReporter.withAction(reportAction);
            chainReporter.withExtKeyValue3("action_count", actionInfo.getCount()).submit();
            actionInfo.setReportTime(SystemClock.elapsedRealtime());
            // Clears the count but keeps the report time just set, so the next 50-minute window
            // starts now.
            actionInfo.reset();
        }
        // Saved on every call so the count survives between calls and across restarts.
        SharedPrefUtils.saveString(GlobalContext.getContext(), reportAction, GsonUtils2.toJson(actionInfo));
    }

    public ChainReporter withAction(String action) {
        currentRecord()
                .setAction(action);
        return this;
    }

    /**
     * Every with* method goes through here, so chained calls fill one record until clearCurrent
     * drops it.
     */
    public final ReportParams currentRecord() {
        if (info == null) {
            info = new ReportParams();
        }
        return info;
    }

    /**
     * The key doubles as the gate for ext_value_3 in buildChainBean, so setting the value without
     * a key leaves the value out.
     */
    public ChainReporter withExtKeyValue3(String ext_key_3, long value) {
        currentRecord()
                .setExtKey3(ext_key_3);
        currentRecord().setExtValue3(value);
        return this;
    }

    public ChainReporter withBsErrorCode(int bsErrorCode) {
        currentRecord()
                .setBsErrorCode(bsErrorCode);
        return this;
    }

    public  ChainReporter withTimeCost(long val) {
        currentRecord()
                .setTimeCost(val);
        return this;
    }

    public ChainReporter withErrorMsg(String error_msg) {
        currentRecord()
                .setErrorMsg(error_msg);
        return this;
    }

    public ChainReporter withExtKeyValue2(String ext_key_2, String value) {
        currentRecord()
                .setExtKey2(ext_key_2);
        currentRecord().setExtValue2(value);
        return this;
    }

    public ChainReporter withErrorCode(int errorCode) {
        currentRecord()
                .setErrorCode(errorCode);
        return this;
    }

    /**
     * Name the heartbeat sender uses for nextReport.
     */
    public JsonArray buildPayload(boolean cacheFirst) {
        return nextReport(cacheFirst);
    }

    /**
     * This alias and withErrorCodeV2 both write bsErrorCode, so whichever is called last wins.
     */
    public ChainReporter withRetCode(int retCode) {
        return withBsErrorCode(retCode);
    }

    public ChainReporter withErrorCodeV2(int errorCodeV2) {
        return withBsErrorCode(errorCodeV2);
    }

    public ChainReporter withMessage(String message) {
        return withErrorMsg(message);
    }

    public ChainReporter withCostTime(long costTime) {
        return withTimeCost(costTime);
    }

    /**
     * String.valueOf turns null into the text "null", which is non-empty and is therefore emitted
     * as context.
     */
    public ChainReporter withContextObject(Object context) {
        currentRecord()
                .setContext(String.valueOf(context));
        return this;
    }
    public ChainReporter withContext(String src_context) {
        currentRecord()
                .setContext(src_context);
        return this;
    }

    public ChainReporter withExtKeyValue1(String ext_key_1, String value) {
        currentRecord()
                .setExtKey1(ext_key_1);
        currentRecord().setExtValue1(value);
        return this;
    }

    /**
     * A null body becomes the text "null" here and is then written as resp_body.
     */
    public ChainReporter withRespBody(String respBody) {
        currentRecord()
                .setRespBody(String.valueOf(respBody));
        return this;
    }

    /**
     * src_context is stored as the trace id, not as context.
     */
    public ChainReporter withCoreFields(String action,String src_context,int bsErrorCode, int errorCode,String errorMsg, long timeCost, String logLevel) {
        ReportParams current = currentRecord();
        current.setAction(action);
        current.setTraceId(src_context);
        current.setBsErrorCode(bsErrorCode);
        current.setErrorCode(errorCode);
        current.setErrorMsg(errorMsg);
        current.setTimeCost(timeCost);
        current.setLogLevel(logLevel);
        return this;
    }

    public ChainReporter withLogLevel(String logLevel) {
        currentRecord()
                .setLogLevel(logLevel);
        return this;
    }
    public ChainReporter withReqBody(String reqBody) {
        currentRecord()
                .setReqBody(reqBody);
        return this;
    }

    public ChainReporter withSessionId(String sessionId) {
        currentRecord()
                .setSessionId(sessionId);
        return this;
    }

    public ChainReporter withTraceId(String traceId) {
        currentRecord()
                .setTraceId(traceId);
        return this;
    }

    /**
     * ReportParams.setModuleKey stores nothing, so through this path module_key comes out as
     * "iot".
     */
    public ChainReporter withModuleKey(String moduleKey){
        currentRecord()
                .setModuleKey(moduleKey);
        return this;
    }

    /**
     * Only buffers the record; sending happens later when the buffer is drained.
     */
    public void submit() {
        reportAction(false);
    }

    /**
     * Called after each record is buffered, so the same instance can build another record.
     */
    public final void clearCurrent() {
        this.info = null;

        if(pendingFlag){

            pendingFlag = false;
            pendingUploadCount = 0;

        }
    }

    /**
     * Session id choice: the record's own id if non-empty; otherwise the device serial for large
     * reports, or the process-wide SessionIdHolder id. Reached only from reportAction, inside the
     * class lock, which keeps the seq increment atomic.
     */
    public final JsonObject buildChainBean(boolean largeReport) {
        JsonObject chainBean = new JsonObject();
        seq++;

        String deviceSn = DeviceUtils.getSerialNumber();

        chainBean.addProperty("session_id", !TextUtils.isEmpty(currentRecord().getSessionId()) ? currentRecord()
                .getSessionId() : largeReport ? DeviceUtils.getSerialNumber() : SessionIdHolder.getSessionId());
        if (!TextUtils.isEmpty(currentRecord().getTraceId())){
            chainBean.addProperty("trace_id", currentRecord().getTraceId());
        }
        chainBean.addProperty("system_name", "face.app");
        chainBean.addProperty("seq", seq);
        chainBean.addProperty("action", currentRecord()
                .getAction());

        String build = android.os.Build.BRAND + "|" + android.os.Build.DISPLAY + "|" + android.os.Build.VERSION.RELEASE + "|" + android.os.Build.VERSION.SDK_INT + "|" + android.os.Build.MODEL + "|" + android.os.Build.MANUFACTURER;

        // With no serial, the build string is appended to context so the device can still be told
        // apart; this alters the record, which is cleared right after.
        if (TextUtils.isEmpty(deviceSn)){
            currentRecord().setContext(
                    currentRecord()
                            .getContext() + " " + build);
        }

        // 扩展字段上传
        JsonObject extObj = new JsonObject();
        // log_level is always added, defaulting to "face_run", so the serialized object is never
        // empty and context is always written, e.g. {"log_level":"face_run","context":"..."}.
        extObj.addProperty("log_level", currentRecord()
                .getLogLevel());
        if (!TextUtils.isEmpty(currentRecord().getContext())){
            extObj.addProperty("context", currentRecord()
                    .getContext());
        }

        String resultExt = extObj.toString();
        if(!TextUtils.isEmpty(resultExt)){
            chainBean.addProperty("context", resultExt);
        }

        // A time cost of 0 is treated as unset and omitted.
        if (currentRecord().getTimeCost() != 0){
            chainBean.addProperty("time_cost", currentRecord()
                    .getTimeCost());
        }
        chainBean.addProperty("timestamp", System.currentTimeMillis());

        chainBean.addProperty("elapsed_realtime", SystemClock.elapsedRealtime());
        chainBean.addProperty("bs_error_code", currentRecord()
                .getBsErrorCode());
        chainBean.addProperty("error_code", currentRecord()
                .getErrorCode());
        if (!TextUtils.isEmpty(currentRecord().getErrorMsg())){
            chainBean.addProperty("error_msg", currentRecord()
                    .getErrorMsg());
        }
        if (!TextUtils.isEmpty(currentRecord().getReqBody())){
            chainBean.addProperty("req_body", currentRecord()
                    .getReqBody());
        }
        if (!TextUtils.isEmpty(currentRecord().getRespBody())){
            chainBean.addProperty("resp_body", currentRecord()
                    .getRespBody());
        }
        chainBean.addProperty("mch_id", ReportConfig.mchId);
        chainBean.addProperty("sub_mch_id", ReportConfig.subMchId);
        chainBean.addProperty("store_id", ReportConfig.storeId);
        chainBean.addProperty("version", ReportConfig.version);
        chainBean.addProperty("device_type", "ANDROID");
        chainBean.addProperty("device_sn", deviceSn);
        if (!TextUtils.isEmpty(currentRecord().getExtKey1())){
            chainBean.addProperty("ext_key_1", currentRecord()
                    .getExtKey1());
        }
        if (!TextUtils.isEmpty(currentRecord().getExtValue1())){
            chainBean.addProperty("ext_value_1", currentRecord()
                    .getExtValue1());
        }
        if (!TextUtils.isEmpty(currentRecord().getExtKey2())){
            chainBean.addProperty("ext_key_2", currentRecord()
                    .getExtKey2());
        }
        if (!TextUtils.isEmpty(currentRecord().getExtValue2())){
            chainBean.addProperty("ext_value_2", currentRecord()
                    .getExtValue2());
        }
        if (!TextUtils.isEmpty(currentRecord().getExtKey3())){
            chainBean.addProperty("ext_key_3", currentRecord()
                    .getExtKey3());
        }
        // Gated on ext key 3, not on the value, so a value of 0 is still written when the key is
        // present.
        if (!TextUtils.isEmpty(currentRecord().getExtKey3())){
            long timeCost = currentRecord().getExtValue3();
            chainBean.addProperty("ext_value_3", timeCost);
        }
        if (!TextUtils.isEmpty(currentRecord().getAppSession())){
            chainBean.addProperty("app_session", currentRecord().getAppSession());
        }
        // Defaults to "iot" when the record has no module key.
        if (!TextUtils.isEmpty(currentRecord().getModuleKey())){
            chainBean.addProperty("module_key",currentRecord().getModuleKey());
        }else{
            chainBean.addProperty("module_key","iot");
        }
        if (!TextUtils.isEmpty(currentRecord().getSubModuleKey())){
            chainBean.addProperty("sub_module_key",currentRecord().getSubModuleKey());
        }
        if (!TextUtils.isEmpty(ReportConfig.cameraSn)){
            chainBean.addProperty("camera_sn", ReportConfig.cameraSn);
        }

        chainBean.addProperty("session_seq", seq);

        chainBean.addProperty("network_type", networkType);

        // Clamped to 0 in case the wall clock moved back after class load.
        long sessionTimeCost = System.currentTimeMillis() - createTime;
        chainBean.addProperty("session_timecost", sessionTimeCost < 0 ? 0 : sessionTimeCost);
        return chainBean;
    }

    /**
     * A record with an empty action is logged and dropped without clearing, so the same instance
     * still holds its fields.
     */
    public final void reportAction(boolean largeReport) {
        String action = currentRecord()
                .getAction();
        if (TextUtils.isEmpty(action)){
            Log.e("ChainReportHelper", "操作为空，不能上报！");
            return;
        }

        if(pendingFlag){
            currentRecord().setBsErrorCode(pendingUploadCount);
        }


        LogFacade.info("ChainReportHelper","全链路上报："+action);
        // Building, appending and clearing happen under one lock so getBuffer never sees a
        // half-added batch and seq values stay unique.
        synchronized (ChainReporter.class) {

            JsonObject chainBean = buildChainBean(largeReport);
            chainBuffer.add(chainBean);
            clearCurrent();
        }
    }

    public static void setNetworkType(int networkType){
        ChainReporter.networkType = networkType;
    }

    /**
     * Like reportAction, but also tallies each distinct message, with thresholds of 30 minutes or
     * 100 calls. When one is met, it submits one report per distinct message, carrying the
     * message, the total count and that message's count. For example, "a" three times and "b" once
     * give two reports, with action_count 4 and msg_count 3 and 1. Empty messages raise the total
     * but get no tally of their own, so if every message was empty, nothing is reported though the
     * counter still resets.
     */
    public static void reportMessageCounts(String action, String messageInfo) {
        ReportActionInfo actionInfo = GsonUtils2
                .fromJson(SharedPrefUtils.getString(GlobalContext.getContext(), action, null), ReportActionInfo.class);

        if (actionInfo == null){
            actionInfo = new ReportActionInfo();
        }

        actionInfo.recordMessage(messageInfo);

        actionInfo.incrementCount();

        long lastReportTime = actionInfo.getReportTime();
        if (lastReportTime == 0 ||
                SystemClock.elapsedRealtime() < lastReportTime ||
                SystemClock.elapsedRealtime() - lastReportTime >= 30 * 60 * 1000 ||
                actionInfo.getCount() >= 100 ) {
            Map<String, AtomicInteger> infoMap = actionInfo.getInfoMap();
            for (Map.Entry<String, AtomicInteger> entry : infoMap.entrySet()){
                AtomicInteger value = entry.getValue();
                ChainReporter report = ChainReporter.create();
                report.withAction(action);
                report.withExtKeyValue1("msg",entry.getKey());
                report.withExtKeyValue2("action_count", String.valueOf(actionInfo.getCount()));
                report.withExtKeyValue3("msg_count", value.get());
                report.submit();

            }

            actionInfo.setReportTime(SystemClock.elapsedRealtime());
            actionInfo.reset();
        }
        SharedPrefUtils.saveString(GlobalContext.getContext(), action, GsonUtils2.toJson(actionInfo));


    }

    @Override
    public JsonArray getBuffer() {
        synchronized (ChainReporter.class) {
            JsonArray newBuffer = null;
            if (chainBuffer != null) {
                if (chainBuffer.size() > 0) {
                    newBuffer = chainBuffer.deepCopy();
                }
            }
            chainBuffer = new JsonArray();
            return newBuffer;
        }
    }

    /** Same as reportAction: counts the action and reports the count now and then. */
    public static void reportCount(String action) {
        reportAction(action);
    }
}
