/*
 * Registers the calling app and its firmware for over-the-air upgrades with an IoT service, and
 * passes the service's upgrade events on to listeners. The launch and perform calls build an
 * OtaTask or OtaRecord and store it in appBeans or firmwareBeans. They send a registration request
 * only while connected, and onIoTConnected resends every stored entry. Incoming "readyUpdate" and
 * "notifyInfo" events are decoded and routed to the listener saved under "registerApp" or
 * "registerFirmware", and taskIds keeps the upgrade task ids that reportStatus looks up later.
 * Failed registrations go into failedReqIds and are retried by a Handler until none remain.
 */
package iot.ota.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.common.IoTException;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import app.iot.connect.ClientStub;
import app.iot.connect.CommonRspCallback;
import app.iot.connect.IoTConnecter;
import d.d.v.w0.f.c.log.Logger2;
import iot.ota.task.OtaRecord;
import iot.ota.task.OtaTask;
import iot.ota.OtaInfo;
import iot.ota.OtaListener;
import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import iot.result.ResultCode;
import belvelio.pkg.PackageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The maps here are the shared state behind every call. registeredCallbacks holds one listener per
 * key, "registerApp" or "registerFirmware", and a later registration replaces the earlier one.
 * appBeans is keyed by package name, firmwareBeans by task id and later by firmware id, and
 * taskIds maps an info id to its upgrade task id.
 */
public class OtaApiImpl extends BaseIoTApi implements OtaListener {
    //ProgressCallback
    public WeakHashMap<String, OtaProgressListener> registeredCallbacks = new WeakHashMap<>();
    //taskIds
    public HashMap<String, String> taskIds = new HashMap<>();
    //app beans
    public HashMap<String, OtaTask> appBeans = new HashMap<>();
    //firmware beans
    public HashMap<String, OtaRecord> firmwareBeans = new HashMap<>();
    //failed request ids
    public HashSet<String> failedReqIds = new HashSet<>();
    //app context
    public Context appContext;

    /**
     * appContext stays null until launchUpgrade or performUpgrade stores the application context,
     * and isLegacyProtocol and performStatusReal depend on it.
     */
    public OtaApiImpl(ClientStub localClient, IoTConnecter subThread) {
        super(API_OTA, localClient, subThread);
    }

    /**
     * Replays every stored app task, then every firmware record, after each connection, because
     * the register methods return silently while disconnected.
     */
    @Override
    public void onIoTConnected() {
        Set<String> packageNames = appBeans.keySet();
        // The loop walks an array copy of the keys, so the maps can change while the entries are
        // being re-registered.
        for (Object key : packageNames.toArray()) {
            registerAppReal(appBeans.get(key));
        }
        Set<String> fdIds = firmwareBeans.keySet();
        for (Object id : fdIds.toArray()) {
            registerFirmwareReal(firmwareBeans.get(id));
        }
    }

    @Override
    public void onIoTDisConnect() {
        // Stored tasks are kept on disconnect so that onIoTConnected can send them again.
        super.onIoTDisConnect();
    }

    @Override
    public void onIoTEvent(String eventName, byte[] data) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "readyUpdate": {
                try {
                    // A parse failure skips every listener and is only logged in the catch block
                    // below.
                    IoTProtocol.OtaUpgradeInfo otaInfo = IoTProtocol.OtaUpgradeInfo.parseFrom(data);
                    if (otaInfo == null) {
                        return;
                    }
                    if (otaInfo.getContentType() == IoTProtocol.UpgradeType.APK) {
                        OtaProgressListener callBack = registeredCallbacks.get("registerApp");
                        if (callBack != null) {
                            OtaInfo oi = new OtaInfo(otaInfo);
                            // A null info id is only logged, so the task id is not recorded, but
                            // the listener still receives the info.
                            if (oi.getInfoId() == null) {
                                Logger2.debugTagged("OTAApiImpl", "call onIoTEvent, getOtaId = null");
                            } else {
                                // Recording the upgrade task id lets reportStatus find it later
                                // when it is passed the same id as packageName.
                                taskIds.put(oi.getInfoId(), oi.getUpgradeTaskId());
                            }
                            callBack.onOtaInfo(oi);
                        } else {
                            Logger2.errorTagged("OTAApiImpl", "IoT: OTA_READY_UPDATE APK, callback is null");
                        }
                    } else if (otaInfo.getContentType() == IoTProtocol.UpgradeType.FIRMWARE) {
                        OtaProgressListener callBack = registeredCallbacks.get("registerFirmware");
                        if (callBack != null) {
                            OtaInfo oi = new OtaInfo(otaInfo);
                            taskIds.put(oi.getInfoId(), oi.getUpgradeTaskId());
                            callBack.onOtaInfo(oi);
                        } else {
                            Logger2.errorTagged("OTAApiImpl", "IoT: OTA_READY_UPDATE FIRMWARE, callback is null");
                        }
                    } else {
                        Logger2.errorTagged("OTAApiImpl", "IoT: OTA_READY_UPDATE content_type is not apk/firmware");
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    Logger2.errorTagged("OTAApiImpl", e.getMessage());
                }
                break;
            }
            case "notifyInfo": {
                try {
                    // The legacy status message carries no content type or id, so it always goes
                    // to the app listener with an empty id.
                    if (isLegacyProtocol(appContext)) {
                        IoTProtocol.OtaProcessStatusInfo otaInfo = IoTProtocol.OtaProcessStatusInfo.parseFrom(data);
                        OtaProgressListener callBack = registeredCallbacks.get("registerApp");
                        if (callBack != null) {
                            // Status is mapped by ordinal, so the SDK PROCESS_STATUS values and
                            // the protocol status values must be declared in the same order.
                            callBack.onProcessStatus("",
                                    OTAEntity.PROCESS_STATUS.values()[otaInfo.getStatus().ordinal()],
                                    otaInfo.getValue(),
                                    otaInfo.getInfo());
                        }
                    } else {
                        IoTProtocol.OtaProcessStatusInfoV2 otaInfo = IoTProtocol.OtaProcessStatusInfoV2.parseFrom(data);
                        OtaProgressListener callBack;
                        // Any content type other than APK, not only FIRMWARE, is routed to the
                        // firmware listener.
                        if (otaInfo.getContentType() == IoTProtocol.UpgradeType.APK) {
                            callBack = registeredCallbacks.get("registerApp");
                        } else {
                            callBack = registeredCallbacks.get("registerFirmware");
                        }
                        if (callBack != null) {
                            OTAEntity.PROCESS_STATUS curValue = OTAEntity.PROCESS_STATUS.values()[otaInfo.getStatus().ordinal()];
                            callBack.onProcessStatus(otaInfo.getId(), curValue, otaInfo.getValue(), otaInfo.getInfo());
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    Logger2.errorTagged("OTAApiImpl", e.getMessage());
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns true only when the IoT service package exists and its version code is at most 349.
     * An SDK exception gives false.
     */
    public boolean isAppOtaSupported(Context ctx) {
        try {
            int iotVersionCode = IoTManager.getInstance().getIoTVersionCode(appContext);
            boolean supportPkg = PackageUtils.isIoTServicePkgExist(ctx);
            return supportPkg && iotVersionCode <= 349;
        } catch (IoTException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A null context fails at once with -1001 and stores nothing. Otherwise the task replaces any
     * earlier one for the same package and registration is tried now. If the connection is not
     * ready, onIoTConnected sends it later.
     */
    @Override
    public void launchUpgrade(Context context, OTAEntity.PERFORM_MODE mode, String launchPath, OTAEntity.LAUNCH_TYPE type, Bundle launchBundle, OtaProgressListener progressCallback, ResultCallback<ApiResult<OtaPayload>> resultCallback) {
        if (context == null) {
            if (resultCallback != null) {
                resultCallback.onFailed(-1001, "context is null");
            }
            return;
        }
        appContext = context.getApplicationContext();
        // Both enums are converted by ordinal, so the SDK and protocol enums must list their
        // values in the same order.
        IoTProtocol.PerformMode performMode = IoTProtocol.PerformMode.valueOf(mode.ordinal());
        IoTProtocol.LaunchType launchType = IoTProtocol.LaunchType.valueOf(type.ordinal());
        OtaTask otaTask = new OtaTask(context.getPackageName(), performMode, launchPath, launchType, bundleToJson(launchBundle), progressCallback, resultCallback);
        appBeans.put(context.getPackageName(), otaTask);
        registerAppReal(otaTask);
    }

    /**
     * While disconnected this returns without calling back, leaving the task for onIoTConnected.
     * An empty device code fails with -1001 and a null task id, so it is not queued for retry.
     */
    public final void registerAppReal(OtaTask otaTask) {
        if (otaTask == null) {
            Logger2.debugTagged("OTAApiImpl", "call registerAppReal, but bean is null");
            return;
        }
        if (!isConnect()) {
            Logger2.debugTagged("OTAApiImpl", "call registerAppReal, but connect is not ready");
            return;
        }
        if (TextUtils.isEmpty(otaTask.getDeviceCode())) {
            notifyRegisterResultCode(null, otaTask.getCallback(), -1001, "", null);
            return;
        }
        // A task without a listener keeps whichever app listener was registered before.
        if (otaTask.getListener() != null) {
            registeredCallbacks.put("registerApp", otaTask.getListener());
        }
        Logger2.debugTagged("OTAApiImpl", otaTask.getDeviceCode()
                + " " + otaTask.getPerformMode().name()
                + " " + otaTask.getFileName()
                + " " + otaTask.getLaunchType().name()
                + " ");
        GeneratedMessage reqMsg;
        // Legacy services get OtaRegisterReq without a common header. Newer ones get
        // OtaAppRegisterReq with DEFAULT_REQ, and both carry the same task fields.
        if (isLegacyProtocol(appContext)) {
            reqMsg = IoTProtocol.OtaRegisterReq.newBuilder()
                    .setPackageName(otaTask.getDeviceCode())
                    .setPerformMode(otaTask.getPerformMode())
                    .setLaunchClassName(otaTask.getFileName())
                    .setLaunchType(otaTask.getLaunchType())
                    .setExtraInfo(otaTask.getTaskId())
                    .build();
        } else {
            reqMsg = IoTProtocol.OtaAppRegisterReq.newBuilder()
                    .setCommonReq(ProtoHelper.DEFAULT_REQ)
                    .setPackageName(otaTask.getDeviceCode())
                    .setPerformMode(otaTask.getPerformMode())
                    .setLaunchClassName(otaTask.getFileName())
                    .setLaunchType(otaTask.getLaunchType())
                    .setExtraInfo(otaTask.getTaskId())
                    .build();
        }
        try {
            // The success check on the response only decides whether the app id is parsed into a
            // payload. The header status code then decides success in notifyRegisterResultCode,
            // where the device code is queued for retry or cleared from the retry set.
            mRemoteCaller.invokeAsync(getLocalClient(), "registerApp", ProtoHelper.buildReq(reqMsg), new CommonRspCallback() {
                @Override
                public void onResponse(IoTProtocol.CommonRsp commonRsp) {
                    if (ProtoHelper.isSuccess(commonRsp) && commonRsp.getContent() != null) {
                        IoTProtocol.OtaAppRegisterRsp response = ProtoHelper.parseBytes(commonRsp.getContent().toByteArray(), IoTProtocol.OtaAppRegisterRsp.class);
                        if (response != null) {
                            notifyRegisterResult(otaTask.getDeviceCode(), otaTask.getCallback(), commonRsp, new OtaPayload(response.getAppId()));
                            return;
                        }
                    }
                    notifyRegisterResult(otaTask.getDeviceCode(), otaTask.getCallback(), commonRsp, null);
                }
            });
            // Logged once the request is handed off, before any response arrives.
            Logger2.info("OTAApiImpl", "call registerApp success");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed send reports -2001 with a null task id, so this path never enters the retry
            // set.
            notifyRegisterResultCode(null, otaTask.getCallback(), -2001, e.getMessage(), null);
            Logger2.errorTagged("OTAApiImpl", "registerApp error when response data, " + e.getMessage());
        }
    }

    @Override
    public void reportStatus(OTAEntity.UPGRADE_TYPE type, String packageName, IoTProtocol.PerformStatus performStatus, String info, ResultCallback<ApiResult<String>> callback) {
        // taskIds is filled by readyUpdate events. When the id was never seen, an empty task id is
        // sent instead of failing.
        String taskId = taskIds.get(packageName);
        Logger2.debugTagged("OTAApiImpl", "call performStatus, " + packageName + "_" + taskId);
        if (TextUtils.isEmpty(taskId)) {
            Logger2.debugTagged("OTAApiImpl", "call performStatus, taskId not found");
            taskId = "";
        }
        String deviceCode = packageName;
        // When APK upgrades are supported, the host app's package name is sent instead of the
        // given one. For example, APK type with packageName "x" sends appContext's package name,
        // while firmware type sends "x".
        if (isAppOtaSupported(appContext) && type == OTAEntity.UPGRADE_TYPE.APK) {
            deviceCode = appContext.getPackageName();
        }
        performStatusReal(type, deviceCode, taskId, performStatus, info, callback);
    }

    /**
     * The checks run in order: context, host package name, then connection. Each reports its own
     * code to the callback and sends nothing.
     */
    public final void performStatusReal(OTAEntity.UPGRADE_TYPE type, String packageName, String taskId, IoTProtocol.PerformStatus performStatus, String info, ResultCallback<ApiResult<String>> callback) {
        Logger2.debugTagged("OTAApiImpl", "call performStatus real");
        if (appContext == null) {
            notifyFailure(callback, -1001, "context is null or taskId is null/empty, you should registerApp first");
            return;
        }
        String appPackageName = appContext.getPackageName();
        if (TextUtils.isEmpty(appPackageName)) {
            notifyFailure(callback, -1001, "get packageName fail");
            return;
        }
        if (!isConnect()) {
            notifyFailure(callback, -2001, "please check if you had call IoTManager.init()");
            return;
        }
        GeneratedMessage reqMsg;
        // The legacy request carries only the task id and host package name, so type, status and
        // info are not sent.
        if (isLegacyProtocol(appContext)) {
            reqMsg = IoTProtocol.OtaPerformUpdateReq.newBuilder()
                    .setTaskId(taskId)
                    .setPackageName(appPackageName)
                    .build();
        } else {
            // The new request maps the upgrade type by ordinal and always sends perform code 0
            // with an empty message.
            IoTProtocol.UpgradeType proType = IoTProtocol.UpgradeType.valueOf(type.ordinal());
            reqMsg = IoTProtocol.OtaPerformUpgradeReq.newBuilder()
                    .setCommonReq(ProtoHelper.DEFAULT_REQ)
                    .setContentType(proType)
                    .setId(packageName)
                    .setTaskId(taskId)
                    .setPerformStatus(performStatus)
                    .setPerformInfo(info)
                    .setPerformCode(0)
                    .setPerformMsg("")
                    .build();
        }
        try {
            // The result goes to notifyPerformResult with a null payload. Status reports are never
            // queued for retry.
            mRemoteCaller.invokeAsync(getLocalClient(), "performUpdate", ProtoHelper.buildReq(reqMsg), new CommonRspCallback() {
                @Override
                public void onResponse(IoTProtocol.CommonRsp commonRsp) {
                    notifyPerformResult(callback, commonRsp);
                }
            });
            Logger2.info("OTAApiImpl", "call performUpdate success");
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(callback, -2001, e.getMessage());
            Logger2.errorTagged("OTAApiImpl", "performUpdate error when response data, " + e.getMessage());
        }
    }

    /**
     * This is the firmware counterpart of launchUpgrade. Each call creates a new record, and
     * earlier records stay in firmwareBeans, so they are also replayed on reconnect.
     */
    @Override
    public void performUpgrade(Context context, OTAEntity.PERFORM_MODE mode, Bundle launchBundle, OtaProgressListener progressCallback, ResultCallback<ApiResult<OtaPayload>> resultCallback) {
        if (context == null) {
            notifyRegisterResultCode(null, resultCallback, -1001, "context is null", null);
            return;
        }
        appContext = context.getApplicationContext();
        IoTProtocol.PerformMode performMode = IoTProtocol.PerformMode.valueOf(mode.ordinal());
        // The id looks like "rd|" followed by a random UUID, so it is unique per call until the
        // service assigns a firmware id.
        String taskId = "rd" + "|" + UUID.randomUUID().toString();
        OtaRecord otaRecord = new OtaRecord(taskId, bundleToJson(launchBundle), performMode, progressCallback, resultCallback);
        // The record is stored under the temporary task id. parseFirmwareRegisterRsp later moves
        // it under the firmware id.
        firmwareBeans.put(taskId, otaRecord);
        registerFirmwareReal(otaRecord);
    }

    /**
     * Unlike the app path, this logs before the connection check and does not check the device
     * code. Its request always uses the new protocol shape, whatever isLegacyProtocol returns.
     */
    public final void registerFirmwareReal(OtaRecord otaRecord) {
        if (otaRecord == null) {
            Logger2.debugTagged("OTAApiImpl", "call registerFirmwareReal, but bean is null");
            return;
        }
        Logger2.debugTagged("OTAApiImpl", otaRecord.getDeviceCode()
                + " " + otaRecord.getPerformMode().name()
                + " " + otaRecord.getTaskId());
        if (!isConnect()) {
            Logger2.debugTagged("OTAApiImpl", "call registerFirmwareReal, but connect is not ready");
            return;
        }
        if (otaRecord.getListener() != null) {
            registeredCallbacks.put("registerFirmware", otaRecord.getListener());
        }
        IoTProtocol.OtaFirmwareRegisterReq reqMsg = IoTProtocol.OtaFirmwareRegisterReq.newBuilder()
                .setCommonReq(ProtoHelper.DEFAULT_REQ)
                .setPerformMode(otaRecord.getPerformMode())
                .setExtraInfo(otaRecord.getTaskId())
                .build();
        try {
            mRemoteCaller.invokeAsync(getLocalClient(), "registerFirmware", ProtoHelper.buildReq(reqMsg), new CommonRspCallback() {
                @Override
                public void onResponse(IoTProtocol.CommonRsp commonRsp) {
                    // the id before registration is the one tracked for retries
                    String recordId = otaRecord.getDeviceCode();
                    // Returns the firmware id on success, or the previous id otherwise, and that
                    // value becomes the payload either way.
                    String firmwareId = parseFirmwareRegisterRsp(commonRsp, otaRecord);
                    notifyRegisterResult(recordId, otaRecord.getCallback(), commonRsp, new OtaPayload(firmwareId));
                }
            });
            Logger2.info("OTAApiImpl", "call registerFirmware success");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed send reports -2001 with a null task id, so it is not queued for retry.
            notifyRegisterResultCode(null, otaRecord.getCallback(), -2001, e.getMessage(), null);
            Logger2.errorTagged("OTAApiImpl", "registerFirmware error when response data, " + e.getMessage());
        }
    }

    /**
     * Example: a record keyed "rd|abc" that gets the firmware id "fw1" is removed from "rd|abc",
     * gets device code "fw1", is stored under "fw1", and "fw1" is returned. Failure or an empty id
     * leaves the map unchanged and returns "rd|abc".
     */
    public final String parseFirmwareRegisterRsp(IoTProtocol.CommonRsp commonRsp, OtaRecord otaRecord) {
        String taskId = otaRecord.getDeviceCode();
        if (commonRsp != null && ProtoHelper.isSuccess(commonRsp) && commonRsp.getContent() != null) {
            IoTProtocol.OtaFirmwareRegisterRsp response = ProtoHelper.parseBytes(commonRsp.getContent().toByteArray(), IoTProtocol.OtaFirmwareRegisterRsp.class);
            if (response != null) {
                String firmwareId = response.getFirmwareId();
                if (!TextUtils.isEmpty(firmwareId)) {
                    firmwareBeans.remove(taskId);
                    otaRecord.setDeviceCode(firmwareId);
                    firmwareBeans.put(firmwareId, otaRecord);
                    return firmwareId;
                }
            }
        }
        return taskId;
    }

    public final void notifyPerformResult(ResultCallback<ApiResult<String>> responseCallback, IoTProtocol.CommonRsp rpc) {
        // Status reports carry no payload, so a success delivers null data.
        notifyPerformResult(responseCallback, rpc, null);
    }

    /**
     * A null callback is ignored. A null response reports -2001, and a failed response passes on
     * the header's own status code and message.
     */
    public final void notifyPerformResult(ResultCallback<ApiResult<String>> responseCallback, IoTProtocol.CommonRsp rpc, String payload) {
        if (responseCallback == null) {
            return;
        }
        if (rpc != null) {
            if (ProtoHelper.isSuccess(rpc)) {
                responseCallback.onSuccess(new ApiResult<>(ResultCode.SUCCESS, payload));
            } else {
                notifyFailure(responseCallback, rpc.getHeader().getStatusCode(), rpc.getHeader().getStatusMessage());
            }
        } else {
            notifyFailure(responseCallback, -2001, "CLIENT_DECODE_PARAM_FAIL");
        }
    }

    /**
     * Only a null response is turned into -2001. Otherwise the header status code decides success,
     * and the payload matters only on success.
     */
    public final void notifyRegisterResult(String taskId, ResultCallback<ApiResult<OtaPayload>> responseCallback, IoTProtocol.CommonRsp rpc, OtaPayload payload) {
        if (rpc == null) {
            notifyRegisterResultCode(taskId, responseCallback, -2001, "RETURN_INFO_EMPTY", null);
            return;
        }
        notifyRegisterResultCode(taskId, responseCallback, rpc.getHeader().getStatusCode(), rpc.getHeader().getStatusMessage(), payload);
    }

    /**
     * Success is decided by the code alone. Because of the early return, a request without a
     * callback never touches failedReqIds. A null or empty task id reports the result without any
     * retry bookkeeping.
     */
    public final void notifyRegisterResultCode(String taskId, ResultCallback<ApiResult<OtaPayload>> responseCallback, int errorCode, String errorMsg, OtaPayload payload) {
        if (responseCallback == null) {
            return;
        }
        if (ProtoHelper.isSuccessCode(errorCode)) {
            responseCallback.onSuccess(new ApiResult<>(ResultCode.SUCCESS, payload));
            if (!TextUtils.isEmpty(taskId)) {
                failedReqIds.remove(taskId);
                // Rescheduling after a removal cancels the pending retry once the set is empty.
                scheduleReqFailCheck();
            }
        } else {
            responseCallback.onFailed(errorCode, errorMsg);
            if (!TextUtils.isEmpty(taskId)) {
                // The set ignores duplicates, so repeated failures of one id are retried once per
                // cycle.
                failedReqIds.add(taskId);
                scheduleReqFailCheck();
            }
        }
    }

    public final void notifyFailure(ResultCallback<ApiResult<String>> responseCallback, int errorCode, String errorMsg) {
        if (responseCallback == null) {
            return;
        }
        responseCallback.onFailed(errorCode, errorMsg);
    }

    // retries failed registrations every ten minutes while any remain
    public Handler reqFailHandler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that builds this object, so
        // retries run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // An empty set ends the cycle without posting another message.
                if (failedReqIds.isEmpty()) {
                    reqFailHandler.removeMessages(1001);
                    return;
                }
                // The loop walks a copy, so the set can change while ids are re-registered.
                Set<String> taskIds = new HashSet<>(failedReqIds);
                for (String taskId : taskIds) {
                    // App tasks are checked before firmware records. An id found in neither map is
                    // skipped but stays in the set.
                    if (appBeans.keySet().contains(taskId)) {
                        Logger2.info("OTAApiImpl", "trigger req fail app");
                        registerAppReal(appBeans.get(taskId));
                    } else if (firmwareBeans.keySet().contains(taskId)) {
                        Logger2.info("OTAApiImpl", "trigger req fail firmware");
                        registerFirmwareReal(firmwareBeans.get(taskId));
                    }
                }
                // 600000 ms is ten minutes, and the next check always follows a non-empty pass.
                reqFailHandler.sendEmptyMessageDelayed(1001, 600000L);
            }
        }
    };

    /**
     * Example: two failures in a row post only one pending message, because the second sees the
     * first through hasMessages.
     */
    public final void scheduleReqFailCheck() {
        if (failedReqIds.isEmpty()) {
            Logger2.debugTagged("OTAApiImpl", "call handleReqFailHandler, reqList is empty");
            reqFailHandler.removeMessages(1001);
            return;
        }
        Logger2.errorTagged("OTAApiImpl", "call handleReqFailHandler, exist req fail id");
        if (reqFailHandler.hasMessages(1001)) {
            Logger2.debugTagged("OTAApiImpl", "call handleReqFailHandler, handler is running");
            return;
        }
        // The first retry runs ten minutes after the first failure, not at once.
        reqFailHandler.sendEmptyMessageDelayed(1001, 600000L);
    }

    /**
     * A null bundle gives an empty string, not "{}". Each value is put as it is, and an exception
     * ends the loop, returning the keys added so far.
     */
    public final String bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                json.put(key, bundle.get(key));
            }
        } catch (Exception e) {
            Logger2.errorTagged("OTAApiImpl", e.getMessage());
        }
        return json.toString();
    }

    /**
     * True only when the service package exists and the version code is at most 33. An SDK
     * exception selects the new protocol. Each request checks again, so a newly installed service
     * takes effect without re-registering.
     */
    public boolean isLegacyProtocol(Context ctx) {
        try {
            int iotVersionCode = IoTManager.getInstance().getIoTVersionCode(appContext);
            boolean supportPkg = PackageUtils.isIoTServicePkgExist(ctx);
            return supportPkg && iotVersionCode <= 33;
        } catch (IoTException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
