/*
 * Keeps a local copy of the device shadow (a versioned JSON payload with desired and reported
 * sections under state) and pushes queued reported data back to it. Reported objects enter
 * pendingReports through addReport, and triggerUpdate sends the head one at a time; the updating
 * flag marks an update in flight until onUpdateDeviceShadow or the HTTP sync callback in
 * requestShadowInfo removes that head and sends the next. Shadows arrive through the SDK callbacks
 * or the HTTP sync request, and each passes through dispatchCurrentShadow, which drops older
 * versions, stores the payload and, when asked, hands desired values to handlers registered by key
 * prefix. A periodic task started by start forces an HTTP fetch when no shadow has been accepted
 * for 50 minutes. When an SDK call returns -1001, the class falls back to that HTTP sync request.
 */
package iot.shadow;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.shadow.IShadow;
import com.tencent.belvelio.network.ilink.manager.IoTApiManager;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import report.ilink.DeviceShadowCallback;
import report.ilink.ILinkImApiManager;
import iot.environment.EnvironmentSingleton;
import app.location.ReqCallback;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import d.d.v.w0.switches.IpListSwitch;
import app.report2.ChainReporter;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 功能概述
 * 1. 提供sdk底层shadow回调
 * 2. 提供取本地版本最新的desired和reported信息
 * 3. 提供给上层shadow数据回调和上报数据的方法
 */
public class ShadowCenter implements DeviceShadowCallback {
    private static final String TAG = "ShadowCenter";
    /**
     * JSON field names shared by the update request built in triggerUpdate and the payloads parsed
     * from SDK callbacks and the HTTP response.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_STATE = "state";
    private static final String KEY_DESIRED = "desired";
    private static final String KEY_REPORTED = "reported";
    private static final String KEY_TYPE = "type";
    private static final String KEY_RESULT = "result";
    private static final String KEY_PAYLOAD = "payload";

    /**
     * Values of the type field: update is sent by triggerUpdate, while delta and get are the only
     * types onDeviceShadowUpdate accepts.
     */
    private static final String TYPE_UPDATE = "update";
    private static final String TYPE_DELTA = "delta";
    private static final String TYPE_GET = "get";

    //待上报的reported数据队列
    public Queue<JsonObject> pendingReports = new LinkedBlockingQueue<>();

    /**
     * True while one queued report is being sent. It stays true from a submitted update until its
     * SDK callback or HTTP sync callback, so calls to triggerUpdate in between return without
     * sending.
     */
    public boolean updating = false;

    /**
     * Stays 0 until the first accepted shadow, so the first handleNeedForceGet sees a huge gap and
     * forces an HTTP fetch; every accepted shadow resets it.
     */
    public long lastShadowTime;

    {
        // allocated but never used
        new HashSet<>();
    }

    /**
     * The last accepted payload object, read as payload.state.desired and payload.state.reported;
     * null until a shadow is accepted, which blocks updates and dispatch.
     */
    public JsonObject currentShadow = null;
    /**
     * Version sent with each update. It is set from each accepted payload and raised by a
     * successful update, and dispatchCurrentShadow uses it to reject older payloads.
     */
    public long currentVersion = -1;
    /**
     * Maps a key prefix to its handler; registering the same prefix again replaces the earlier
     * handler, and HashMap iteration order decides which handler runs first for a key.
     */
    public HashMap<String, IShadow> shadowHandlers = new HashMap<>();
    /**
     * Self-rescheduling check: after each run it posts itself to the main thread again, so only
     * the first run goes through the task poster used in start.
     */
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            handleNeedForceGet();
            // 60000 ms is one minute when the switch is on, otherwise 60*60*1000 = 3,600,000 ms,
            // one hour; the switch is read again on every run, so a change takes effect at the
            // next rescheduling.
            long period = IpListSwitch.isEnabled() ? 60000 : 60 * 60 * 1000;
            ThreadManager.getInstance().postToMainThreadDelayed(this, period);
        }
    };

    /**
     * Singleton accessor; the instance is created when InstanceHolder is first loaded.
     */
    public static ShadowCenter getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        /**
         * Built by the class initializer of InstanceHolder, which the JVM runs once, so every
         * caller gets the same object.
         */
        public static ShadowCenter instance = new ShadowCenter();

        public static ShadowCenter getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Must be called once before shadows flow: it registers this object for SDK shadow callbacks
     * under TAG and schedules the first periodic check with the same one-minute or one-hour delay
     * the task uses later.
     */
    public void start() {
        ILinkImApiManager.getInstance().addCallback(TAG, this);
        long delay = IpListSwitch.isEnabled() ? (60 * 1000) : (60 * 60 * 1000);
        ThreadManager.getInstance().postTaskDelayed(periodicTask, delay);
    }

    /**
     * Sends only the head of pendingReports and leaves it queued until the send is confirmed, so
     * reports go out in order. For example, if A is in flight and addReport(B) runs, this call
     * returns at the updating check; when A's callback succeeds it polls A, clears the flag and
     * calls back here to send B.
     */
    public synchronized void triggerUpdate() {
        if (updating) {
            LogFacade.info(TAG, "something is updating, wait next");
            return;
        }

        updating = true;

        // Clearing the flag on each early return keeps the next addReport from being blocked.
        if (pendingReports.isEmpty()) {
            LogFacade.info(TAG, "call triggerUpdateShadowData, all update task is finish!");
            updating = false;
            return;
        }
        //没有设备影子情况下，我们会主动去拉取设备影子
        if (currentShadow == null) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.update.finish");
            reporter.withBsErrorCode(271378804);
            reporter.withErrorMsg("call updateShowData, but have not current version info");
            reporter.submit();
            LogFacade.debug(TAG, "call updateShowData, but have not current version info");
            requestShadowData(true);
            updating = false;
            return;
        }

        // Peek rather than poll: the report is removed only after the update is confirmed or
        // definitely fails.
        JsonObject reportJson = pendingReports.peek();
        if (reportJson == null) {
            LogFacade.debug(TAG, "call updateShowData, but reportData is null");
            pendingReports.poll();
            updating = false;
            return;
        }

        JsonObject stateJson = new JsonObject();
        stateJson.add(KEY_REPORTED, reportJson);

        JsonObject updateJson = new JsonObject();
        updateJson.addProperty(KEY_TYPE, TYPE_UPDATE);
        updateJson.add(KEY_STATE, stateJson);
        // The update carries the locally known version, taken from the last accepted shadow or
        // raised by the last successful update.
        updateJson.addProperty(KEY_VERSION, currentVersion);

        if (IpListSwitch.isEnabled()) {
            LogFacade.debug(TAG, updateJson.toString());
        }
        int result = ILinkImApiManager.getInstance().updateDeviceShadow(TAG, updateJson.toString().getBytes());
        // A positive return is a task id. updating stays true here, and onUpdateDeviceShadow for
        // that task clears it.
        if (result > 0) {//更新设备影子任务提交成功
            LogFacade.info(TAG, "call updateShowData, success, taskId = " + result);
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.update.start");
            reporter.withExtKeyValue1("taskId", String.valueOf(result));
            reporter.submit();
        } else {//更新设备影子失败
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.update.start");
            reporter.withErrorCode(result);
            reporter.withExtKeyValue1("taskId", String.valueOf(result));
            reporter.submit();
            // For -1001 the same report is sent through the HTTP sync request, and updating stays
            // true until that request's callback clears it.
            if (result == -1001) {//通过bcp接口同步设备影子
                requestShadowInfo(false, true, reportJson.toString());
            } else {//更新失败，丢弃当前数据
                LogFacade.error(TAG, "call updateShowData, fail, taskId =" + result);
                // Any other non-positive result drops the head report so the queue is not blocked
                // by it.
                pendingReports.poll();
                updating = false;
            }
        }
    }

    /**
     * 设备影子变更回调
     */
    @Override
    public void onDeviceShadowUpdate(byte[] info) {
        // Exceptions inside the try, such as a missing type field (Gson returns null for it, so
        // getAsString throws) or malformed JSON, are caught and reported rather than thrown back
        // to the SDK.
        LogFacade.debug(TAG, "call onDeviceShadowUpdate");
        try {
            if (info == null || info.length == 0) {
                LogFacade.error(TAG, "call onDeviceShadowUpdate, shadowData is null/empty");
                return;
            }

            // Decodes with the platform default charset.
            String data = new String(info);
            if (IpListSwitch.isEnabled()) {
                LogFacade.debug(TAG, "call onDeviceShadowUpdate, data = " + data);
            }

            Gson gson = new Gson();
            JsonObject json = gson.fromJson(data, JsonObject.class);
            String type = json.get(KEY_TYPE).getAsString();

            // A delta message has no result field, so result stays 0 and a delta is always
            // dispatched; only a get message reads result.
            int result = 0;
            if (TextUtils.equals(type, TYPE_DELTA) || TextUtils.equals(type, TYPE_GET)) {
                if (TextUtils.equals(type, TYPE_GET)) {
                    result = json.get(KEY_RESULT).getAsInt();
                }
                JsonObject payload = json.getAsJsonObject(KEY_PAYLOAD);

                if (result == 0) {
                    // Pushed shadows always dispatch desired values, unlike replies to
                    // requestShadowData, which only store the shadow.
                    dispatchCurrentShadow(true, payload);
                } else {
                    LogFacade.error(TAG, "call onDeviceShadowUpdate, error, result = " + result);
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withAction("iot.service.shadow.notify");
                    reporter.withBsErrorCode(271378808);
                    reporter.withErrorCode(result);
                    reporter.withErrorMsg("call onDeviceShadowUpdate, error, result = " + result);
                    reporter.submit();
                }
            } else {
                // Any other type, including update, is only reported; result is still 0 here.
                LogFacade.error(TAG, "call onDeviceShadowUpdate, error, type = " + type);
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("iot.service.shadow.notify");
                reporter.withBsErrorCode(271378810);
                reporter.withErrorCode(result);
                reporter.withErrorMsg("call onDeviceShadowUpdate, error, type = " + type);
                reporter.submit();
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.notify");
            reporter.withBsErrorCode(271378809);
            reporter.withErrorMsg("call onDeviceShadowUpdate, error, msg = " + e.getMessage());
            reporter.submit();
        }
    }

    @Override
    public void onGetDeviceShadow(int taskid, int errCode, byte[] info) {
        LogFacade.debug(TAG, "call onGetDeviceShadow, taskid = " + taskid + ", errCode = " + errCode);
        // errCode is the transport status; result inside the JSON is the service status. Both must
        // be 0 for the shadow to be stored.
        if (errCode == 0) {
            try {
                String data = new String(info);
                if (IpListSwitch.isEnabled()) {
                    LogFacade.debug(TAG, "call onGetDeviceShadow, data = " + data);
                }

                Gson gson = new Gson();
                JsonObject json = gson.fromJson(data, JsonObject.class);

                int result = json.get(KEY_RESULT).getAsInt();
                if (result == 0) {
                    JsonObject payload = json.getAsJsonObject(KEY_PAYLOAD);
                    dispatchCurrentShadow(false, payload);
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withAction("iot.service.shadow.get.finish");
                    reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
                    reporter.submit();
                } else {
                    LogFacade.error(TAG, "call onGetDeviceShadow, error, result = " + result);
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withAction("iot.service.shadow.get.finish");
                    reporter.withBsErrorCode(271378801);
                    reporter.withErrorCode(result);
                    reporter.withErrorMsg("call onGetDeviceShadow, error, result = " + result);
                    reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
                    reporter.submit();
                }
            } catch (Exception e) {
                LogFacade.errorWithException(TAG, e);
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("iot.service.shadow.get.finish");
                reporter.withBsErrorCode(271378803);
                reporter.withErrorCode(errCode);
                reporter.withErrorMsg("call onGetDeviceShadow, msg = " + e.getMessage());
                reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
                reporter.submit();
            }
        } else {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.get.finish");
            reporter.withBsErrorCode(271378800);
            reporter.withErrorCode(errCode);
            reporter.withErrorMsg("call onGetDeviceShadow, error, code = " + errCode);
            reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
            reporter.submit();
            // A transport failure falls back to one HTTP sync fetch without dispatch; a failed
            // result inside the JSON gets no retry.
            requestShadowInfo(false, false, "");//重新拉一次最新的设备影子
        }
    }

    @Override
    public void onUpdateDeviceShadow(int taskid, int errCode, byte[] info) {
        LogFacade.debug(TAG, "call onUpdateDeviceShadow, taskid = " + taskid + ", errCode = " + errCode);
        if (errCode == 0) {
            try {
                String data = new String(info);
                if (IpListSwitch.isEnabled()) {
                    LogFacade.debug(TAG, "call onUpdateDeviceShadow, data = " + data);
                }

                Gson gson = new Gson();
                JsonObject json = gson.fromJson(data, JsonObject.class);

                int result = json.get(KEY_RESULT).getAsInt();
                if (result == 0) {
                    JsonObject payload = json.getAsJsonObject(KEY_PAYLOAD);
                    // The version is read as an int and widened; it only ever raises
                    // currentVersion, so a late reply cannot lower it.
                    long version = payload.get(KEY_VERSION).getAsInt();
                    if (version > currentVersion) {
                        currentVersion = version;
                    }

                    LogFacade.info(TAG, "call onUpdateDeviceShadow, update success, remove cache");
                    // The order matters: the confirmed head is removed and the flag cleared before
                    // triggerUpdate, so the nested call sends the next report instead of returning
                    // at the updating check.
                    pendingReports.poll();//更新成功后移除补传队列的最上面一条
                    updating = false;
                    triggerUpdate();//立即触发下一次任务

                    // Fetches the shadow again so currentShadow picks up the new reported values;
                    // the reply is stored without dispatch.
                    requestShadowData(false);//再拉最新的设备影子版本
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withAction("iot.service.shadow.update.finish");
                    reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
                    reporter.submit();
                    // This return skips the reset below, which would otherwise clear the flag the
                    // nested triggerUpdate just set for the next in-flight report.
                    return;
                } else {
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withAction("iot.service.shadow.update.finish");
                    reporter.withBsErrorCode(271378806);
                    reporter.withErrorCode(result);
                    reporter.withErrorMsg("call onUpdateDeviceShadow, error, result = " + result + ", taskid = " + taskid);
                    reporter.submit();
                }
            } catch (Exception e){
                LogFacade.errorWithException(TAG, e);
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("iot.service.shadow.update.finish");
                reporter.withBsErrorCode(271378805);
                reporter.withErrorMsg("call onUpdateDeviceShadow, error, msg = " + e.getMessage() + ", taskid = " + taskid);
                reporter.submit();
            }
        } else {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.update.finish");
            reporter.withBsErrorCode(271378807);
            reporter.withErrorCode(errCode);
            reporter.withErrorMsg("call onUpdateDeviceShadow, error, code = " + errCode);
            reporter.withExtKeyValue1("taskId", String.valueOf(taskid));
            reporter.submit();
        }
        updating = false;//无论更新设备影子成功与否，都将updating状态设置为false
    }

    /**
     * Forces an HTTP fetch with dispatch when no shadow has been accepted for over 3,000,000 ms
     * (50 minutes). With the one-hour period, for example, a shadow accepted 55 minutes before a
     * run gives time = 3,300,000, so the fetch runs.
     */
    public final void handleNeedForceGet() {
        LogFacade.info(TAG, "call handleNeedForceGet");
        long time = System.currentTimeMillis() - lastShadowTime;
        if (time > 3000000L) {//50min
            LogFacade.info(TAG, "call handleNeedForceGet, trigger get force, time = " + time);
            requestShadowInfo(true, false, "");
        }
    }

    /**
     * 注册设备影子处理器，根据key前缀分发desired数据
     */
    public void registerShadowHandler(String prefix, IShadow iShadow) {
        // Prefixes are matched with startsWith in dispatchDesiredInfo, so a short prefix also
        // catches longer keys.
        shadowHandlers.put(prefix, iShadow);
    }

    /**
     * 给各个子模块取消息数据，进行消息的回调处理
     */
    public void dispatchDesiredInfo() {
        // Fails quietly with a report and log until a shadow has been accepted.
        if (currentShadow == null) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.dispatch");
            reporter.withBsErrorCode(271378811);
            reporter.withErrorMsg("call dispatchInfo, but current json is null");
            reporter.submit();
            LogFacade.error(TAG, "call dispatchInfo, but current json is null");
            return;
        }

        LogFacade.debug(TAG, "call dispatchInfo");
        // A missing state object makes the next call throw, and this method does not catch it.
        JsonObject stateObject = currentShadow.getAsJsonObject(KEY_STATE);
        JsonObject desiredObject = stateObject.getAsJsonObject(KEY_DESIRED);
        if (desiredObject != null) {
            Set<String> desiredSet = desiredObject.keySet();
            if (desiredSet != null) {
                Iterator<String> it = desiredSet.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each desired key is checked against every prefix, so one key can reach
                    // several handlers; with prefixes light and light_color, the key light_color_1
                    // is handed to both.
                    for (String prefix : shadowHandlers.keySet()) {
                        if (key.startsWith(prefix)) {
                            // The value is read as a string, so each matching desired value must
                            // be a JSON primitive; an object or array makes getAsString throw.
                            String value = desiredObject.get(key).getAsString();
                            LogFacade.info(TAG, "dispatch data, " + value);
                            //分发处理
                            IShadow iShadow = shadowHandlers.get(prefix);
                            if (iShadow == null) {
                                ChainReporter reporter = ChainReporter.create();
                                reporter.withAction("iot.service.shadow.dispatch");
                                reporter.withBsErrorCode(271378812);
                                reporter.withErrorMsg("call dispatchInfo, but iShadow is null, key = " + key + ", work = " + prefix);
                                reporter.submit();
                                LogFacade.error(TAG, "call dispatchInfo, but iShadow is null, key = " + key + ", work = " + prefix);
                                // A null handler, possible when one was registered as null, skips
                                // only this prefix and continues with the next.
                                continue;
                            }
                            //找到对应的处理源
                            iShadow.handleShadowTask(value);
                        }
                    }
                }
                return;
            }
        }
        LogFacade.error(TAG, "call dispatchInfo, desired is null");
    }

    /**
     * Returns payload.state.reported[key] as a string. A null shadow, or any exception such as a
     * missing section or key, falls through to the same report and null return.
     */
    public String getReportedInfoByKey(String key) {
        try {
            if (currentShadow != null) {
                JsonObject stateObject = currentShadow.getAsJsonObject(KEY_STATE);
                JsonObject reportedObject = stateObject.getAsJsonObject(KEY_REPORTED);
                return reportedObject.get(key).getAsString();
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        ChainReporter reporter = ChainReporter.create();
        reporter.withAction("iot.service.shadow.dispatch");
        reporter.withBsErrorCode(271378811);
        reporter.withErrorMsg("call getReportedInfoByKey, but current json is null");
        reporter.submit();
        LogFacade.error(TAG, "call getReportedInfoByKey, but current json is null");
        return null;
    }

    /**
     * Same lookup as getReportedInfoByKey, but in payload.state.desired; every failure returns
     * null after the same report.
     */
    public String getDesiredInfoByKey(String key) {
        try {
            if (currentShadow != null) {
                JsonObject stateObject = currentShadow.getAsJsonObject(KEY_STATE);
                JsonObject desiredObject = stateObject.getAsJsonObject(KEY_DESIRED);
                return desiredObject.get(key).getAsString();
            }
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
        }
        ChainReporter reporter = ChainReporter.create();
        reporter.withAction("iot.service.shadow.dispatch");
        reporter.withBsErrorCode(271378811);
        reporter.withErrorMsg("call getDesiredInfoByKey, but current json is null");
        reporter.submit();
        LogFacade.error(TAG, "call getDesiredInfoByKey, but current json is null");
        return null;
    }

    /**
     * Starts an SDK shadow fetch whose reply arrives in onGetDeviceShadow. isDispacth only matters
     * for the -1001 fallback, where it is passed to requestShadowInfo.
     */
    public void requestShadowData(boolean isDispacth) {
        int taskId = ILinkImApiManager.getInstance().getDeviceShadow(TAG);
        LogFacade.debug(TAG, "call getShadowData, id = " + taskId + ", isDispatch = " + isDispacth);
        // A positive return is a task id; zero or a negative value is recorded as the error code.
        if (taskId > 0 ) {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.get.start");
            reporter.withExtKeyValue1("taskId", String.valueOf(taskId));
            reporter.submit();
        } else {
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.get.start");
            reporter.withErrorCode(taskId);
            reporter.withExtKeyValue1("taskId", String.valueOf(taskId));
            reporter.submit();
        }

        if (taskId == -1001) {
            //通过bcp接口获取设备影子
            requestShadowInfo(isDispacth, false, "");
        }
    }

    /**
     * 向补传队列中添加上报信息
     */
    public void addReport(JsonObject reportData) {
        // Enqueues before triggering, so a report added while another is in flight waits its turn
        // and goes out after the earlier ones are confirmed.
        pendingReports.add(reportData);
        triggerUpdate();
    }

    /**
     * 处理shadow数据，更新本地缓存的设备影子
     * @param isDispatch 是否需要下发desired数据
     */
    public final void dispatchCurrentShadow(boolean isDispatch, JsonObject payloadData) {
        LogFacade.debug(TAG, "call dispatchCurrentShadow");
        if (IpListSwitch.isEnabled()) {
            LogFacade.debug(TAG, "call dispatchCurrentShadow, data = " + payloadData.toString());
        }

        //判断版本信息
        if (currentShadow != null && payloadData.get(KEY_VERSION).getAsLong() < currentVersion) {
            LogFacade.info(TAG, "call dispatchCurrentShadow, but shadow is old, not need update");
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.shadow.get.finish");
            reporter.withBsErrorCode(271378802);
            reporter.withErrorMsg("call dispatchCurrentShadow, error, version is smaller");
            reporter.submit();
            return;
        }

        currentShadow = payloadData;
        // The version is taken from the stored payload, so it can also fall back to a lower
        // version than one a successful update raised it to, but only if this payload passed the
        // check above.
        currentVersion = currentShadow.get(KEY_VERSION).getAsLong();
        LogFacade.debug(TAG, "call dispatchCurrentShadow, version = " + currentVersion);
        // Resetting the time here delays the next forced fetch by handleNeedForceGet for another
        // 50 minutes.
        lastShadowTime = System.currentTimeMillis();

        if (isDispatch) {
            dispatchDesiredInfo();
        }
    }

    /**
     * 通过bcp接口获取设备影子信息
     */
    public final void requestShadowInfo(boolean isDispatch, boolean isUpdate, final String reportedData) {
        LogFacade.info(TAG, "call requestShadowInfoBcp");
        ChainReporter reporter = ChainReporter.create();
        reporter.withAction("iot.service.shadow.app.downupgrade.start");
        reporter.submit();
        JsonObject json = new JsonObject();
        json.addProperty("device_sn", DeviceUtils.getSerialNumber());
        if (isUpdate) {
            json.addProperty(KEY_REPORTED, reportedData);
        } else {
            json.addProperty(KEY_REPORTED, "");
        }

        // The path is appended directly to the configured management URL, so that URL is expected
        // to end with a slash.
        String url = EnvironmentSingleton.getInstance().getIotManageUrl() + "iotpconn/syncdeviceshadow";
        LogFacade.info(TAG, "cq: syncdeviceshadow: requestUrl: " + url);

        IoTApiManager.getInstance().doGetShadowInfo(url, IoTRequestFactory.generateRequestOrigin(
                json.toString(), url),
                new ReqCallback<String>() {
                    @Override
                    public void onReqSuccess(String data) {
                        LogFacade.debug(TAG, data);
                        try {
                            Gson gson = new Gson();
                            JsonObject json = gson.fromJson(data, JsonObject.class);
                            int errcode = json.get("errcode").getAsInt();
                            if (errcode == 0) {
                                // The desired field holds a JSON string, which is parsed again to
                                // reach its payload object.
                                String desiredData = json.get("desired").getAsString();
                                JsonObject jsonData = gson.fromJson(desiredData, JsonObject.class);

                                JsonObject payLoadJson = jsonData.getAsJsonObject(KEY_PAYLOAD);
                                LogFacade.debug(TAG, payLoadJson.toString());
                                dispatchCurrentShadow(isDispatch, payLoadJson);

                                ChainReporter reporter = ChainReporter.create();
                                reporter.withAction("iot.service.shadow.app.downupgrade.success");
                                reporter.submit();

                                if (isUpdate) {
                                    //触发以后的上报任务
                                    LogFacade.info(TAG, "call requestShadowInfoBcp, update success, remove cache");
                                    // Same order as the SDK success path: remove the confirmed
                                    // head and clear the flag, then send the next report.
                                    pendingReports.poll();//更新成功后移除队列的最上面一条
                                    updating = false;
                                    triggerUpdate();//立即触发下一次任务
                                }
                                // Returning here keeps the reset below from clearing the flag the
                                // nested triggerUpdate may have set.
                                return;
                            } else {
                                LogFacade.error(TAG, "call requestShadowInfoBcp, fail, errorcode = " + errcode);
                                ChainReporter reporter = ChainReporter.create();
                                reporter.withAction("iot.service.shadow.app.downupgrade.fail");
                                reporter.withErrorCode(errcode);
                                reporter.submit();
                            }
                        } catch (Exception e) {
                            LogFacade.errorWithException(TAG, e);
                            ChainReporter reporter = ChainReporter.create();
                            reporter.withAction("iot.service.shadow.app.downupgrade.fail");
                            reporter.withErrorCode(-1);
                            reporter.withErrorMsg(e.getMessage());
                            reporter.submit();
                        }

                        // On an errcode or parse failure the report stays at the head of the
                        // queue; clearing the flag lets a later triggerUpdate retry it.
                        if (isUpdate) {
                            updating = false;
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        LogFacade.error(TAG, "call requestShadowInfoBcp, fail, errormsg = " + errorMsg);
                        ChainReporter reporter = ChainReporter.create();
                        reporter.withAction("iot.service.shadow.app.downupgrade.fail");
                        reporter.withErrorCode(-1);
                        reporter.withErrorMsg(errorMsg);
                        reporter.submit();

                        // A failed request, like a failed response, only clears the flag for
                        // update calls and leaves the report queued.
                        if (isUpdate) {
                            updating = false;
                        }
                    }
                });
    }
}
