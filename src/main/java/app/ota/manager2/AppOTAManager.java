/*
 * Tracks app registrations for over-the-air updates and steers each incoming update through
 * checks, download, hand-off to the app or system, and install. startUpdate validates a
 * registration, waits for OTAInitHandler, then requests a sub-app id through RegisterCallback,
 * which retries failures on a delayed task. onRegisterResult then stores the result in
 * mRegisterMap and in prefs. addUpdate screens a received update against registration, version and
 * perform mode. It then either parks the update in mNeedSystemUpdateMap for the app or system
 * side, or starts a download; enqueueUpdate makes the same choice again when the download ends,
 * and performUpgrade later releases parked entries into startDownload. mRegisting and
 * pendingUnregisterId link registration to removal: a removal asked for while a request is in
 * flight is carried out when its result arrives.
 */
package app.ota.manager2;

import android.text.TextUtils;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.FileUtils2;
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
import ota.task.OTAUtils;
import ota.task.ReportUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;
import com.tencent.belvelio.iotservice.ota.model.RecordRegisterBean;
import com.tencent.belvelio.iotservice.ota.model.RegisterAppInfoModel;
import com.tencent.belvelio.iotservice.ota.model.RegisterIdBean;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Several methods cast values of mRegisterMap, and the arguments of isRegisterInfoEqual, to
 * RegisterAppInfoModel, so anything stored there must be that subtype or those casts throw
 * ClassCastException.
 */
public class AppOTAManager implements OtaManager {
    private final static String TAG = "AppOTAManager";

    // 组件信息缓存 key--packageName value-- model
    public HashMap<String, BaseOTAInfo> mRegisterMap = new HashMap<>();

    // 注册请求失败后的剩余重试次数
    public HashMap<BaseOTAInfo, Integer> mRetryTimesSelfMap = new HashMap<>();
    /**
     * Extra attempts after the first failure; with 3, a package gets at most four requests, each
     * retry posted five seconds after the previous failure.
     */
    private final static int RETRY_TIMES = 3;

    // 等待外部处理的更新信息缓存
    public HashMap<String, OTAUpdateInfo> mNeedSystemUpdateMap = new HashMap<>();

    // 记录 【该packageName正在请求中】无需重复请求
    public HashSet<String> mRegisting = new HashSet<>();

    // 注册中收到注销请求的包名，注册完成后再注销
    public HashSet<String> pendingUnregisterId = new HashSet<>();

    /**
     * Listener for one sub-app id request. It keeps the registration info and the caller's
     * callback, so a retry can reissue the same request and the final outcome reaches the original
     * caller.
     */
    public class RegisterCallback implements RegisterIdListener {
        BaseOTAInfo info;
        IOTAApi.IOTACallback callback;

        public RegisterCallback(BaseOTAInfo otaReq, IOTAApi.IOTACallback callback) {
            this.info = otaReq;
            this.callback = callback;
        }

        @Override
        public void onRegisterId(RegisterIdBean registerIdBean) {
            // A non-zero return code is a failure. A retry happens only while the counter set by
            // registerWithRetry is positive; an info with no counter entry fails at once.
            if (0 != registerIdBean.getRetCode()) {
                Integer retryTimes = mRetryTimesSelfMap.get(info);
                if (null != retryTimes && retryTimes > 0) {
                    ReportUtils.reportWithType("iot.service.ota.v2.request.id.retry", OtaState.STATE_NONE, "req appId fail, and try req again");
                    // Example: after the first failure the counter goes from 3 to 2; after three
                    // failed retries it reads 0, and the fourth failure falls through to
                    // onRegisterResult.
                    mRetryTimesSelfMap.put(info, retryTimes - 1);
                    // The retry runs on ThreadManager after 5000 ms and reuses this listener
                    // object, so info and callback stay the same across attempts.
                    ThreadManager.getInstance().postTaskDelayed(new RetryTask(this), 5000L);
                    return;
                }
            }
            // Reached on success or once retries are used up; onRegisterResult clears the
            // in-flight mark and answers the caller.
            onRegisterResult(info, callback, registerIdBean);
        }

        /**
         * Calls registerReqId rather than registerWithRetry, so the remaining count is not reset
         * to RETRY_TIMES.
         */
        public class RetryTask implements Runnable {
            private final RegisterCallback registerCallback;

            public RetryTask(RegisterCallback registerCallback) {
                this.registerCallback = registerCallback;
            }

            @Override
            public void run() {
                registerReqId(registerCallback.info, registerCallback.callback);
            }
        }
    }

    public void registerWithRetry(final BaseOTAInfo info, final IOTAApi.IOTACallback callback) {
        // The counter must be stored before the request goes out, because the listener reads it on
        // failure to decide whether to retry.
        mRetryTimesSelfMap.put(info, RETRY_TIMES);
        registerReqId(info, callback);
    }

    public void registerReqId(final BaseOTAInfo info, final IOTAApi.IOTACallback callback) {
        LogFacade.debug(TAG, "call registerReqId");
        // Each attempt builds a new RegisterCallback, and the result arrives asynchronously
        // through onRegisterId.
        OTAManager.getInstance().queryAppRegistration(info, new RegisterCallback(info, callback));
    }

    // 确定是否处理该更新
    public boolean shouldStopDownload(OTAUpdateInfo info) {
        //FORCE 模式强行处理
        if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()) {
            // A forced upgrade always returns false here, whatever perform mode the package
            // registered.
            return false;
        }
        // A missing registration gives null, which the test below treats as "do not stop".
        RegisterAppInfoModel infoModel = (RegisterAppInfoModel) mRegisterMap.get(info.getPackageName());
        //user 要处理
        boolean shouldStop = !info.isNeedSystemControl() && null != infoModel && infoModel.getPerformMode() == IoTProtocol.PerformMode.HANDLE_ALL;
        if (shouldStop) {
            LogFacade.debug(TAG, "user want handleAll, stop download and notify user");
        }
        return shouldStop;
    }

    /**
     * Decides after download whether installing is left to the app: true only for a non-forced
     * update whose registered perform mode is HANDLE_INSTALL. It does not look at
     * isNeedSystemControl, because enqueueUpdate tests that first.
     */
    public final boolean shouldStopInstall(OTAUpdateInfo info) {
        if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()) {
            return false;
        }
        RegisterAppInfoModel infoModel = (RegisterAppInfoModel) mRegisterMap.get(info.getPackageName());
        boolean shouldStop = null != infoModel && infoModel.getPerformMode() == IoTProtocol.PerformMode.HANDLE_INSTALL;
        if (shouldStop) {
            LogFacade.debug(TAG, "user want handle install, stop install and notify user");
        }
        return shouldStop;
    }

    /**
     * Fills launch details on an APK update before download. A registered package takes its launch
     * class and type from the registration, and an unregistered forced APK gets an empty class
     * name and ACTIVITY. Any other case leaves the info as it is.
     */
    public final void resetupOtaInfo(OTAUpdateInfo info) {
        LogFacade.debug(TAG, "call reSetupOTAInfo");
        if (info.isApk()) {
            if (mRegisterMap.containsKey(info.getPackageName())) {
                RegisterAppInfoModel infoModel = ((RegisterAppInfoModel) mRegisterMap.get(info.getPackageName()));
                info.setLaunchClassName(infoModel.getLaunchClassName());
                // The launch type is converted by ordinal, so this relies on both enums listing
                // their constants in the same order; an ordinal past the end of values() throws
                // ArrayIndexOutOfBoundsException.
                info.setLaunchType(OTAInstallInfo.OTATargetType.values()[infoModel.getLaunchType().ordinal()]);
            } else {
                if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()) {
                    info.setLaunchClassName("");
                    info.setLaunchType(OTAInstallInfo.OTATargetType.ACTIVITY);
                }
            }
        }
    }


    // 处理安装任务
    @Override
    public void performUpgrade(IoTProtocol.OtaPerformUpgradeReq performUpgradeReq, IOTAApi.IOTACallback callback) {
        // Acts on the app's answer to a parked update. The request id may be a package name or the
        // string id under which addUpdate and enqueueUpdate parked the update.
        LogFacade.debug(TAG, "call performUpgrade, " + performUpgradeReq.getPerformStatus().name());
        String packageName = performUpgradeReq.getId();
        if (mRegisterMap.containsKey(packageName)) {
            BaseOTAInfo appInfo = mRegisterMap.get(packageName);
            if (null != appInfo) {
                LogFacade.debug(TAG, "transfer appId for: " + packageName);
                // A registered package name is replaced by String.valueOf of its sub-app id; for
                // example, a package registered with id 42 is looked up as "42".
                packageName = String.valueOf(appInfo.getSubAppId());
            }
        }
        if (!mNeedSystemUpdateMap.containsKey(packageName)) {
            // An id with nothing parked under it is rejected with -1001.
            LogFacade.error(TAG, "call performUpgrade fail, because can not find updateInfo through id:" + packageName);
            callback.onResponse(-1001, "id is should not be null/empty", null);
        } else {
            OTAUpdateInfo info = mNeedSystemUpdateMap.get(packageName);
            // The parked update must still belong to a registered package; one removed through
            // queryUpdate since parking is rejected with -3001.
            if (null == info || !mRegisterMap.containsKey(info.getPackageName())) {
                LogFacade.error(TAG, "call performUpgrade fail, app have not register");
                callback.onResponse(-3001, "app have not register", null);
                return;
            }
            ReportUtils.reportResult(info.getSessionId(), info.getUpgradeTaskId(), "iot.service.ota.v2.perform.upgrade", info.getContentType());
            // System-controlled updates are forwarded to SysTorroVexManager for every status and
            // stay parked. Only an action status also starts the download.
            if (info.isNeedSystemControl()) {
                LogFacade.info(TAG, "call performUpgrade, sys app");
                SysTorroVexManager.getInstance().handleSysOta(packageName, performUpgradeReq.getPerformStatus(), performUpgradeReq.getPerformInfo());
                if (isActionStatus(performUpgradeReq.getPerformStatus())) {
                    // 下发下载指令
                    startDownload(info, callback);
                }
            } else if (!info.isNeedSystemControl() && isActionStatus(performUpgradeReq.getPerformStatus())) {
                LogFacade.info(TAG, "call performUpgrade, normal app");
                // For an ordinary app, an action status takes the entry out of the parked map
                // before downloading, so a repeated call fails the lookup above.
                mNeedSystemUpdateMap.remove(packageName);
                startDownload(info, callback);
            } else {
                // Any other status only logs, and the callback is not answered on this path.
                LogFacade.error(TAG, "call performUpgrade fail, perform status is valid, " + performUpgradeReq.getPerformStatus().name());
            }
        }
    }

    @Override
    public HashMap<String, BaseOTAInfo> getOtaInfoMap() {
        // Returns the live map, so changes made by the caller change this manager's registrations.
        return mRegisterMap;
    }


    // 注册
    @Override
    public void startUpdate(BaseOTAInfo info, IOTAApi.IOTACallback callback) {
        // Registration entry point. A null info is answered with -3001 and an empty package name
        // with -1001.
        if (info == null) {
            callback.onResponse(-3001, "transfer param error", null);
            LogFacade.error(TAG, "call register, otaRegisterReq is null");
            return;
        }

        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            callback.onResponse(-1001, "", null);
            LogFacade.info(TAG, "call register, but pkg is null");
            return;
        }
        BaseOTAInfo oldInfo = mRegisterMap.get(packageName);
        // An unchanged registration is not requested again: an update query is queued and the
        // stored sub-app id is returned with code 0.
        if (null != oldInfo && isRegisterInfoEqual(oldInfo, info)) {
            checkUpdateForPackage(String.valueOf(oldInfo.getSubAppId()), packageName);
            LogFacade.info(TAG, "call register, but info not change, just return, " + oldInfo.getSubAppId());
            IoTProtocol.OtaAppRegisterRsp rsp = IoTProtocol.OtaAppRegisterRsp.newBuilder()
                    .setAppId(String.valueOf(oldInfo.getSubAppId())).build();
            callback.onResponse(0, "", rsp);
            return;
        }

        OTAUtils.fillCameraScene(packageName, info);

        // This runs before the duplicate check below, so it is called even for a request that is
        // then rejected.
        RecordRegisterBean.resetRecord(packageName);

        // 请求中同样appid拒绝
        if (mRegisting.contains(packageName)) {
            // A second request for the same package while one is in flight gets -2001.
            callback.onResponse(-2001, "app is registering", null);
            LogFacade.error(TAG, "call register, but registering");
            return;
        }
        // Marks the request in flight and drops the old registration. Until the result arrives,
        // the package counts as unregistered, and queryUpdate defers removal through
        // pendingUnregisterId.
        mRegisting.add(packageName);
        mRegisterMap.remove(packageName);


        // 请求componentId
        OTAInitHandler.requestInit(new OTAInitCallback() {
            @Override
            public void onInitResult(boolean initSuccess) {
                // On init failure the in-flight mark must be removed; otherwise every later
                // registration for this package would be refused with -2001.
                if (!initSuccess) {
                    //外存读写权限问题
                    callback.onResponse(271378647, "LACK WRITE OR READ EXTERNAL_STORAGE PERMISSION", null);
                    mRegisting.remove(packageName);
                    return;
                }
                registerWithRetry(info, callback);
            }
        });
    }

    @Override
    public void cancelUpdate(String packageName, IOTAApi.IOTACallback callback) {
        // Queues an update query for a registered package. An empty name gets -1001 and an
        // unregistered one -3001; otherwise handleUpdateReq answers, including a -1001 refusal
        // when throttled.
        LogFacade.debug(TAG, "call checkUpdate");
        if (TextUtils.isEmpty(packageName)) {
            LogFacade.debug(TAG, "call checkUpdate fail, packageName is empty/null");
            callback.onResponse(-1001, "can not get packageName", null);
            return;
        }
        if (!mRegisterMap.containsKey(packageName)) {
            LogFacade.debug(TAG, "call checkUpdate fail, app have not register");
            callback.onResponse(-3001, "app have not register", null);
            return;
        }
        // 组装更新请求
        handleUpdateReq(packageName, callback);
    }

    // 检查packageName版本是否有变化
    public final boolean isVersionChanged(OTAUpdateInfo info) {
        // Non-APK content always counts as changed. For an APK, the installed version name is
        // compared with the target: installed "2.1" and target "2.1" gives false, and addUpdate
        // then cancels as already newest.
        if (info.isApk()) {
            // APK
            String currentVersion = OTAUtils.getPackageVersionName(GlobalContext.getContext(), info.getPackageName());
            // 版本不变返回false
            return !TextUtils.equals(info.getVersion(), currentVersion);
        } else {
            return true;
        }
    }

    // 主动查询更新请求
    public void handleUpdateReq(String packageName, IOTAApi.IOTACallback callback) {
        // Queues an update query for one registered package. The callback may be null, and then a
        // throttle refusal is silent.
        LogFacade.debug(TAG, "call handleUpdateReq");
        if (!TextUtils.isEmpty(packageName)) {
            RegisterAppInfoModel model = (RegisterAppInfoModel) mRegisterMap.get(packageName);
            if (null == model) {
                // A missing registration returns without answering any callback.
                LogFacade.error(TAG, "call handleUpdateReq, but can not find appInfo, packageName = " + packageName);
                return;
            }
            // RecordRegisterBean decides the per-package throttle. recordRegister is called only
            // after the check passes, so refused attempts are not recorded.
            if (!RecordRegisterBean.isCanReRegister(packageName)) {
                LogFacade.info(TAG, "req too frequent, refuse, packageName = " + packageName);
                if (null != callback) {
                    callback.onResponse(-1001, "req too frequent", null);
                }
                return;
            }
            RecordRegisterBean.recordRegister(packageName);
            // 查询升级
            OTAManager.getInstance().addQueryTask("QUERY_UNIAPP_UPGRADE",
                    model.getPackageName(), model.getSubAppId(), OtaExtras.toJson(model), callback);
        } else {
            LogFacade.error(TAG, "call handleUpdateReq, but packageName is null/empty");
        }
    }

    public boolean isRegisteredUpgrade(OTAUpdateInfo info) {
        // Gate on registration: non-APK content and forced APK updates always pass; other APKs
        // need an entry in mRegisterMap.
        if (info.isApk()) {
            if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.FORCE.ordinal()) {
                // 强制升级
                return true;
            } else {
                return mRegisterMap.containsKey(info.getPackageName());
            }
        } else {
            return true;
        }
    }

    @Override
    public void clearUpdates() {
        // With no registrations, only failure metrics are reported. Otherwise each registered
        // package gets a query with no callback, each one subject to the same throttle.
        if (null == mRegisterMap || mRegisterMap.isEmpty()) {
            LogFacade.debug(TAG, "call handleUpdateReq, but mRegisterMap is empty");
            ReportUtils.reportCode("iot.service.ota.v2.app.register.empty", OtaState.STATE_NONE);
            ReportUtils.reportStepValue("iot.service.ota.v2.action.query.fail", 0, 0, 0, "mRegisterMap is empty", 3);
        } else {
            for (String key : mRegisterMap.keySet()) {
                handleUpdateReq(key, null);
            }
        }
    }

    // 判断注册信息是否有变化
    public final boolean isRegisterInfoEqual(final BaseOTAInfo oldInfo, final BaseOTAInfo newInfo) {
        // Decides whether startUpdate can skip a new request. Registration info, perform mode,
        // launch class, launch type and package version must all match; a null on either side
        // counts as different, so a new request is made.
        if (null == oldInfo || null == newInfo) {
            LogFacade.error(TAG, "call isRegisterInfoEqual, but model is null");
            return false;
        }
        RegisterAppInfoModel oldModel = (RegisterAppInfoModel) oldInfo;
        RegisterAppInfoModel newModel = (RegisterAppInfoModel) newInfo;
        if (!TextUtils.equals(oldModel.getRegisterInfo(), newModel.getRegisterInfo())) {
            LogFacade.info(TAG, "registerInfo change, should register again");
            return false;
        }
        if (oldModel.getPerformMode() != newModel.getPerformMode()) {
            LogFacade.info(TAG, "performMode change, should register again");
            return false;
        }
        if (!TextUtils.equals(oldModel.getLaunchClassName(), newModel.getLaunchClassName())) {
            LogFacade.info(TAG, "launchClassName change, should register again");
            return false;
        }
        if (oldModel.getLaunchType() != newModel.getLaunchType()) {
            LogFacade.info(TAG, "launchType change, should register again");
            return false;
        }
        LogFacade.info(TAG, "version change, " + oldModel.getPackageVersion() + "," + newModel.getPackageVersion());
        if (!TextUtils.equals(oldModel.getPackageVersion(), newModel.getPackageVersion())) {
            LogFacade.info(TAG, "version change, should register again");
            return false;
        }
        return true;
    }

    public void onRegisterResult(BaseOTAInfo appExtraInfo, IOTAApi.IOTACallback callback, RegisterIdBean registerIdBean) {
        // Final handler for a registration request, reached once per startUpdate that got past
        // validation and init.
        LogFacade.debug(TAG, "call registerResult");
        String packageName = appExtraInfo.getPackageName();
        // 清理标记
        mRegisting.remove(packageName);
        if (registerIdBean.getRetCode() == 0) {
            //注册完成 检查默认升级任务
            OTAUtils.reportCacheUpgradeInfo(packageName);

            // The sub-app id is written into the registration object, which is then kept in memory
            // and saved as JSON in prefs under the key from OtaExtras.appExtraKey.
            int id = registerIdBean.getSubAppId();
            appExtraInfo.setSubAppId(id);
            // 应用预设信息
            mRegisterMap.put(packageName, appExtraInfo);
            SharedPrefUtils.saveString(GlobalContext.getContext(), OtaExtras.appExtraKey(packageName), OtaExtras.toJson(appExtraInfo));
            // 注册中收到注销请求，注册完成后注销
            if (pendingUnregisterId.contains(packageName)) {
                queryUpdate(packageName, callback);
                pendingUnregisterId.remove(packageName);
                return;
            } else {
                // Otherwise the app is handed to the task manager and an update query is queued
                // before the caller receives its app id.
                OTAManager.getInstance().getTaskManager().addRegisterApp(appExtraInfo.getPackageName(), id, OtaExtras.toJson(appExtraInfo));
                checkUpdateForPackage(String.valueOf(appExtraInfo.getSubAppId()), appExtraInfo.getPackageName());
            }
            IoTProtocol.OtaAppRegisterRsp res = IoTProtocol.OtaAppRegisterRsp.newBuilder().setAppId(String.valueOf(registerIdBean.getSubAppId())).build();
            callback.onResponse(0, "", res);
        } else {
            // On failure the request's own return code is passed to the caller and nothing is
            // stored.
            callback.onResponse(registerIdBean.getRetCode(), "app register fail", null);
            LogFacade.error(TAG, "call registerResult, but ret_code is " + registerIdBean.getRetCode());
        }
    }

    public void checkUpdateForPackage(String appId, String packageName) {
        // 组装更新请求
        handleUpdateReq(packageName, null);
    }

    @Override
    public void queryUpdate(String packageName, IOTAApi.IOTACallback callback) {
        // Removes a registration. While a request is in flight, removal is deferred to
        // onRegisterResult and the caller is told -3001; an unknown package also gets -3001;
        // otherwise the entry leaves mRegisterMap and the caller gets 0. Prefs are not touched
        // here.
        if (mRegisting.contains(packageName)) {
            pendingUnregisterId.add(packageName);
            callback.onResponse(-3001, "app is registering", null);
            LogFacade.error(TAG, "call unregister, but app is registering");
        } else if (!mRegisterMap.containsKey(packageName)) {
            callback.onResponse(-3001, "app not register", null);
            LogFacade.error(TAG, "call unregister, but app not register");
        } else {
            mRegisterMap.remove(packageName);
            callback.onResponse(0, "", null);
        }
    }


    /**
     * ACTION_START, ACTION_CONTINUE and ACTION_DEFAULT all count as go-ahead; every other status
     * does not.
     */
    public final boolean isActionStatus(IoTProtocol.PerformStatus status) {
        // 此处default == start == continue
        return status == IoTProtocol.PerformStatus.ACTION_START
                || status == IoTProtocol.PerformStatus.ACTION_CONTINUE
                || status == IoTProtocol.PerformStatus.ACTION_DEFAULT;
    }

    public final void startDownload(OTAUpdateInfo info, IOTAApi.IOTACallback callback) {
        // 将performMode设置为none
        RegisterAppInfoModel model = (RegisterAppInfoModel) mRegisterMap.get(info.getPackageName());
        // The package must still be registered; otherwise the caller gets -1001.
        if (null == model) {
            LogFacade.error(TAG, "call performUpgrade fail, app not register");
            callback.onResponse(-1001, "app not register", null);
            return;
        }
        // With HANDLE_NONE, later calls to shouldStopDownload and shouldStopInstall for this
        // package return false, so once the app has given its go-ahead, the rest of the flow runs
        // without asking it again.
        model.setPerformMode(IoTProtocol.PerformMode.HANDLE_NONE);
        mRegisterMap.put(model.getPackageName(), model);
        // The caller is answered with 0 before any task is queued; download and install results do
        // not come back through this callback.
        callback.onResponse(0, "", null);
        LogFacade.debug(TAG, "call performUpgrade, packageName = " + info.getPackageName());
        OTAExecuteLog executeLog = new OTAExecuteLog(info.getUpgradeTaskId(),
                info.getSessionId(),
                info.getPackageName(),
                info.getVersion());
        // 存在就不再下载
        if (FileUtils2.fileExists(info.getStorePath())) {
            // A file already at the store path skips the download task, and a fresh execute log
            // goes straight to the install queue.
            OTAManager.getInstance().addInstallTask(new OTAUpdateQueueStruct(info, executeLog));
        } else {
            OTAManager.getInstance().startDownloadTask(new OTAUpdateQueueStruct(info, executeLog));
        }
    }


    // 处理收到的OTA升级任务
    @Override
    public void addUpdate(OTAUpdateInfo updateInfo) {
        // Entry point for an update pushed to the device. Checks run in a fixed order, and the
        // first that matches ends the method: stopped mode, empty package, invalid info, async
        // install without a positive install time, not registered, version unchanged, and app
        // handles everything.
        LogFacade.debug(TAG, "call handleReceiveOTA");
        // An update in STATE_STOPPED mode is dropped silently, before any status is reported.
        if (updateInfo.getUpgradeMode() == OtaState.STATE_STOPPED) {
            LogFacade.debug(TAG, "receive upgrade task, but upgrade_mode is 0");
            return;
        }

        String packageName = updateInfo.getPackageName();
        // With no package name there is nothing to match, so no status or execute log is sent
        // either.
        if (TextUtils.isEmpty(packageName)) {
            LogFacade.error(TAG, "call handleReceiveOTA, but can not find packageName with subappid = " + updateInfo.getId());
            return;
        }
        OTAExecuteLog executeLog = new OTAExecuteLog(updateInfo.getUpgradeTaskId(), updateInfo.getSessionId(), packageName, updateInfo.getVersion());
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "start VERIFY"));
        LogFacade.info(TAG, "receive upgrade task, start action");
        // RECEIVE_UPGRADE is reported for every update that reaches this point, and each
        // cancellation below reports PROCESS_CANCEL for the same id.
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.RECEIVE_UPGRADE, OtaState.STATE_ACTIVE, "");
        if (!updateInfo.isValid()) {
            // 判断信息是否可用
            LogFacade.error(TAG, "receive upgrade task, but app info it not valid, info = " + updateInfo.toString());
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "info not valid : " + updateInfo.toString()));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            // 上报取消升级
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN, "info not valid, info = " + updateInfo.toString());
            return;
        } else if (updateInfo.isAsyncInstall() && updateInfo.getInstallWasteTime() <= 0L) {
            LogFacade.error(TAG, "call register, sys upgrade app, UpgradeWasteTime is not allow below 0");
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "call register, sys upgrade app, UpgradeWasteTime is not allow below 0"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            // 上报取消升级
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN, "sys upgrade app, UpgradeWasteTime is not allow below 0");
            return;
        } else if (!isRegisteredUpgrade(updateInfo)) {
            // 判断是否已注册
            LogFacade.debug(TAG, "receive upgrade task, but app not register, packageName = " + updateInfo.getId());
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "app not register"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            // 上报取消升级
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN, "app not register");
            return;
        } else if (!isVersionChanged(updateInfo)) {
            // 已是最新版，不处理
            LogFacade.debug(TAG, "receive upgrade task, but app/rom is newest, packageName = " + updateInfo.getId());
            // An unchanged version cancels with STATE_ACTIVE rather than STATE_UNKNOWN, and its
            // execute log is not enqueued.
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_ACTIVE, "app/rom is newest");
            return;
        } else if (shouldStopDownload(updateInfo)) {
            // 由用户处理下载、安装
            SharedPrefUtils.saveString(GlobalContext.getContext(), "action.task.id.by.appid_" + updateInfo.getId(), updateInfo.getUpgradeTaskId());
            mNeedSystemUpdateMap.put(String.valueOf(updateInfo.getId()), updateInfo);
            OTAManager.getInstance().notifyReadyUpdate(updateInfo);
            LogFacade.debug(TAG, "receive upgrade task, but user handle download and install self, packageName = " + updateInfo.getId());
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.USER_HANDLE, OtaState.STATE_ACTIVE, "");
            return;
        }

        // Once every check passes, resetupOtaInfo fills in the launch details before the download
        // task starts.
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.VERIFY, "finish VERIFY"));
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.DOWNLOAD_START, OtaState.STATE_ACTIVE, "");
        resetupOtaInfo(updateInfo);
        OTAManager.getInstance().startDownloadTask(new OTAUpdateQueueStruct(updateInfo, executeLog));
    }

    /**
     * 下载完成事件
     */
    @Override
    public void enqueueUpdate(OTAUpdateQueueStruct otaQueueStruct) {
        // Called when a download finishes. Registration is checked again, because the package may
        // have been removed meanwhile. Then a system-controlled update goes to SysTorroVexManager,
        // a HANDLE_INSTALL app is asked to install it itself, and anything else is queued for
        // install.
        LogFacade.debug(TAG, "call onDownloadTaskFinish");
        OTAUpdateInfo updateInfo = otaQueueStruct.getUpdateInfo();
        OTAExecuteLog executeLog = otaQueueStruct.getExecuteLog();
        OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.DOWNLOAD_END, OtaState.STATE_ACTIVE, "");
        LogFacade.debug(TAG, "onDownloadTaskFinish call, result is success, otaInfo = " + updateInfo.toString());
        // 检查是否注册，没注册则返回
        if (!isRegisteredUpgrade(updateInfo)) {
            LogFacade.debug(TAG, "onDownloadTaskFinish call, result is success, but app not register, packageName = " + updateInfo.getId());
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "package not register"));
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN, "package not register");
            return;
        }
        // 该包的安装条件
        if (updateInfo.isNeedSystemControl()) {
            //system安装
            LogFacade.debug(TAG, "onDownloadTaskFinish call, result is success, system handle install, otaInfo = " + updateInfo.toString());
            // System control is tested before shouldStopInstall, so here a system-controlled
            // update is not offered to the app. It is parked so performUpgrade can route its later
            // statuses.
            ReportUtils.reportResult(updateInfo.getSessionId(), updateInfo.getUpgradeTaskId(), "iot.service.ota.v2.push.sys", updateInfo.getContentType());
            mNeedSystemUpdateMap.put(String.valueOf(updateInfo.getId()), updateInfo);
            SysTorroVexManager.getInstance().registerTask(updateInfo);
        } else if (shouldStopInstall(updateInfo)) {
            //User处理安装
            LogFacade.debug(TAG, "onDownloadTaskFinish call, result is success, user handle install self, otaInfo = " + updateInfo.toString());
            // Same saved task id and parking as the HANDLE_ALL path in addUpdate, but this time
            // the file is already downloaded.
            SharedPrefUtils.saveString(GlobalContext.getContext(), "action.task.id.by.appid_" + updateInfo.getId(), updateInfo.getUpgradeTaskId());
            ReportUtils.reportResult(updateInfo.getSessionId(), updateInfo.getUpgradeTaskId(), "iot.service.ota.v2.push.user", updateInfo.getContentType());
            mNeedSystemUpdateMap.put(String.valueOf(updateInfo.getId()), updateInfo);
            // 通知需要升级，等待用户处理
            OTAManager.getInstance().notifyReadyUpdate(updateInfo);
            // 上报
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(), IoTProtocol.ProcessStatus.USER_HANDLE, OtaState.STATE_ACTIVE, "");
        } else {
            //直接Install
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "upgrade mode is " + updateInfo.getUpgradeMode()));
            // The existing execute log is carried into the install task, so download and install
            // steps end up in one log.
            OTAManager.getInstance().addInstallTask(new OTAUpdateQueueStruct(updateInfo, executeLog));
        }
    }

}
