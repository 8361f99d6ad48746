/*
 * Manages firmware over-the-air updates. It registers firmware with the OTA backend to get a
 * firmware id, queues update queries for registered ids, and moves pushed update tasks through
 * verification, download and install hand-off. Three maps hold the shared state: mRegisterMap
 * keeps registrations by firmware id string, updateInfoMap keeps the latest pushed OTAUpdateInfo
 * per id, and retryCountMap holds the register retries left. addUpdate, enqueueUpdate and
 * performUpgrade check isRegistered or mRegisterMap, so firmware normally has to be registered
 * before its tasks get through. Progress is reported through OTAManager.notifyProcessStatusById,
 * and each rejected task enqueues its execute log before PROCESS_CANCEL is reported.
 */
package app.ota.manager2;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;
import com.tencent.belvelio.iotservice.ota.model.RecordRegisterBean;
import com.tencent.belvelio.iotservice.ota.model.RegisterFWInfoModel;
import com.tencent.belvelio.iotservice.ota.model.RegisterIdBean;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import iot.ota.manager.OTAManager;
import ota.alarm.SysTorroVexManager;
import ota.callback.RegisterIdListener;
import ota.extra.OtaExtras;
import ota.init.OTAInitCallback;
import ota.init.OTAInitHandler;
import ota.report.ExecuteLogReporter;
import ota.state.OtaState;
import ota.task.ReportUtils;

import java.util.HashMap;
import java.util.Set;

public class FirmwareOTAManager implements OtaManager {
    private static final String TAG = "FirmwareOTAManager";

    /**
     * Registrations keyed by the firmware id as a decimal string. onRegisterResult fills this map
     * and queryUpdate removes entries; handleUpdateRequest, cancelUpdate, clearUpdates,
     * performUpgrade and isRegistered look ids up here.
     */
    public HashMap<String, BaseOTAInfo> mRegisterMap = new HashMap<>();
    /**
     * Register retries left for each request. registerWithRetryCount seeds 3 and requestRegisterId
     * counts down on each failed reply.
     */
    public HashMap<BaseOTAInfo, Integer> retryCountMap = new HashMap<>();
    /**
     * Latest pushed update for each firmware id string. addUpdate stores it once the task passes
     * the validity, install-time and registration checks, so performUpgrade can find it later by
     * req.getId().
     */
    public HashMap<String, OTAUpdateInfo> updateInfoMap = new HashMap<>();

    @Override
    public void startUpdate(final BaseOTAInfo info, final IOTAApi.IOTACallback callback) {
        // A null info is answered with -3001 before init is requested, so no register call is
        // made.
        if (info == null) {
            LogFacade.error(TAG, "call register, otaRegisterReq is null");
            callback.onResponse(-3001, "transfer param error", null);
            return;
        }

        // Registration waits until init reports back, so the register request is only sent from
        // the init callback, after init succeeds.
        OTAInitHandler.requestInit(new OTAInitCallback() {

            @Override
            public void onInitResult(boolean isSuc) {
                // A failed init is answered with a fixed error code and a storage-permission
                // message, and init is not retried.
                if (!isSuc) {
                    callback.onResponse(271378647,
                            "LACK WRITE OR READ EXTERNAL_STORAGE PERMISSION", null);
                    return;
                }
                registerWithRetryCount(info, callback);
            }
        });
    }

    public void registerWithRetryCount(BaseOTAInfo info, IOTAApi.IOTACallback callback) {
        // Seeds three retries, so a request that keeps failing is sent four times in all. The
        // counts 3, 2 and 1 are each used up by a retry, and the fourth failure sees 0 and falls
        // through to onRegisterResult, which returns the failing retCode.
        retryCountMap.put(info, 3);
        requestRegisterId(info, callback);
    }

    public void requestRegisterId(final BaseOTAInfo info, final IOTAApi.IOTACallback callback) {
        LogFacade.debug(TAG, "call registerReqId, extraInfo = " + info.getRegisterInfo());
        // 发送注册请求
        OTAManager.getInstance().queryFirmwareRegistration(info.getRegisterInfo(),
                new RegisterIdListener() {
                    @Override
                    public void onRegisterId(RegisterIdBean registerIdInfo) {
                        // Only a non-zero retCode triggers a retry. A success, a failure after the
                        // count reaches 0, or a failure with no seeded count goes to
                        // onRegisterResult.
                        if (registerIdInfo.getRetCode() != 0) {
                            Integer retryCount = retryCountMap.get(info);
                            if (retryCount != null && retryCount > 0) {
                                ReportUtils.reportWithType("iot.service.ota.v2.request.id.retry",
                                        OtaState.STATE_RUNNING,
                                        "req firmwareId fail, and try req again");
                                // The count is decremented before the recursive request, so each
                                // reply sees the value left by the attempt before it.
                                retryCountMap.put(info, retryCount - 1);
                                requestRegisterId(info, callback);
                                return;
                            }
                        }
                        onRegisterResult(info, callback, registerIdInfo);
                    }
                });
    }

    /**
     * Returns true only when the update's id has a registration, the update is not
     * system-controlled, and that registration asked for HANDLE_ALL; addUpdate then stops before
     * download. The stored registration must be a RegisterFWInfoModel, or the cast throws
     * ClassCastException.
     */
    public boolean isHandleAllMode(OTAUpdateInfo info) {
        RegisterFWInfoModel registerInfo = (RegisterFWInfoModel) mRegisterMap
                .get(String.valueOf(info.getId()));
        if (registerInfo != null && !info.isNeedSystemControl()
                && registerInfo.getPerformMode() == IoTProtocol.PerformMode.HANDLE_ALL) {
            LogFacade.debug(TAG, "user want handleAll, stop download and notify user");
            return true;
        }
        return false;
    }

    public void onRegisterResult(BaseOTAInfo info, IOTAApi.IOTACallback callback,
            RegisterIdBean registerIdInfo) {
        // The retry path also forwards its final failure here, so a non-zero retCode reaches the
        // caller unchanged.
        if (registerIdInfo.getRetCode() != 0) {
            callback.onResponse(registerIdInfo.getRetCode(), "firmware register fail", null);
            return;
        }
        int firmwareId = registerIdInfo.getFirmwareId();
        LogFacade.debug(TAG, "call registerResult, register success, id = " + firmwareId);
        // A zero or negative id that comes with a success retCode still counts as a failure and is
        // answered with -1001.
        if (firmwareId > 0) {
            // 通过注册的方式获取到了firmwareId
            RegisterFWInfoModel registerFWInfo = (RegisterFWInfoModel) info;
            registerFWInfo.setFirmwareId(String.valueOf(firmwareId));
            // 存储了注册记录
            mRegisterMap.put(String.valueOf(firmwareId), registerFWInfo);

            // The register info is also saved in shared preferences under a key that
            // OtaExtras.firmwareExtraKey derives from the firmware id.
            SharedPrefUtils
                    .saveString(GlobalContext.getContext(),
                            OtaExtras
                                    .firmwareExtraKey(String.valueOf(firmwareId)),
                            registerFWInfo.getRegisterInfo());
            // 此拥有了firmwareId，则可以查询升级啦
            onFirmwareRegistered(String.valueOf(firmwareId), "");
            // 返回注册后的注册id
            callback.onResponse(0, "", IoTProtocol.OtaFirmwareRegisterRsp
                    .newBuilder().setFirmwareId(String.valueOf(firmwareId)).build());
        } else {
            callback.onResponse(-1001, "firmware register fail", null);
        }
    }

    /**
     * Ignores userData and queues an update query with no callback, so the query's outcome is not
     * reported to any caller.
     */
    public void onFirmwareRegistered(String tag, String userData) {
        handleUpdateRequest(tag, null);
    }

    /**
     * Queues an update query for a registered firmware id. A null callback is allowed: it is used
     * only for the rate-limit refusal and is then passed on to addQueryTask.
     */
    public void handleUpdateRequest(String tag, IOTAApi.IOTACallback callback) {
        try {
            // An empty tag and an unregistered tag are only logged and never reach the callback,
            // unlike the rate-limit refusal.
            if (!TextUtils.isEmpty(tag)) {
                BaseOTAInfo info = mRegisterMap.get(tag);
                if (info == null) {
                    LogFacade.error(TAG,
                            "call handleUpdateReq, but can not find appInfo, firmwareId = "
                                    + tag);
                    return;
                }
                // 限制注册的频率
                if (!RecordRegisterBean.isCanReRegister(tag)) {
                    LogFacade.info(TAG, "req too frequent, refuse, firmwareId = " + tag);
                    if (callback != null) {
                        callback.onResponse(-1001, "req too frequent", null);
                    }
                    return;
                }
                // The attempt is recorded before the query is queued, so it counts toward the
                // limit even if queuing then fails.
                RecordRegisterBean.recordRegister(tag);
                // 升级固件的查询方式
                OTAManager.getInstance().addQueryTask("QUERY_UNIFIRMWARE_UPGRADE",
                        null, Integer.parseInt(tag), info.getRegisterInfo(), callback);
            } else {
                LogFacade.error(TAG, "call handleUpdateReq, but firmwareId is null/empty");
            }
        } catch (Exception ex) {
            // Integer.parseInt on a non-numeric tag, e.g. "abc", throws NumberFormatException,
            // which ends up here and is only logged; no callback is invoked.
            LogFacade.error(TAG, "call handleUpdateReq error, e = " + ex.getMessage());
        }
    }

    @Override
    public void cancelUpdate(String tag, IOTAApi.IOTACallback callback) {
        // Validates the id and its registration, then queues an update query through
        // handleUpdateRequest, which may still refuse it as too frequent.
        if (TextUtils.isEmpty(tag)) {
            LogFacade.debug(TAG, "call checkUpdate fail, firmwareId is empty/null");
            callback.onResponse(-1001, "can not get firmwareId", null);
            return;
        }
        if (!mRegisterMap.containsKey(tag)) {
            callback.onResponse(-3001, "app have not register", null);
            return;
        }
        handleUpdateRequest(tag, callback);
    }

    @Override
    public void clearUpdates() {
        // 如果为空则不请求
        if (mRegisterMap == null || mRegisterMap.isEmpty()) {
            LogFacade.debug(TAG, "call handleUpdateReq, but mRegisterMap is empty");
            ReportUtils.reportCode("iot.service.ota.v2.firmware.register.empty",
                    OtaState.STATE_RUNNING);
            return;
        }
        // Each registered id gets its own handleUpdateRequest call with a null callback, so each
        // id is rate-limited separately.
        Set<String> firmwareIds = mRegisterMap.keySet();
        for (String firmwareId : firmwareIds) {
            handleUpdateRequest(firmwareId, null);
        }
    }

    @Override
    public void queryUpdate(String tag, IOTAApi.IOTACallback callback) {
        // Removes the registration for the id. An empty or unknown id is answered with -3001;
        // otherwise the entry is dropped and 0 is returned. updateInfoMap and the preferences
        // entry written at registration are left as they are.
        if (TextUtils.isEmpty(tag)) {
            LogFacade.error(TAG, "call unregister, but firmware id is null/empty");
            callback.onResponse(-3001, "firmware id is null/empty", null);
            return;
        }
        if (!mRegisterMap.containsKey(tag)) {
            callback.onResponse(-3001, "not register", null);
            return;
        }
        mRegisterMap.remove(tag);
        callback.onResponse(0, "", null);
    }

    @Override
    public HashMap<String, BaseOTAInfo> getOtaInfoMap() {
        // Returns the field itself, so changes made by a caller change the registration state used
        // here.
        return mRegisterMap;
    }

    @Override
    public void addUpdate(OTAUpdateInfo info) {
        // Tasks with an unknown upgrade mode are dropped before any status is reported or any log
        // is created.
        if (info.getUpgradeMode() == OtaState.UPGRADE_MODE_UNKNOWN) {
            LogFacade.debug(TAG, "receive upgrade task, but upgrade_mode is 0");
            return;
        }
        int firmwareId = info.getId();
        // One execute log follows the task through every check. Each rejection below appends its
        // reason and enqueues the log with ExecuteLogReporter before reporting PROCESS_CANCEL.
        OTAExecuteLog executeLog = new OTAExecuteLog(info.getUpgradeTaskId(), info.getSessionId(),
                String.valueOf(firmwareId), info.getVersion());
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "start VERIFY"));
        // 收到推送的固件升级，准备开始返回开始动作
        LogFacade.info(TAG, "receive upgrade task, start action");
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                firmwareId,
                IoTProtocol.ProcessStatus.RECEIVE_UPGRADE,
                OtaState.STATE_ACTIVE, "");
        // 固件升级的更新信息不合法
        if (!info.isValid()) {
            LogFacade.error(TAG, "receive upgrade task, but app info it not valid, info = " + info
                    .toString());
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY,
                    "info not valid : " + info.toString()));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN,
                    "info not valid, info = " + info
                            .toString());
            return;
        }

        // 如果是系统升级，则必须要设置执行时长,否则执行失败
        if (info.isAsyncInstall() && info.getInstallWasteTime() <= 0L) {
            // An async install needs a positive install time, so 0 is rejected just like a
            // negative value.
            LogFacade.error(TAG,
                    "call register, sys upgrade fw, UpgradeWasteTime is not allow below 0");
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY,
                    "call register, sys upgrade fw, UpgradeWasteTime is not allow below 0"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN,
                    "sys upgrade fw, UpgradeWasteTime is not allow below 0");
            return;
        }
        // APP未注册则取消并回包
        if (!isRegistered(info)) {
            // isRegistered lets non-firmware tasks and the FORCE or ATONCE modes through without
            // any registration.
            LogFacade.debug(TAG, "receive upgrade task, but app not register, firmwareId = "
                    + firmwareId);
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY,
                    "app not register"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN,
                    "app not register");
            return;
        }
        // 存储最新升级的固件信息
        updateInfoMap.put(String.valueOf(info.getId()), info);
        // 用户选择自主下载
        if (isHandleAllMode(info)) {
            // In HANDLE_ALL mode the update is only announced through notifyReadyUpdate and
            // USER_HANDLE. The stored update then waits for performUpgrade, which switches the
            // mode and starts the download.
            OTAManager.getInstance().notifyReadyUpdate(info);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.USER_HANDLE, OtaState.STATE_ACTIVE, "");
            LogFacade
                    .debug(TAG,
                            "receive upgrade task, but user handle download and install self, firmwareId = "
                                    + firmwareId);
            return;
        }
        // Only this path appends finish VERIFY. The execute log then travels inside the queue
        // struct to the download task.
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "finish VERIFY"));
        // 固件执行升级后，会处理下载，准备返回下载开始信息
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                firmwareId,
                IoTProtocol.ProcessStatus.DOWNLOAD_START, OtaState.STATE_ACTIVE, "");
        // 处理更新UpdateInfo则添加下载任务即可
        OTAManager.getInstance().startDownloadTask(new OTAUpdateQueueStruct(info, executeLog));
    }

    /**
     * Reports DOWNLOAD_END on entry, before the registration check. System-controlled firmware is
     * handed to SysTorroVexManager. Otherwise the caller is notified and USER_HANDLE is reported.
     */
    @Override
    public void enqueueUpdate(OTAUpdateQueueStruct updateQueueStruct) {
        // The execute log from addUpdate or performUpgrade arrives inside the struct, so the
        // rejection step below appends to that same log.
        OTAUpdateInfo updateInfo = updateQueueStruct.getUpdateInfo();
        OTAExecuteLog executeLog = updateQueueStruct.getExecuteLog();
        int firmwareId = updateInfo.getId();
        // 上报固件下载完成
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                firmwareId,
                IoTProtocol.ProcessStatus.DOWNLOAD_END, OtaState.STATE_ACTIVE, "");
        LogFacade
                .debug(TAG, "onDownloadTaskFinish call, result is success, otaInfo = " + updateInfo
                        .toString());
        // 未注册，则直接返回错误
        if (!isRegistered(updateInfo)) {
            // The registration is checked again here because queryUpdate can remove it after the
            // task was queued.
            LogFacade.debug(TAG,
                    "onDownloadTaskFinish call, result is success, but app not register, firmwareId = "
                            + firmwareId);
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD,
                    "firmware not register"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN,
                    "firmware not register");
            return;
        }
        // 系统控制安装
        if (updateInfo.isNeedSystemControl()) {
            LogFacade.debug(TAG,
                    "onDownloadTaskFinish call, result is success, system handle install, otaInfo = "
                            + updateInfo
                            .toString());
            ReportUtils.reportResult(updateInfo.getSessionId(),
                    updateInfo.getUpgradeTaskId(),
                    "iot.service.ota.v2.push.sys", updateInfo.getContentType());
            // System-controlled installs go to SysTorroVexManager without notifyReadyUpdate or a
            // USER_HANDLE report.
            SysTorroVexManager.getInstance().registerTask(updateInfo);
        } else {
            LogFacade.debug(TAG,
                    "onDownloadTaskFinish call, result is success, user handle install self, otaInfo = "
                            + updateInfo
                            .toString());
            ReportUtils.reportResult(updateInfo.getSessionId(),
                    updateInfo.getUpgradeTaskId(),
                    "iot.service.ota.v2.push.user", updateInfo.getContentType());
            // 通知外部IoT Service已经下载完毕可以进行下一步动作了
            OTAManager.getInstance().notifyReadyUpdate(updateInfo);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.FIRMWARE,
                    firmwareId,
                    IoTProtocol.ProcessStatus.USER_HANDLE, OtaState.STATE_ACTIVE, "");
        }
    }

    @Override
    public void performUpgrade(IoTProtocol.OtaPerformUpgradeReq req, IOTAApi.IOTACallback callback) {

        // A null req is answered with -3001; a missing task id, or an id with no cached update, is
        // answered with -1001.
        if (req == null) {
            LogFacade.error(TAG, "perform Update, performUpdateReq is null");
            callback.onResponse(-3001, "transfer param error", null);
            return;
        }

        if (TextUtils.isEmpty(req.getTaskId())) {
            LogFacade.error(TAG, "call performUpgrade fail, because req info is null/empty");
            callback.onResponse(-1001, "taskId is should not be null/empty", null);
            return;
        }
        // The update is looked up by req.getId(), not by the task id checked above, and both maps
        // must hold an entry under that id string.
        if (!updateInfoMap.containsKey(req.getId())) {
            LogFacade.error(TAG,
                    "call performUpgrade fail, because can not find updateInfo through taskId");
            callback.onResponse(-1001, "taskId is should not be null/empty", null);
            return;
        }
        OTAUpdateInfo updateInfo = updateInfoMap.get(req.getId());
        RegisterFWInfoModel registerFWInfo = (RegisterFWInfoModel) mRegisterMap
                .get(req.getId());

        // Both lookups use the same key, and isRegistered is checked again for the cached update.
        if (registerFWInfo == null || updateInfo == null || !isRegistered(updateInfo)) {
            callback.onResponse(-3001,
                    "app have not register | have not cache upgrade info", null);
            return;
        }
        // System-controlled firmware passes the request's perform status and info to
        // SysTorroVexManager. No download is started, and the callback is not called in this
        // branch.
        if (updateInfo.isNeedSystemControl()) {
            LogFacade.info(TAG, "call performUpgrade, sys firmware");
            SysTorroVexManager.getInstance()
                    .handleSysOta(req.getId(),
                            req.getPerformStatus(), req.getPerformInfo());
        } else {
            ReportUtils.reportResult(updateInfo.getSessionId(),
                    updateInfo.getUpgradeTaskId(),
                    "iot.service.ota.v2.perform.upgrade", updateInfo.getContentType());
            // 更新模式为安装过程做处理
            registerFWInfo.setPerformMode(IoTProtocol.PerformMode.HANDLE_INSTALL);
            // Switching the stored registration to HANDLE_INSTALL makes isHandleAllMode false for
            // this id, so a later addUpdate for it goes on to download instead of stopping at
            // USER_HANDLE.
            mRegisterMap.put(String.valueOf(updateInfo.getId()), registerFWInfo);
            // The caller is answered before the download starts, so 0 here means accepted, not
            // installed.
            callback.onResponse(0, "", null);

            // 准备执行日志的记录
            OTAExecuteLog executeLog = new OTAExecuteLog(updateInfo.getUpgradeTaskId(),
                    updateInfo.getSessionId(),
                    String.valueOf(updateInfo.getId()), updateInfo.getVersion());

            // A new execute log is created because the log from addUpdate is not kept with the
            // cached update.
            OTAManager.getInstance()
                    .startDownloadTask(new OTAUpdateQueueStruct(updateInfo, executeLog));
        }
    }

    /**
     * Example: an update whose upgrade mode equals FORCE.ordinal() counts as registered even when
     * mRegisterMap is empty. Other firmware modes need an entry under String.valueOf(getId()).
     */
    public boolean isRegistered(OTAUpdateInfo updateInfo) {
        if (!updateInfo.isFirmware()) {
            return true;
        }
        if (updateInfo.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()
                || updateInfo.getUpgradeMode() == IoTProtocol.UpgradeMode.ATONCE.ordinal()) {
            return true;
        }
        return mRegisterMap.containsKey(String.valueOf(updateInfo.getId()));
    }

}
