/*
 * Coordinates over-the-air upgrades of apps and firmware by routing each request, task and result
 * to an app manager or a firmware manager according to its UpgradeType. An incoming task goes
 * through receiveTask to the matching manager; startDownloadTask then picks a patch or a full
 * download, handleDownloadResult queues the downloaded task back on its manager, and
 * addInstallTask may re-query the server before handleInstallTask enqueues the install. Progress
 * and ready-to-upgrade info go either to the single external OtaCallback or, for firmware ids
 * registered through addCallback, to an internal callback keyed by id. setApiCallback must run
 * before the notify paths and handleInstallTask, which rely on that callback.
 */
package iot.ota.manager;

import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaAppRegisterReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaCheckUpdateReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaFirmwareRegisterReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaPerformUpgradeReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaUnregistersReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaUpgradeInfo;
import com.tencent.belvelio.iot.sdk.IoTProtocol.PerformStatus;
import com.tencent.belvelio.iot.sdk.IoTProtocol.ProcessStatus;
import com.tencent.belvelio.iot.sdk.IoTProtocol.UpgradeMode;
import com.tencent.belvelio.iot.sdk.IoTProtocol.UpgradeType;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotservice.ota.InstallNewAppShadow;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;
import com.tencent.belvelio.iotservice.ota.executor.PatchExecutor;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.IncrementalUpgradeInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;
import com.tencent.belvelio.iotservice.ota.model.RegisterAppInfoModel;
import com.tencent.belvelio.iotservice.ota.model.RegisterFWInfoModel;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.client.ClientInfo;
import iot.client.permission.PermissionChecker;
import ota.callback.OtaCallback;
import ota.callback.RegisterIdListener;
import iot.ota.install.DownloadExecutor;
import iot.ota.install.InstallExecutor;
import iot.ota.install.OtaUpgradeExecutor;
import ota.extra.OtaExtras;
import app.install.report.AppInstallReport;
import ota.report.ExecuteLogReporter;
import ota.state.OtaState;
import ota.alarm.StatusCallback;
import ota.alarm.SysTorroVexManager;
import app.ota.manager2.AppOTAManager;
import app.ota.manager2.ConfigManager;
import app.ota.manager2.FirmwareOTAManager;
import app.ota.manager2.OtaManager;
import app.ota.manager2.RegisterOTAListManager;
import ota.task.OTAUtils;
import ota.task.ReportUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Each instance builds its own executors and its own app and firmware managers, but they all share
 * the RegisterOTAListManager singleton; callers normally reach the shared instance through
 * getInstance.
 */
public class OTAManager implements OrderCallback {
    /**
     * External listener for upgrade info and progress. It stays null until setApiCallback runs;
     * notifyProcessStatusByName and handleInstallTask call it without checking.
     */
    private OtaCallback apiCallback;
    /**
     * Internal firmware callbacks keyed by String.valueOf of the firmware id, so id 42 is stored
     * and looked up as "42". A second addCallback with the same key replaces the first, and
     * nothing in this class removes entries.
     */
    HashMap<String, IOTAApi.IOTACallback> callbacks = new HashMap<String, IOTAApi.IOTACallback>();

    /**
     * Install queue, fed by handleInstallTask and switched by setInstalling.
     */
    private InstallExecutor queryManager;
    /**
     * Handles server queries, registration lookups, new-app installs and upgrade timing requests.
     */
    private OtaUpgradeExecutor upgradeManager;
    /**
     * Runs full downloads and tells receiveTask whether a task is already downloading.
     */
    private DownloadExecutor downloadManager;
    private PatchExecutor patchExecutor;
    private OtaManager apkManager;
    private OtaManager firmwareManager;
    private RegisterOTAListManager taskManager;

    /**
     * The holder class is first initialized on the first call here, so the shared instance is
     * built lazily, and JVM class initialization builds it only once even if the first calls are
     * concurrent.
     */
    public static OTAManager getInstance() {
        return OTAManager.InstanceHolder.getInstance();
    }
    private static class InstanceHolder {
        private static OTAManager INSTANCE = new OTAManager();

        private InstanceHolder() {}
        public static OTAManager getInstance() {
            return OTAManager.InstanceHolder.INSTANCE;
        }
    }

    /**
     * A separately constructed instance does not share apiCallback or callbacks with the instance
     * returned by getInstance.
     */
    public OTAManager(){
        queryManager =  new InstallExecutor();
        upgradeManager = new OtaUpgradeExecutor();
        downloadManager = new DownloadExecutor();
        patchExecutor = new PatchExecutor();
        apkManager = new AppOTAManager();
        firmwareManager = new FirmwareOTAManager();
        taskManager = RegisterOTAListManager.getInstance();
    }

    /**
     * Starts the subsystems in a fixed sequence: the install report schedule, the task list, the
     * shadow handler, the reboot notice to SysTorroVexManager, OTAUtils, the install queue, and
     * last the ConfigManager.
     */
    public void init(){
        LogFacade.debug("OTAManager", "call init");
        AppInstallReport.getInstance().scheduleReport();
        this.taskManager.init();
        InstallNewAppShadow.getInstance().registerShadowHandler();
        SysTorroVexManager.getInstance().onSystemRebooted();
        OTAUtils.init();
        this.queryManager.init();
        ConfigManager.getInstance().start();
    }

    public void setApiCallback(OtaCallback callback){
        this.apiCallback = callback;
    }

    /**
     * Converts the update into an OtaUpgradeInfo message and delivers it to exactly one receiver.
     * The null check on apiCallback comes first, so without an external callback even a registered
     * internal firmware callback is not reached.
     */
    public void notifyReadyUpdate(OTAUpdateInfo info){
        if(this.apiCallback == null){
            LogFacade.error("OTAManager", "call notifyReadyUpdate fail, mApiCallback is null");
            return;
        }
        // Protobuf string setters reject null, so each string passes through emptyIfNull.
        // upgradeMode and contentType are stored as ints and used as indexes into the enum value
        // arrays; a contentType equal to UpgradeType.FIRMWARE.ordinal() maps to FIRMWARE, and any
        // value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        OtaUpgradeInfo upgradeInfo =
                OtaUpgradeInfo.newBuilder().setDownloadUrl(OTAUtils.emptyIfNull(info.getDownloadUrl()))
                        .setDownloadMac(OTAUtils.emptyIfNull(info.getDownloadMac()))
                        .setVersion(OTAUtils.emptyIfNull(info.getVersion()))
                        .setUpgradeTaskId(OTAUtils.emptyIfNull(info.getUpgradeTaskId()))
                        .setUpgradeMode(UpgradeMode.values()[info.getUpgradeMode()])
                        .setPackageName(OTAUtils.emptyIfNull(info.getPackageName()))
                        .setContentType(UpgradeType.values()[info.getContentType()])
                        .setStorePath(OTAUtils.emptyIfNull(info.getStorePath()))
                        .setId(OTAUtils.intToString(info.getId()))
                        .setIsAsyncInstall(info.isAsyncInstall())
                        .build();


        LogFacade.debug("OTAManager", "map key count = " + callbacks.size());
        LogFacade.debug("OTAManager", info.getContentType() +" "+ UpgradeType.FIRMWARE.ordinal());
        // Firmware ids registered through addCallback are handled internally instead of by the api callback
        if(info.getContentType() == UpgradeType.FIRMWARE.ordinal() && callbacks.containsKey(String.valueOf(info.getId()))){
            LogFacade.debug("OTAManager", "call notifyReadyUpdate, inner fw trigger");
            IOTAApi.IOTACallback callback = callbacks.get(String.valueOf(info.getId()));
            // The key can exist with a null value only if addCallback stored null; the update is
            // then dropped after the log.
            if(callback == null){
                LogFacade.error("OTAManager", "inner fw call is null");
                return;
            }
            // Code 0 with an empty message is what the internal callback receives for a ready
            // firmware upgrade.
            callback.onResponse(0, "", upgradeInfo);
        } else {
            LogFacade.debug("OTAManager", "call notifyReadyUpdate, outer fw trigger");
            // Every APK update, and any firmware update whose id has no internal callback, ends up
            // here.
            this.apiCallback.onUpgradeInfo(upgradeInfo);
        }
    }

    public OtaCallback getApiCallback(){
        return this.apiCallback;
    }

    /**
     * Returns true only when the queued update carries incremental info with non-empty download
     * url, mac and standard version, and the locally installed version string equals that standard
     * version exactly. For example, installed "2.3.0" with standard "2.3.0" passes, while "2.3.1"
     * fails: this is plain string equality, not an ordering of versions. A null update info, null
     * incremental info or null local version all give false.
     */
    private boolean checkIncrementalUpgrade(OTAUpdateQueueStruct struct) {
        if (struct.getUpdateInfo() == null) {
            return false;
        }
        IncrementalUpgradeInfo info = struct.getUpdateInfo().getIncrementalUpgradeInfo();
        if (info == null) {
            LogFacade.info("OTAManager", "IncrementalUpgradeInfo is null");
            return false;
        }
        LogFacade.info("OTAManager", "IncrementalUpgradeInfo: " + info);
        if (TextUtils.isEmpty(info.getDownloadUrl()) || TextUtils.isEmpty(info.getDownloadMac()) ||
                TextUtils.isEmpty(info.getStandardVersion())) {
            LogFacade.error("OTAManager", "IncrementalUpgradeInfo is invalid");
            return false;
        }
        String localVersion =
                OTAUtils.getInstalledVersion(GlobalContext.getContext(), struct.getUpdateInfo().getPackageName());
        if (localVersion == null || !localVersion.equals(info.getStandardVersion())) {
            LogFacade.error("OTAManager", "IncrementalUpgradeInfo standard version not match");
            return false;
        }
        return true;
    }

    /**
     * Decides whether a downloaded task goes on to installation. The update info must be non-null,
     * since it is read before any check. A running system flow blocks tasks that do not need
     * system control; they are reported as failed and dropped.
     */
    public void addInstallTask(final OTAUpdateQueueStruct struct){
        LogFacade.debug("OTAManager", "call addInstallTask, id = " + struct.getUpdateInfo().getId());
        if(SysTorroVexManager.isUiRunning() && !struct.getUpdateInfo().isNeedSystemControl()){
            ReportUtils.reportFailure(struct.getExecuteLog().getSessionId(), struct.getUpdateInfo().getUpgradeTaskId(),
                    "iot.service.ota.v2.sys.flow.running", struct.getUpdateInfo().getContentType(), "sys flow is running");
            return;
        }
        // Tasks for which needQueryBeforeInstall returns true on their creation time are checked
        // with the server again before installing; others install at once.
        if(OTAUtils.needQueryBeforeInstall(struct.getUpdateInfo().getCTime())){
            // The lookup always uses the app manager's map, keyed by package name, whatever the
            // content type. With no stored info there is nothing to query with, so the task
            // installs without the check.
            BaseOTAInfo info = this.apkManager.getOtaInfoMap().get(struct.getUpdateInfo().getPackageName());
            if(info == null){
                LogFacade.debug("OTAManager", "call addInstallTask, info = null");
                handleInstallTask(struct);
                return;
            }
            this.upgradeManager.checkUpgrade("QUERY_UNIAPP_UPGRADE", OtaExtras.toJson(info), new IOTAApi.IOTACallback() {
                @Override
                public void onResponse(int code, String info, GeneratedMessage generatedMessage) {
                    // -2 means the server says no install is needed: the task stops after
                    // reporting, and for an async install SysTorroVexManager is told the action
                    // failed for this id.
                    if(code == -2){
                        LogFacade.debug("OTAManager", "call addInstallTask, but not need install, info = " + info);
                        ReportUtils.reportAppInfo(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getTraceId(),
                                "iot.service.ota.v2.task.stop", struct.getUpdateInfo().getContentType(), OtaState.ERR_TASK_STOP, info);
                        if(struct.getUpdateInfo().isAsyncInstall()){
                            SysTorroVexManager.getInstance().handleSysOta(String.valueOf(struct.getUpdateInfo().getId()), PerformStatus.ACTION_FAIL, info);
                        }
                        return;
                    }
                    // -1 is reported as an error, but the task still falls through to
                    // installation, as does any other code.
                    if(code == -1){
                        ReportUtils.reportAppInfo(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getTraceId(),
                                "iot.service.ota.v2.task.stop.error", struct.getUpdateInfo().getContentType(), OtaState.ERR_TASK_STOP, info);
                    }
                    handleInstallTask(struct);
                }
            });
        } else {
            handleInstallTask(struct);
        }


    }

    /**
     * Entry point for downloading a task; it sends the start report and then chooses between a
     * patch attempt and a full download.
     */
    public void startDownloadTask(final OTAUpdateQueueStruct struct){
        ReportUtils.reportResult(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getUpgradeTaskId(),
                "iot.service.ota.v2.start.download.task", struct.getUpdateInfo().getContentType());
        // Only this package may be upgraded through a patch
        if(TextUtils.equals(struct.getUpdateInfo().getPackageName(), "com.tencent.belvelio")){
            addDownloadTask(struct, true);
        } else {
            addDownloadTask(struct, false);
        }
    }

    /**
     * Tries a patch upgrade when isPatch is true and checkIncrementalUpgrade accepts the task, and
     * otherwise starts a full download. When a patch fails and the task does not force incremental
     * packages, the method calls itself with isPatch false, so the retry is always a full
     * download.
     */
    private void addDownloadTask(final OTAUpdateQueueStruct struct, final boolean isPatch){
        LogFacade.debug("OTAManager", "call addDownloadTask, id = " + struct.getUpdateInfo().getId() + ", isPatch = " + isPatch);
        // Resets the timing state for this attempt. handleDownloadResult reports elapsed time from
        // this timestamp only if the had-download flag has become true by then.
        struct.setRecordStartDownloadTime(System.currentTimeMillis());
        boolean needPatchUpdate = false;
        struct.setRecordIsHadDownload(false);
        if(isPatch && checkIncrementalUpgrade(struct)){
            needPatchUpdate = true;
        }
        LogFacade.debug("OTAManager", "needPatchUpdate: " + needPatchUpdate);
        if (needPatchUpdate) {
            ReportUtils.reportResult(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getUpgradeTaskId(),
                    "iot.service.ota.v2.start.patch.upgrade", struct.getUpdateInfo().getContentType());
            this.patchExecutor.handlePatchUpgrade(struct, new PatchExecutor.PatchCallback() {
                @Override
                public void onPatchResult(PatchExecutor.PatchStatus patchStatus, int retCode, String detailDescription) {
                    // RUNNING is reported with step value 1 and returns without a result, so this
                    // callback neither fails nor retries the task.
                    if(patchStatus == PatchExecutor.PatchStatus.RUNNING){
                        ReportUtils.reportStepInfo("iot.service.ota.v2.action.patch.fail", struct.getUpdateInfo().getContentType(), struct.getUpdateInfo().getUpgradeTaskId(), 1, retCode, detailDescription, 4);
                        return;
                    }
                    if(patchStatus == PatchExecutor.PatchStatus.NO_RES){
                        ReportUtils.reportStepInfo("iot.service.ota.v2.action.patch.fail", struct.getUpdateInfo().getContentType(), struct.getUpdateInfo().getUpgradeTaskId(), 2, retCode, detailDescription, 4);
                        // Incremental info is non-null here, because checkIncrementalUpgrade
                        // required it before the patch started. A forced patch fails the whole
                        // download; otherwise the method falls back to a full download.
                        if(struct.getUpdateInfo().getIncrementalUpgradeInfo().isForceIncrementalPackage()){
                            handleDownloadResult(false, struct, "force patch upgrade fail: NoRes!");
                        } else {
                            addDownloadTask(struct, false);
                        }
                        return;
                    }
                    // Same rule as NO_RES, reported with step value 3 instead of 2.
                    if(patchStatus == PatchExecutor.PatchStatus.FAIL){
                        ReportUtils.reportStepInfo("iot.service.ota.v2.action.patch.fail", struct.getUpdateInfo().getContentType(), struct.getUpdateInfo().getUpgradeTaskId(), 3, retCode, detailDescription, 4);
                        if(struct.getUpdateInfo().getIncrementalUpgradeInfo().isForceIncrementalPackage()){
                            handleDownloadResult(false, struct, "force patch upgrade fail!");
                        } else {
                            addDownloadTask(struct, false);
                        }
                        return;
                    }
                    // Only SUCCESS passes the task on as downloaded; any status not tested above
                    // is ignored.
                    if(patchStatus == PatchExecutor.PatchStatus.SUCCESS){
                        ReportUtils.reportResult(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getUpgradeTaskId(),
                                "iot.service.ota.v2.patch.upgrade.success", struct.getUpdateInfo().getContentType());
                        handleDownloadResult(true, struct, "");
                    }
                }
            });
        }  else {
            // Full download path, reached directly or as the fallback after a patch fails.
            ReportUtils.reportResult(struct.getUpdateInfo().getSessionId(), struct.getUpdateInfo().getUpgradeTaskId(),
                    "iot.service.ota.v2.start.full.download.upgrade", struct.getUpdateInfo().getContentType());
            this.downloadManager.startDownload(struct, true);
        }
    }

    /**
     * Forwards a query to the upgrade executor only when read/write permission is present. Without
     * it the failure is logged and reported, and the callback is never invoked, so the caller gets
     * no response.
     */
    public void addQueryTask(String api, String packageName, int subAppId, String extraInfo, IOTAApi.IOTACallback callback){
        LogFacade.debug("OTAManager", "call addQueryTask, api = " + api + ", extraInfo = " + extraInfo);
        if(!PermissionChecker.hasReadWritePermission()){
            LogFacade.error("OTAManager", "call addQueryTask, but have not read/write permission");
            ReportUtils.reportCode("iot.service.ota.v2.lack.read_write.permission", -1);
            return;
        }
        this.upgradeManager.callQueryUpgrade(api, packageName, subAppId, extraInfo, callback);
    }

    /**
     * An empty or null package name is dropped. Otherwise the progress goes straight to
     * apiCallback, which must already be set.
     */
    public void notifyProcessStatusByName(UpgradeType type, String packageName,  ProcessStatus status, int failCode, String failMsg){
        if(TextUtils.isEmpty(packageName)){
            LogFacade.error("OTAManager", "call notifyProcessStatus, packageName is null");
            return;
        }
        this.apiCallback.onUpgradeProgress(type, packageName, status, failCode, failMsg);
    }

    /**
     * Turns an id into the name passed to the external callback. For APK, the app info map is
     * scanned linearly and the first entry whose subAppId matches supplies the package name; with
     * no match nothing is sent. For FIRMWARE, the id's decimal string is used as the name, unless
     * an internal callback owns that id, in which case nothing is sent. Other types are ignored.
     */
    public void notifyProcessStatusById(UpgradeType type, int subAppId,  ProcessStatus status, int failCode, String failMsg){
        if(this.apiCallback == null){
            LogFacade.error("OTAManager", "call notifyProcessStatus fail, mApiCallback is null");
            return;
        }
        if(type == UpgradeType.APK){
            Iterator<BaseOTAInfo> iterator = this.apkManager.getOtaInfoMap().values().iterator();
            while (iterator.hasNext()) {
                BaseOTAInfo next = iterator.next();
                if(next.getSubAppId() == subAppId){
                    this.apiCallback.onUpgradeProgress(type, next.getPackageName(), status, failCode, failMsg);
                    break;
                }
            }
        } else if(type == UpgradeType.FIRMWARE){
            if(callbacks.containsKey(String.valueOf(subAppId))){
                LogFacade.debug("OTAManager", "no need notify inner fw");
                return;
            }
            this.apiCallback.onUpgradeProgress(type, String.valueOf(subAppId), status, failCode, failMsg);
        }
    }

    public void setInstalling(boolean isInstalling){
        this.queryManager.setInstalling(isInstalling);
    }

    /**
     * Skips a task whose download is already running and reports it as an error. Otherwise it
     * records the receipt and hands the task to the app or firmware manager; a task that is
     * neither is reported as received but not queued.
     */
    public void receiveTask(OTAUpdateInfo info){
        LogFacade.debug("OTAManager", "receive task, downloadUrl = " + info.getDownloadUrl());
        if(downloadManager.isDownloadTaskRunning(info)){
            LogFacade.debug("OTAManager", "receive task, but task is downloading, so don't need to execute again");
            ReportUtils.reportError(info.getSessionId(), info.getTraceId(), "faceapp.updateapk.downloadresult", -1, "task is downloading");
            return;
        }
        ReportUtils.reportResult(info.getSessionId(), info.getUpgradeTaskId(),
                "iot.service.ota.v2.receive.task", info.getContentType());
        if(info.isApk()){
            this.apkManager.addUpdate(info);
        } else if(info.isFirmware()){
            this.firmwareManager.addUpdate(info);
        }
    }

    /**
     * The key must be the decimal string of the firmware id for notifyReadyUpdate and
     * notifyProcessStatusById to find it.
     */
    public void addCallback(String key, IOTAApi.IOTACallback callback){
        this.callbacks.put(key, callback);
    }

    /**
     * Reports with the APK ordinal as the code before delegating the install to the upgrade
     * executor.
     */
    public void installNewApp(int appId, String packageName, String appVersion, String taskId){
        LogFacade.debug("OTAManager", "call installNewApp, taskId = " + taskId + ",pkg = " + packageName + ", version = " + appVersion);
        ReportUtils.reportCode("iot.service.ota.v2.new.install", IoTProtocol.UpgradeType.APK.ordinal());
        this.upgradeManager.installNewApp(appId, packageName, appVersion, taskId);
    }

    /**
     * The message is checked before the client info; either being null answers -3001. apiCallback
     * must be non-null, because it is called on these paths. For APK the message must be an
     * OtaAppRegisterReq and for FIRMWARE an OtaFirmwareRegisterReq, or the cast throws
     * ClassCastException. Any other type gets no response.
     */
    public void register(final UpgradeType type, final ClientInfo info, final GeneratedMessage message, IOTAApi.IOTACallback apiCallback){
        if(message == null) {
            LogFacade.error("OTAManager", "register, otaRegisterReq is null");
            apiCallback.onResponse(-3001, "register, otaRegisterReq is null", null);
            return;
        }
        if(info == null){
            LogFacade.error("OTAManager", "call register fail, clientInfo = null");
            apiCallback.onResponse(-3001, "register, clientInfo = null", null);
            return;
        }

        if(type == UpgradeType.APK){
            OtaAppRegisterReq reqMsg = ((OtaAppRegisterReq)message);
            RegisterAppInfoModel model = new RegisterAppInfoModel(info.getClientId(), info.getPackageName(), info.getPackageSign(), reqMsg.getExtraInfo(), reqMsg);
            this.apkManager.startUpdate(model, apiCallback);
            // The registration is reported only after the manager has been started; the firmware
            // report carries no package name.
            ReportUtils.reportList("iot.service.ota.v2.register", type.ordinal(),
                    new String[]{reqMsg.getPackageName(), reqMsg.getExtraInfo(), reqMsg.getPerformMode().name()});
        } else if(type == UpgradeType.FIRMWARE){
            OtaFirmwareRegisterReq reqMsg = ((OtaFirmwareRegisterReq)message);
            RegisterFWInfoModel model = new RegisterFWInfoModel(info.getClientId(), info.getPackageName(), info.getPackageSign(), reqMsg);
            this.firmwareManager.startUpdate(model, apiCallback);
            ReportUtils.reportList("iot.service.ota.v2.register", type.ordinal(),
                    new String[]{reqMsg.getExtraInfo(), reqMsg.getPerformMode().name()});
        }
    }

    /**
     * Null requests answer -3001. Otherwise the request id is passed to the matching manager's
     * queryUpdate, and content types other than APK and FIRMWARE get no response.
     */
    public void unregister(OtaUnregistersReq unregistersReq, IOTAApi.IOTACallback apiCallback){
        if(unregistersReq == null) {
            LogFacade.error("OTAManager", "unregister, otaUnregisterReq is null");
            apiCallback.onResponse(-3001, "unregister, otaUnregisterReq is null", null);
            return;
        }
        ReportUtils.reportCode("iot.service.ota.v2.unregister", unregistersReq.getContentType().ordinal());
        if(unregistersReq.getContentType() == UpgradeType.APK){
            this.apkManager.queryUpdate(unregistersReq.getId(), apiCallback);
        } else if(unregistersReq.getContentType() == UpgradeType.FIRMWARE){
            this.firmwareManager.queryUpdate(unregistersReq.getId(), apiCallback);
        }
    }

    /**
     * Null requests answer -3001. Otherwise the request goes to the matching manager's
     * performUpgrade, and other content types get no response.
     */
    public void performUpgrade(OtaPerformUpgradeReq performUpdateReq, IOTAApi.IOTACallback apiCallback){
        if(performUpdateReq == null){
            LogFacade.error("OTAManager", "performUpgrade, performUpdateReq is null");
            apiCallback.onResponse(-3001, "performUpgrade, performUpdateReq is null", null);
            return;
        }
        ReportUtils.reportCode("iot.service.ota.v2.perform_upgrade", performUpdateReq.getContentType().ordinal());
        if(performUpdateReq.getContentType() == UpgradeType.APK){
            this.apkManager.performUpgrade(performUpdateReq, apiCallback);
        } else if(performUpdateReq.getContentType() == UpgradeType.FIRMWARE){
            this.firmwareManager.performUpgrade(performUpdateReq, apiCallback);
        }
    }

    /**
     * Null requests answer -3001. Otherwise the id goes to the matching manager's cancelUpdate.
     */
    public void checkUpdate(OtaCheckUpdateReq checkUpdateReq, IOTAApi.IOTACallback apiCallback){
        if(checkUpdateReq == null){
            LogFacade.error("OTAManager", "checkUpdate, checkUpdateReq is null");
            apiCallback.onResponse(-3001, "checkUpdate, checkUpdateReq is null", null);
            return;
        }
        ReportUtils.reportCode("iot.service.ota.v2.check_upgrade", checkUpdateReq.getContentType().ordinal());
        if(checkUpdateReq.getContentType() == UpgradeType.APK){
            this.apkManager.cancelUpdate(checkUpdateReq.getId(), apiCallback);
        } else if(checkUpdateReq.getContentType() == UpgradeType.FIRMWARE){
            // Only the firmware path turns an exception into a -3001 response carrying the
            // exception message; an exception on the APK path propagates to the caller.
            try {
                this.firmwareManager.cancelUpdate(checkUpdateReq.getId(), apiCallback);
            } catch (Exception e) {
                apiCallback.onResponse(-3001, e.getMessage(), null);
            }
        }
    }

    /**
     * Notifies the start through the shared instance's callback rather than this instance's, then
     * saves the install record before enqueueing, so the record exists before the install queue
     * can pick up the task.
     */
    private void handleInstallTask(OTAUpdateQueueStruct struct) {
        OTAUpdateInfo info = struct.getUpdateInfo();
        LogFacade.debug("OTAManager", "call handleInstallTask, appId = " + info.getId());
        ReportUtils.reportResult(info.getSessionId(), info.getUpgradeTaskId(),
                "iot.service.ota.v2.start.install", info.getContentType());
        getInstance().getApiCallback().onUpgradeStart();
        OTAUtils.saveInstallRecord(info.getPackageName(), info.getVersion(), info.getSessionId(), info.getUpgradeTaskId());
        this.queryManager.enqueue(struct);
    }

    /**
     * Final step of every download attempt. Success queues the task on its type's manager; failure
     * appends a DOWNLOAD step to the execute log, sends that log to the reporter, and cancels
     * progress through notifyProcessStatusById with ERR_DOWNLOAD_FAIL.
     */
    public void handleDownloadResult(boolean isSuccess, final OTAUpdateQueueStruct struct, final String failReason){
        OTAUpdateInfo apkInfo = struct.getUpdateInfo();
        OTAExecuteLog executeLog = struct.getExecuteLog();
        if(isSuccess){
            ReportUtils.reportResult(apkInfo.getSessionId(), apkInfo.getUpgradeTaskId(),
                    "iot.service.ota.v2.download.success", apkInfo.getContentType());
            // Duration is reported only when the had-download flag is set. The log line prints its
            // negation as "is reused", so a flag left false by addDownloadTask logs reused = true.
            if(struct.getRecordIsHadDownload()){
                ReportUtils.reportDuration(apkInfo.getSessionId(), apkInfo.getUpgradeTaskId(),
                        "iot.service.ota.v2.download.used.time", apkInfo.getContentType(), System.currentTimeMillis() - struct.getRecordStartDownloadTime(), true);
            }
            LogFacade.info("OTAManager", "onDownloadTaskFinish success, is reused = " + !struct.getRecordIsHadDownload());
        } else {
            ReportUtils.reportFailure(apkInfo.getSessionId(), apkInfo.getUpgradeTaskId(),
                    "iot.service.ota.v2.download.fail", apkInfo.getContentType(), failReason);
            if(struct.getRecordIsHadDownload()){
                ReportUtils.reportDuration(apkInfo.getSessionId(), apkInfo.getUpgradeTaskId(),
                        "iot.service.ota.v2.download.used.time", apkInfo.getContentType(), System.currentTimeMillis() - struct.getRecordStartDownloadTime(), false);
            }
            LogFacade.error("OTAManager", "onDownloadTaskFinish call, result is fail, otaInfo = " + apkInfo.toString());
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "finish DOWNLOAD fail, " + failReason));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
        }
        if(apkInfo.isApk()){
            if(isSuccess){
                this.apkManager.enqueueUpdate(struct);
            } else {
                // The update id is passed as a subAppId, so the cancel reaches the external
                // callback only if an app info entry has that subAppId.
                notifyProcessStatusById(UpgradeType.APK, apkInfo.getId(), ProcessStatus.PROCESS_CANCEL, OtaState.ERR_DOWNLOAD_FAIL, "finish DOWNLOAD fail, " + failReason);
            }
        } else if(apkInfo.isFirmware()){
            if(isSuccess){
                this.firmwareManager.enqueueUpdate(struct);
            } else {
                notifyProcessStatusById(UpgradeType.FIRMWARE, apkInfo.getId(), ProcessStatus.PROCESS_CANCEL, OtaState.ERR_DOWNLOAD_FAIL, "finish DOWNLOAD fail, " + failReason);
            }
        }
    }

    public RegisterOTAListManager getTaskManager(){
        return this.taskManager;
    }

    public void queryAppRegistration(BaseOTAInfo baseInfo, RegisterIdListener listener){
        this.upgradeManager.queryAppRegistration(baseInfo, listener);
    }

    public void queryFirmwareRegistration(String extraInfo, RegisterIdListener listener){
        this.upgradeManager.queryFirmwareRegistration(extraInfo, listener);
    }

    public void requestUpgradeTiming(OTAConstants.CONSTANTS.UpgradeStage stage, StatusCallback callback){
        this.upgradeManager.requestUpgradeTiming(stage, callback);
    }

    /**
     * Returns the firmware manager's info map.
     */
    public HashMap<String, BaseOTAInfo> getApkInfos(){
        return this.firmwareManager.getOtaInfoMap();
    }

    /**
     * Returns the app manager's info map.
     */
    public HashMap<String, BaseOTAInfo> getAllInfos() {
        return this.apkManager.getOtaInfoMap();
    }

    /**
     * Clears only the manager that matches the type; any other type is ignored.
     */
    public void clearUpdates(UpgradeType type){
        if(type == UpgradeType.APK){
            this.apkManager.clearUpdates();
        } else if (type == UpgradeType.FIRMWARE){
            this.firmwareManager.clearUpdates();
        }
    }
}
