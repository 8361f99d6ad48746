/*
 * Builds one chain-event record per call chain. Static helpers store merchant and device values in
 * ReportGlobals. A fresh instance from newInstance() fills a lazily made ChainReport through
 * chained setters, then reportAsync or reportSync runs performReport. performReport turns the
 * record into a flat JSON object with buildReport, appends it to the static cachedReports array
 * under the ChainReporter.class lock and clears the record. drainData later hands that whole array
 * over as one batch, and saveReportData puts batches into the per-class cache queue inherited from
 * CacheReporter. reportActionCount and reportActionMsgCount keep counters per action and send only
 * once a time or count limit is reached.
 */
package app.report3;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GsonUtils2;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import app.face.session.SessionManager;
import d.d.v.log.XlogHelper;
import report.chain.ChainReport;
import report.chain.ReportGlobals;
import app.util.id.IdGenerator;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChainReporter extends CacheReporter {

    /**
     * Record being filled by the setters; it is created on first getInfo and dropped by resetInfo
     * after each report, so one instance can send several events in turn.
     */
    public ChainReport currentInfo;
    /**
     * Reports built by every instance since the last drainData; performReport and drainData both
     * hold the ChainReporter.class lock when touching it, and drainData replaces it with a new
     * array.
     */
    public static JsonArray cachedReports = new JsonArray();
    /**
     * Copied from the record's timestamp field by markStartTime; when timeCostEnabled is set,
     * performReport writes it back into that field, which buildReport sends as bs_error_code.
     */
    public long startTime = 0;
    public boolean timeCostEnabled;
    /**
     * Shared counter sent as seq, raised once per buildReport across all instances; resetSeq sets
     * it back to 0.
     */
    public static int seq = 0;
    /**
     * Sent as network_type in every report; stays 10000 until setNetworkType changes it.
     */
    public static int networkType = 10000;


    public ChainReporter() {

    }

    /**
     * Stored in ReportGlobals and sent as camera_sn whenever non-empty.
     */
    public static void initCameraSn(String sn){
        XlogHelper.logDebug("ChainReportHelper", "[initCameraSn] " + sn);
        ReportGlobals.cameraSn = sn;
    }

    /**
     * Only logs the value; the device_sn field comes from DeviceUtils.getSerialNumber() instead.
     */
    public static void initDeviceSn(String sn){
        XlogHelper.logDebug("ChainReportHelper", "[initDeviceSn] " + sn);
    }

    public static void setMchParams(String mchId, String subMchId, String storeId){
        XlogHelper.logWarn("ChainReportHelper", "[initMchParams] mchId:%s, subMchId:%s, storeId:%s", mchId, subMchId, storeId);
        // Passes a null orgId, so an org id set earlier is cleared.
        setMchParams(mchId, subMchId, storeId, null);
    }

    public static void setMchParams(String mchId, String subMchId, String storeId, String orgId){
        XlogHelper.logWarn("ChainReportHelper", "[initMchParams] mchId:%s, subMchId:%s, storeId:%s, orgId:%s", mchId, subMchId, storeId, orgId);
        // These globals go into every later report as mch_id, sub_mch_id and store_id; orgId feeds
        // the org_id ext pair only in offline or face-id flavor.
        ReportGlobals.mchId = mchId;
        ReportGlobals.subMchId = subMchId;
        ReportGlobals.storeId = storeId;
        ReportGlobals.orgId = orgId;
    }

    public static void initVersionName(String versionName){
        XlogHelper.logDebug("ChainReportHelper", "[initVersionName] " + versionName);
        ReportGlobals.versionName = versionName;
    }

    public static void reportActionMsgCount(final String action, String msg) {
        // The counter state lives in shared preferences as Gson JSON under the action name itself,
        // so it survives restarts and each action has its own record; a missing entry starts a new
        // one.
        final ReportActionInfo info = GsonUtils2.fromJson(SharePrefUtils.getString(AppGlobal.getContext(), action, null), ReportActionInfo.class);
        ReportActionInfo v = info == null ? new ReportActionInfo() : info;
        v.countInfo(msg);
        v.incrementCount();
        boolean isFinish = false;
        // A flush happens on the first call (reportTime 0), after 30 minutes (30*60*1000 =
        // 1,800,000 ms) or at 100 calls. It sends one report per distinct msg with that msg's
        // count. elapsedRealtime restarts at boot, so a stored time above it also flushes.
        if(v.getReportTime() == 0 || SystemClock.elapsedRealtime() < v.getReportTime() || (SystemClock.elapsedRealtime() - v.getReportTime()) >= (30 * 60 * 1000) || v.getCount() >= 100){
            isFinish = true;
            // Each distinct msg becomes its own report: ext_key_1 "msg" with the msg as
            // ext_value_1, ext_key_2 "action_count" with the total, ext_key_3 "msg_count" with
            // that msg's count. Example: three calls with msg A and one with B at a flush give two
            // reports, both with action_count 4, and msg_count 3 and 1.
            for (Map.Entry<String, AtomicInteger> entry: v.getInfoMap().entrySet()){
                AtomicInteger value = entry.getValue();
                newInstance().setAction(action).setTraceAndSession("msg", entry.getKey())
                        .setInfoPair("action_count", String.valueOf(v.getCount()))
                        .setErrorMsgAndCost("msg_count", value.get()).reportAsync();
            }
        }
        // Only a flush restarts the window and clears counts and messages; the state is saved
        // either way, so counting carries on across calls.
        if(isFinish){
            v.setReportTime(SystemClock.elapsedRealtime());
            v.reset();
        }
        SharePrefUtils.putString(AppGlobal.getContext(), action, GsonUtils2.toJson(v));
    }

    /**
     * Sends with cached set, which makes buildReport put the device serial in session_id instead
     * of the session id.
     */
    public void reportCachedAsync(){
        ThreadManager.getInstance().postToReportThread(new Runnable() {
            @Override
            public void run() {
                performReport(true);
            }
        });
    }


    /**
     * Runs performReport(false) later through ThreadManager's report thread; the record's values
     * are read when that task runs, not at this call.
     */
    public void reportAsync(){
        ThreadManager.getInstance().postToReportThread(new Runnable() {
            @Override
            public void run() {
                performReport(false);
            }
        });
    }

    /**
     * Same pattern as reportActionMsgCount with a 50-minute window (3,000,000 ms) or 200 calls,
     * and one report carrying ext_key_3 "action_count" with the count as ext_value_3. Example: the
     * 200th call since the last flush sends 200 and resets the count to 0.
     */
    public static void reportActionCount(final String action) {
        final ReportActionInfo info = GsonUtils2.fromJson(SharePrefUtils.getString(AppGlobal.getContext(), action, null), ReportActionInfo.class);
        ReportActionInfo v = info == null ? new ReportActionInfo() : info;
        v.incrementCount();
        boolean isFinish = false;
        if (v.getReportTime() == 0 || SystemClock.elapsedRealtime() < v.getReportTime() || (SystemClock.elapsedRealtime() - v.getReportTime()) >= (50 * 60 * 1000) || v.getCount() >= 200) {
            isFinish = true;
            newInstance().setAction(action).setErrorMsgAndCost("action_count", v.getCount()).reportAsync();
        }
        if (isFinish) {
            v.setReportTime(SystemClock.elapsedRealtime());
            v.reset();
        }
        SharePrefUtils.putString(AppGlobal.getContext(), action, GsonUtils2.toJson(v));
    }

    public final void performReport(boolean cached) {

        // An empty action drops the report after logging; the record is kept, not reset.
        String action = getInfo().getAction();

        if(TextUtils.isEmpty(action)){
           Log.e("ChainReportHelper", "操作为空，不能上报！");
           return;
        }

        // Time-cost mode puts the marked start value back into the field sent as bs_error_code.
        if(timeCostEnabled){
            getInfo().setTimestamp(startTime);
        }

        getInfo().setSessionId(SessionManager.getSessionId());


        int reportLength;
        // Building, appending and resetting share the lock that drainData takes, so a drain never
        // sees the array half-updated and seq and session_seq rise one at a time on this path.
        synchronized (ChainReporter.class) {
            JsonObject jsonObject = buildReport(cached);
            cachedReports.add(jsonObject);
            resetInfo();
            reportLength = jsonObject.toString().length();
        }

        // An oversized report (over 7 * 1024 = 7168 characters of JSON) is still queued; a second
        // event "facebase.report.data.toolong" follows with ext_key_1 "action" and the original
        // action as ext_value_1.
        if(reportLength > 7 * 1024){
            //上报数据过长
            ChainReporter.newInstance().setAction("facebase.report.data.toolong").
                    setTraceAndSession("action", action).reportAsync();
        }
    }

    /**
     * Every call gives a separate instance with its own record, while cachedReports, seq and the
     * cache queue stay shared.
     */
    public static synchronized ChainReporter newInstance() {
        return new ChainReporter();
    }


    /**
     * Sets the duration field, sent as time_cost only when non-zero.
     */
    public ChainReporter setTimestamp(long time) {
        getInfo().setDuration(time);
        return this;
    }

    /**
     * Stores the code in the record's timestamp field, which buildReport sends as bs_error_code.
     */
    public ChainReporter setBsErrorCode(int errorCode) {
        getInfo().setTimestamp(errorCode);
        return this;
    }

    public ChainReporter setBsErrorCode(long errorCode) {
        getInfo().setTimestamp(errorCode);
        return this;
    }

    /**
     * Sent as error_code.
     */
    public ChainReporter setErrorCode(int errorCode) {
        getInfo().setCode(errorCode);
        return this;
    }

    /**
     * Sent as req_body when non-empty.
     */
    public ChainReporter setExtValue1(String value) {
        getInfo().setPage(value);
        return this;
    }

    /**
     * String.valueOf turns a null value into the text "null", which then counts as non-empty and
     * is sent as resp_body.
     */
    public ChainReporter setExtValue2(String value) {
        getInfo().setResponseBody(String.valueOf(value));
        return this;
    }

    /**
     * Sent as trace_id when non-empty.
     */
    public ChainReporter setContext(String context) {
        getInfo().setTraceId(context);
        return this;
    }

    /**
     * Copies the current value of the record's timestamp field; enableTimeCost makes performReport
     * restore it before building.
     */
    public ChainReporter markStartTime() {
        startTime = getInfo().getTimestamp();
        return this;
    }

    public ChainReporter enableTimeCost() {
        timeCostEnabled = true;
        return this;
    }

    /**
     * Lazy creation means every setter, and buildReport, always has a record to work on.
     */
    public final ChainReport getInfo(){
        if(currentInfo == null){
            currentInfo = new ChainReport();
        }
        return currentInfo;
    }

    /**
     * Called under the lock after each build so the next setter starts an empty record; time-cost
     * state is cleared only when it was enabled.
     */
    public final void resetInfo(){
        currentInfo = null;
        if(timeCostEnabled){
            timeCostEnabled = false;
            startTime = 0;
        }
    }

    public ChainReporter chain(){
        return this;
    }

    /**
     * Payload mapping: traceId to trace_id, bsErrorCode to bs_error_code, errorCode to error_code,
     * errorMessage to error_msg, timeCost to time_cost, sceneId to log_level inside the context
     * JSON.
     */
    public ChainReporter setFullInfo(String action, String traceId, int bsErrorCode, int errorCode, String errorMessage,
                                     long timeCost, String sceneId){
        ChainReport info = getInfo();

        info.setAction(action);
        info.setTraceId(traceId);
        info.setTimestamp(bsErrorCode);
        info.setCode(errorCode);
        info.setMessage(errorMessage);
        info.setDuration(timeCost);
        info.setScene(sceneId);

        return this;
    }

    /**
     * Sets the first half of setFullInfo's fields; setDetailInfo sets the rest.
     */
    public ChainReporter setBaseInfo(String action, String traceId, long timeCost){
        ChainReport info = getInfo();

        info.setAction(action);
        info.setTraceId(traceId);
        info.setDuration(timeCost);

        return this;
    }

    public ChainReporter setDetailInfo(int bsErrorCode, int errorCode, String errorMessage, String sceneId){
        ChainReport info = getInfo();

        info.setTimestamp(bsErrorCode);
        info.setCode(errorCode);
        info.setMessage(errorMessage);
        info.setScene(sceneId);

        return this;
    }

    public ChainReporter setAction(String action) {
        getInfo().setAction(action);
        return this;
    }

    /**
     * Sent as ext_key_3 and ext_value_3; the value is written only when msg is non-empty.
     */
    public ChainReporter setErrorMsgAndCost(String msg, long cost) {
        getInfo().setStage(msg);
        getInfo().setElapsed(cost);
        return this;
    }

    /**
     * Goes into the context JSON's context entry; when there is no device serial, phone details
     * are appended to it.
     */
    public ChainReporter setExtKey2(String value) {
        getInfo().setExtra(value);
        return this;
    }

    public ChainReporter setExtKey2Object(Object value) {
        getInfo().setExtra(String.valueOf(value));
        return this;
    }

    public ChainReporter setExtValue1Object(Object value) {
        getInfo().setPage(String.valueOf(value));
        return this;
    }

    /**
     * Sent as ext_key_2 and ext_value_2, each when non-empty.
     */
    public ChainReporter setInfoPair(String key, String value) {
        getInfo().setExt(key);
        getInfo().setRemark(value);
        return this;
    }

    /**
     * Sent as business_scene, which every report includes.
     */
    public ChainReporter setSubErrorCode(int count) {
        getInfo().setRetryCount(count);
        return this;
    }

    public ChainReporter setExtValue2Object(Object value) {
        getInfo().setResponseBody(String.valueOf(value));
        return this;
    }

    /**
     * Writes the message field, sent as error_msg, not app_session.
     */
    public ChainReporter setAppSession(String value) {
        getInfo().setMessage(value);
        return this;
    }

    /**
     * Sent as ext_key_1 and ext_value_1, replacing the org_id pair that buildReport may have
     * written before.
     */
    public ChainReporter setTraceAndSession(String trace, String session) {
        getInfo().setDetail(trace);
        getInfo().setSource(session);
        return this;
    }


        @Override
    public JsonArray drainData() {
        synchronized (ChainReporter.class) {
            JsonArray array = null;
            if(cachedReports != null && cachedReports.size() > 0){
                array = cachedReports.deepCopy();
            }
            cachedReports = new JsonArray();
            return array;
        }
    }


    /**
     * Reads the record plus ReportGlobals, Build and the session into a flat object; optional
     * fields are left out when empty, and a later addProperty with the same key replaces the
     * earlier value.
     */
    public final JsonObject buildReport(boolean cached) {
        JsonObject chainInfo = new JsonObject();
        seq++;
        ReportBase.sessionSeq++;

        String deviceSn = DeviceUtils.getSerialNumber();
        // Cached sends carry the device serial as session_id; the record's own session id is set
        // but not written to the payload.
        String sessionId = cached ? DeviceUtils.getSerialNumber() : SessionManager.getSessionId();

        getInfo().setSessionId(SessionManager.getSessionId());
        getInfo().setSessionSeq(sessionSeq);

        chainInfo.addProperty("seq", seq);
        chainInfo.addProperty("session_id", sessionId);
        if(!TextUtils.isEmpty(getInfo().getTraceId())){
            chainInfo.addProperty("trace_id", getInfo().getTraceId());
        }
        chainInfo.addProperty("system_name", "face.app");
        chainInfo.addProperty("action", getInfo().getAction());

        // The phone line is BRAND|DISPLAY|RELEASE|SDK_INT|MODEL|MANUFACTURER and is used only when
        // the serial is empty.
        StringBuilder phoneInfo = new StringBuilder();
        phoneInfo.append(Build.BRAND);
        phoneInfo.append("|");
        phoneInfo.append(Build.DISPLAY);
        phoneInfo.append("|");
        phoneInfo.append(Build.VERSION.RELEASE);
        phoneInfo.append("|");
        phoneInfo.append(Build.VERSION.SDK_INT);
        phoneInfo.append("|");
        phoneInfo.append(Build.MODEL);
        phoneInfo.append("|");
        phoneInfo.append(Build.MANUFACTURER);

        if(TextUtils.isEmpty(deviceSn)){
            //如果没有sn号，则在这里记录手机机型信息
            String oldContext = getInfo().getExtra();
            oldContext += (" " + phoneInfo.toString());
            getInfo().setExtra(oldContext);
        }

        JsonObject contextJson = new JsonObject();
        contextJson.addProperty("log_level", getInfo().getScene());


        if(!TextUtils.isEmpty(getInfo().getExtra())){
            contextJson.addProperty("context", getInfo().getExtra());
        }

        // contextJson always serializes to at least "{}", so context is always present, as a JSON
        // string rather than a nested object.
        if(!TextUtils.isEmpty(contextJson.toString())){
            chainInfo.addProperty("context", contextJson.toString());
        }

        if(getInfo().getDuration() != 0){
            chainInfo.addProperty("time_cost", getInfo().getDuration());
        }

        chainInfo.addProperty("timestamp", System.currentTimeMillis());
        chainInfo.addProperty("elapsed_realtime", SystemClock.elapsedRealtime());
        // Filled from the timestamp field, which setBsErrorCode, setFullInfo, setDetailInfo or
        // time-cost mode set.
        chainInfo.addProperty("bs_error_code", getInfo().getTimestamp());
        chainInfo.addProperty("error_code", getInfo().getCode());

        if(!TextUtils.isEmpty(getInfo().getMessage())){
            chainInfo.addProperty("error_msg", getInfo().getMessage());
        }

        if(!TextUtils.isEmpty(getInfo().getPage())){
            chainInfo.addProperty("req_body", getInfo().getPage());
        }

        if(!TextUtils.isEmpty(getInfo().getResponseBody())){
            chainInfo.addProperty("resp_body", getInfo().getResponseBody());
        }

        chainInfo.addProperty("mch_id", ReportGlobals.mchId);
        chainInfo.addProperty("sub_mch_id", ReportGlobals.subMchId);
        chainInfo.addProperty("store_id", ReportGlobals.storeId);
        // Applies only in offline or face-id flavor with an org id; setTraceAndSession values
        // written below use the same keys and win.
        if(SdkFlavor.isOfflineOrFaceIdMode() && !TextUtils.isEmpty(ReportGlobals.orgId)){
            chainInfo.addProperty("ext_key_1", "org_id");
            chainInfo.addProperty("ext_value_1", ReportGlobals.orgId);
        }

        chainInfo.addProperty("version", ReportGlobals.versionName);
        chainInfo.addProperty("device_type", "ANDROID");
        chainInfo.addProperty("device_sn", deviceSn);
        chainInfo.addProperty("app_scene", String.valueOf(SdkFlavor.getSdkId()));

        if(!TextUtils.isEmpty(getInfo().getDetail())) {
            chainInfo.addProperty("ext_key_1", getInfo().getDetail());
        }
        if(!TextUtils.isEmpty(getInfo().getSource())) {
            chainInfo.addProperty("ext_value_1",getInfo().getSource());
        }
        if (!TextUtils.isEmpty(getInfo().getExt())) {
            chainInfo.addProperty("ext_key_2", getInfo().getExt());
        }
        if (!TextUtils.isEmpty(getInfo().getRemark())) {
            chainInfo.addProperty("ext_value_2", getInfo().getRemark());
        }
        if (!TextUtils.isEmpty(getInfo().getStage())) {
            chainInfo.addProperty("ext_key_3", getInfo().getStage());
        }
        // Checks stage again, so an elapsed value without a stage is not sent.
        if (!TextUtils.isEmpty(getInfo().getStage())) {
            chainInfo.addProperty("ext_value_3", getInfo().getElapsed());
        }
        if (!TextUtils.isEmpty(getInfo().getNetType())) {
            chainInfo.addProperty("app_session", getInfo().getNetType());
        }
        // Falls back to "app" so module_key is always present.
        if (!TextUtils.isEmpty(getInfo().getHost())){
            chainInfo.addProperty("module_key", getInfo().getHost());
        }else{
            chainInfo.addProperty("module_key", "app");
        }
        if(!TextUtils.isEmpty(getInfo().getUrl())){
            chainInfo.addProperty("sub_module_key", getInfo().getUrl());
        }

        chainInfo.addProperty("business_scene", getInfo().getRetryCount());

        if(!TextUtils.isEmpty(ReportGlobals.cameraSn)){
            chainInfo.addProperty("camera_sn", ReportGlobals.cameraSn);
        }

        chainInfo.addProperty("session_seq", sessionSeq);

        chainInfo.addProperty("network_type", networkType);

        // Clamped so a session start later than the wall clock gives 0 instead of a negative time.
        long diff = System.currentTimeMillis() - SessionManager.getSessionStartTime();
        if(diff < 0){
            diff = 0;
        }
        chainInfo.addProperty("session_timecost", diff);

        // A new id for each report, taken from IdGenerator.
        chainInfo.addProperty("device_env_id", IdGenerator.generateOrderId());

        return chainInfo;
    }

    public void report() {
        reportAsync();
    }

    public void commit() {
        reportAsync();
    }

    /**
     * Builds and queues on the calling thread instead of the report thread.
     */
    public void reportSync() {
        performReport(false);
    }

    /**
     * The event's fields are set by the calls before; commit() sends it.
     */
    public ChainReporter markEnd() {
        return this;
    }

    public ChainReporter setEvent(String action) {
        return setAction(action);
    }

    public ChainReporter setEventId(String action) {
        return setAction(action);
    }

    public ChainReporter setEventName(String action) {
        return setAction(action);
    }

    public ChainReporter setEvent(String action, String traceId, int bsErrorCode, int errorCode, String errorMessage,
                                  long timeCost, String sceneId) {
        return setFullInfo(action, traceId, bsErrorCode, errorCode, errorMessage, timeCost, sceneId);
    }

    public ChainReporter addEvent(String action, String traceId, int bsErrorCode, int errorCode, String errorMessage,
                                  long timeCost, String sceneId) {
        return setFullInfo(action, traceId, bsErrorCode, errorCode, errorMessage, timeCost, sceneId);
    }

    public ChainReporter setResult(String action, String traceId, int bsErrorCode, int errorCode, String errorMessage,
                                   long timeCost, String sceneId) {
        return setFullInfo(action, traceId, bsErrorCode, errorCode, errorMessage, timeCost, sceneId);
    }

    public ChainReporter setResult(int errorCode) {
        return setErrorCode(errorCode);
    }

    public ChainReporter setTimeCost(long timeCost) {
        return setTimestamp(timeCost);
    }

    public ChainReporter setMessage(String message) {
        getInfo().setMessage(message);
        return this;
    }

    public ChainReporter setDetail(String detail) {
        getInfo().setDetail(detail);
        return this;
    }

    public ChainReporter setElapsed(long elapsed) {
        getInfo().setElapsed(elapsed);
        return this;
    }

    public ChainReporter setExtra(String extra) {
        return setExtKey2(extra);
    }

    public ChainReporter setExtraInfo(String extra) {
        return setExtKey2(extra);
    }

    public ChainReporter addParam(String key, String value) {
        return setTraceAndSession(key, value);
    }

    public ChainReporter putParam(String key, String value) {
        return setTraceAndSession(key, value);
    }

    public ChainReporter addExtra(String key, String value) {
        return setInfoPair(key, value);
    }

    public ChainReporter putExtra(String key, String value) {
        return setInfoPair(key, value);
    }

    public ChainReporter putInt(String key, int value) {
        return setErrorMsgAndCost(key, value);
    }

    public ChainReporter setIntInfo(String key, int value) {
        return setErrorMsgAndCost(key, value);
    }

    public ChainReporter setExtKeyInt(String key, int value) {
        return setErrorMsgAndCost(key, value);
    }

    public ChainReporter setExtKeyLong(String key, long value) {
        return setErrorMsgAndCost(key, value);
    }

    public ChainReporter setExtBoolean(boolean value) {
        return setExtValue1Object(value);
    }

    public ChainReporter setExtLong(long value) {
        return setExtValue2Object(value);
    }

    /**
     * Resets only seq; ReportBase.resetSessionSeq resets session_seq.
     */
    public static void resetSeq(){
        ChainReporter.seq = 0;
    }

    public static void setNetworkType(int networkType) {
        ChainReporter.networkType = networkType;
    }

    /**
     * Sends the map flattened into the context entry as [key:value] pairs in the map's iteration
     * order, skipping empty keys and writing null values as empty. Example: a:1 then b:null gives
     * "[a:1][b:]". An empty eventId sends nothing, and errors are logged, not thrown.
     */
    public void reportMapEvent(String eventId, Map<String, Object> map){
        if(TextUtils.isEmpty(eventId)){
            return;
        }

        try {
            StringBuilder context = new StringBuilder();
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object ob = entry.getValue();
                    context.append("[");
                    context.append(key);
                    context.append(":");
                    context.append(ob == null ? "" : ob.toString());
                    context.append("]");
                }
            }

            String newContext = context.toString();
            if (TextUtils.isEmpty(newContext)) {
                newContext = "";
            }

            // Scene becomes face_run and the codes and time cost become 0, so time_cost is left
            // out; earlier setter values for these fields on this instance are overwritten.
            setFullInfo(eventId, "", 0, 0, "", 0, "face_run");
            setExtKey2(newContext);
            reportAsync();
        } catch (Exception e){
            XlogHelper.logError("ChainReportHelper", e);
        }
    }

    /**
     * The action is the plain concatenation; for example "face" and "." give "face.".
     */
    public void reportEvent(String prefix, String separate, Map<String, Object> map){
        reportMapEvent(prefix + separate, map);
    }

    // The names other callers use for the members above.

    public static ChainReporter create() {
        return newInstance();
    }

    public static ChainReporter getInstance() {
        return newInstance();
    }

    public static void initMchParams(String mchId, String subMchId, String storeId) {
        setMchParams(mchId, subMchId, storeId);
    }

    /** Sent as ext_key_2 / ext_value_2, as setInfoPair does. */
    public ChainReporter setExtKey2Object(String key, String value) {
        return setInfoPair(key, value);
    }

    /**
     * Same as CacheReporter's fetchReportData.
     */
    public JsonArray fetchReportData(boolean isOffline) {
        return getReportData(isOffline);
    }

    public boolean hasCachedReports() {
        return hasCachedData();
    }

    public void saveReportData(JsonArray array) {
        cacheData(array);
    }

    /**
     * Builds without the lock and without queuing, but still advances seq and session_seq.
     */
    public JsonObject buildPayload(boolean cached) {
        return buildReport(cached);
    }
}
