/*
 * Runs on-device face matching beside the backend recognition of a payment transaction, and keeps
 * the on-device face library in step with the server. A single controller (sInstance) opens the
 * local engine and feature database from the merchant auth info, then keeps the library current
 * through a cursor-based pull loop started at init, by heartbeat and by push messages. Each pull
 * runs on the update handler. For each transaction, needLocalRecognize stores an open/closed
 * decision in RecognStateHolder, doLocalRecognize checks that decision and the frame quality,
 * matches on the offline handler and stores mLocalRecognResult, and compareBackendResult and
 * notifyResult later compare that stored result with the backend answer and report both. Init must
 * reach STATE_LOCAL_INITED with a non-empty in-memory library before any local match runs, and
 * mUpdateFaceFeatureIng lets only one sync run at a time.
 */
package com.tencent.belvelio.localreco;

import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabaseCorruptException;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.localreco.data.OnlineRecognCachedResult;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.youtu.YTFaceRetrievalInt;

import facepay.AuthInfo;
import facepay.LposAuthInfoManager;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.device.control.NetworkMonitor;
import app.device.control.UiConfig;
import face.engine.FaceEngine;
import face.engine.LocalFaceEngine;
import face.onevsn.session.RecognizeFlow;
import app.resources.drawable2.JsonObjectWrapper2;
import app.ui.ids.LocalFaceDataEngine;
import app.ui.ids.LocalRecognFaceApiService;
import app.sdk.core.face.entity.LocalUserEntity;
import app.face.match.LocalDataMatchHelper;
import face.recognition.result.RecognResult;
import face.recognition.result.UserInfoModel;
import face.recognition.result.VerifyResult;
import d.d.v.localrecogn.LocalMemoryUtils;
import d.d.v.localrecogn.LocalTimeUtil;
import d.d.v.localrecogn.RecognStateHolder;
import app.face.update.UpdateFaceLibParser;
import d.d.v.facesync.FaceSyncRequest;
import d.d.v.facesync.FaceSyncState;
import d.d.v.log.XlogHelper;
import app.location.ReqCallback;
import app.offline.OfflineHandlerManager;
import app.tts.CodeParams;
import app.proxy.LocalRecoOfflineModuleProxy;
import app.report3.ChainReporter;
import app.channel.ConfigSwitch;
import app.device2.LazyValue;
import app.device2.NetworkUtil;
import app.device2.NickNameUtils;
import app.device2.PayTypeConfig;
import app.facepay.result.FacePayResult;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Singleton controller, reached through getInstance; it listens for auth info updates so that a
 * new auth info re-runs initLocalRecognize.
 */
public class LocalRecoOfflineController
        implements LposAuthInfoManager.LposAuthInfoListener {
    /**
     * Built on the first get call; getInstance passes null because compute ignores its argument.
     */
    public static final LazyValue<LocalRecoOfflineController, Void> sInstance = new LazyValue<LocalRecoOfflineController, Void>() {
        @Override
        public LocalRecoOfflineController compute(Void unused) {
            return new LocalRecoOfflineController();
        }
    };
    /**
     * Per-transaction progress: recognize resets it to LOCAL_FACE_RECOGN, finishLocalRecognize
     * sets LOCAL_RECOGN_SUCCESS only when a match was delivered, and onUserConfirm sets
     * LOCAL_CONFIRM_SUCCESS.
     */
    public LocalFlowState mFlowState = LocalFlowState.LOCAL_FACE_RECOGN;
    /**
     * Auth info that the database was last opened with; checkAuthInfoChange compares against it,
     * release clears it, and reportDoubleResultByMMData reads the merchant and sub-merchant ids
     * from it.
     */
    public AuthInfo mLastAuthInfo;
    /**
     * Local outcome of the current transaction, written on the offline thread by
     * finishLocalRecognize (or by the mask rejection in checkRecognizePrecondition) and read when
     * the backend answer arrives; null means no local attempt has finished since the last
     * resetLocalResult.
     */
    public volatile RecognResult mLocalRecognResult;
    /**
     * Guard that lets one sync cycle run at a time: updateFaceDatas sets it, and every exit (early
     * returns, the success handler, handleUpdateFaceDataFail) must clear it, otherwise every later
     * updateFaceDatas call returns at once.
     */
    public volatile boolean mUpdateFaceFeatureIng = false;
    /**
     * Retry budget for a sync cycle. Example: a fresh schedule sets 3, then failures leave 2, 1
     * and 0 and each schedules a retry, and the fourth failure leaves -1 and stops, so the cycle
     * makes at most four attempts.
     */
    public volatile int mUpdateFaceRetry = 3;
    /**
     * Moves NOT_INIT to INITING to INITED inside initLocalRecognize, and returns to NOT_INIT on an
     * engine auth error, an exception during init, or release.
     */
    public volatile LocalInitState mInitState = LocalInitState.STATE_LOCAL_NOT_INIT;
    /**
     * Registered only after a successful init. The clear is posted to the update thread so that it
     * runs in order with sync work already queued there.
     */
    public WxpayIlinkApiManager.IlinkObserverCallback ilinkClearCallback = new WxpayIlinkApiManager.IlinkObserverCallback() {
        @Override
        public void onNotify(final String content) {
            XlogHelper.logInfo("LocalRecoOfflineController", "PUSH_FACE_LIBRARY_CLEAR " + content);
            final ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.pushClear", "", 0, 0, "", 0, "face_run");
            report.setExtValue2(content);
            report.reportAsync();
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    LocalRecoOfflineController.this.clearAllLocalData("PUSH_FACE_LIBRARY_CLEAR");
                }
            });
        }
    };
    /**
     * One shared instance, so that scheduleFaceUpdate can remove a pending run with
     * removeCallbacks; a new Runnable per call could not be matched and removed.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            LocalRecoOfflineController.this.updateFaceDatas();
        }
    };
    /**
     * Handles PUSH_FACE_LIBRARY_UPDATE: reads delay_seconds (0 when absent), clamps it with
     * FaceSyncState.clampSeconds and converts it to milliseconds. A value of 5 that the clamp
     * keeps becomes a 5000 ms delay, and the retry budget is reset because immediately is false.
     */
    public WxpayIlinkApiManager.IlinkObserverCallback ilinkUpdateCallback = new WxpayIlinkApiManager.IlinkObserverCallback() {
        @Override
        public void onNotify(String content) {
            XlogHelper.logInfo("LocalRecoOfflineController", "PUSH_FACE_LIBRARY_UPDATE " + content);
            JsonObjectWrapper2 message = new JsonObjectWrapper2(content);
            long delaySeconds = FaceSyncState.clampSeconds(message.getLong("delay_seconds", 0L));

            final ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.pushUpdate", "", 0, 0, "", 0, "face_run");
            report.setExtValue2(content);
            report.reportAsync();

            LocalRecoOfflineController.this.scheduleFaceUpdate(false, delaySeconds * 1000);
        }
    };

    /**
     * Adapts the singleton to the scan page's RecognizeFlow: recognize starts a local match,
     * checkResult and notifyResult handle the backend answer, destroy resets per-transaction
     * state, and onUserConfirm marks the flow confirmed.
     */
    public static RecognizeFlow createRecognizeFlow() {
        return new RecognizeFlow() {
            @Override
            public void recognize(String serviceId, CodeParams params, FacePayResult facePayResult, final RecognizeFlow.LocalResultListener listener) {
                // Clears the previous transaction's stored result and queued offline work before a
                // new match starts, so that a late result cannot be compared against this
                // transaction's backend answer.
                LocalRecoOfflineController.getInstance().resetLocalResult();
                LocalRecoOfflineController.getInstance().resetFlowState();

                LocalDataMatchHelper.getInstance().onFeatureResult(facePayResult);
                // The listener is held weakly, so pending offline work does not keep the page
                // alive; if the page is gone, or no match was found, the result is only logged.
                final WeakReference<RecognizeFlow.LocalResultListener> listenerRef = new WeakReference<>(listener);
                // In test mode the frame is only passed to onFeatureResult above, and no local
                // match is started.
                if (!LocalDataMatchHelper.getInstance().isTestEnabled()) {
                    LocalRecoOfflineController.getInstance().doLocalRecognize(facePayResult, new LocalResultCallback() {
                        @Override
                        public void onResult(RecognResult localResult) {
                            VerifyResult verifyResult = localResult.getMatchResult();
                            RecognizeFlow.LocalResultListener l = listenerRef.get();
                            if ((verifyResult != null) && (l != null)) {
                                l.onLocalResult(new RecognizeFlow.LocalResult(localResult.getFaceId(), verifyResult.getUserId(), verifyResult.getFaceId()));
                            } else {
                                XlogHelper.logInfo("LocalRecoOfflineController", "[onLocalSuccess] verifyResult is null");
                            }
                        }
                    }, params.getFaceAuthType());
                }
            }

            @Override
            public boolean checkResult(RecognizeResult result, RecognizeFlow.LocalResult localResult) {
                return LocalRecoOfflineController.getInstance().compareBackendResult(result);
            }

            @Override
            public void destroy() {
                LocalRecoOfflineController.getInstance().reset();
            }

            @Override
            public void notifyResult(RecognizeResult backendResult, RecognizeFlow.LocalResult localResult) {
                if (backendResult == null) {
                    XlogHelper.logErrorMessage("LocalRecoOfflineController", "onBackendResultFetched backendResult null");
                    return;
                }

                if (!LocalRecoOfflineController.isNotRegisterOrSuccess(backendResult.getReturnCode())) {
                    OnlineResultState resultState = LocalRecoOfflineController.toOnlineResultState(backendResult.getReturnCode(),
                            backendResult.getExtVerifyType());
                    LocalRecoOfflineController.getInstance().reportOnlineResultByChain(resultState, backendResult.getBsErrorCode());
                    LocalRecoOfflineController.getInstance().reportDoubleResultByMMData(resultState, null, String.valueOf(backendResult.getBsErrorCode()));
                } else if (localResult == null) {
                    BelvelioUser user = backendResult.getBelvelioUser();
                    if ((user != null) && (!TextUtils.isEmpty(user.getOpenId()))) {
                        LocalRecoOfflineController.getInstance().reportUserExistFailure(user.getOpenId());
                    }
                }
            }

            @Override
            public void onUserConfirm() {
                LocalRecoOfflineController.getInstance().markConfirmSuccess();
            }
        };
    }

    /**
     * Every static helper and callback in this class goes through this single instance.
     */
    public static LocalRecoOfflineController getInstance() {
        return sInstance.get(null);
    }

    /**
     * True while local (offline) recognition is open for the current transaction, as
     * needLocalRecognize decided it: the scan page then recognizes locally beside the backend.
     */
    public static boolean getOfflineMode() {
        return getInstance().isLocalRecognOpen();
    }

    /**
     * Starts a sync with no delay and a fresh retry budget.
     */
    public void requestFaceUpdate() {
        scheduleFaceUpdate(false, 0);
    }

    public void markConfirmSuccess() {
        this.mFlowState = LocalFlowState.LOCAL_CONFIRM_SUCCESS;
    }

    public void resetFlowState() {
        this.mFlowState = LocalFlowState.LOCAL_FACE_RECOGN;
    }

    public boolean isLocalRecognSuccess() {
        return this.mFlowState == LocalFlowState.LOCAL_RECOGN_SUCCESS;
    }

    /**
     * Reads the state that needLocalRecognize or reset last stored in the shared holder.
     */
    public boolean isLocalRecognOpen() {
        return RecognStateHolder.getState().open;
    }

    /**
     * Listener registration is posted to the main thread, so it happens only after the
     * construction returns and the main thread runs the posted task.
     */
    public LocalRecoOfflineController() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                LposAuthInfoManager.getInstance().addListener(LocalRecoOfflineController.this);
            }
        });
    }

    /**
     * Returns the controller to its uninitialised state: no auth info, no transaction state, no
     * push listeners, the data engine released and pending update work removed. After this, the
     * next initLocalRecognize passes the NOT_INIT check and runs a full init again.
     */
    public final void release() {
        XlogHelper.logInfo("LocalRecoOfflineController", "release");
        this.mLastAuthInfo = null;
        this.mInitState = LocalInitState.STATE_LOCAL_NOT_INIT;
        reset();
        WxpayIlinkApiManager.getInstance().removeListener("PUSH_FACE_LIBRARY_UPDATE");
        WxpayIlinkApiManager.getInstance().removeListener("PUSH_FACE_LIBRARY_CLEAR");
        LocalFaceEngine.getInstance().isReady();
        LocalFaceDataEngine.getInstance().release();
        OfflineHandlerManager.getInstance().removeUpdateCallbacks();
    }

    public void resetLocalResult() {
        // Queued offline-handler work is dropped before the stored result is cleared, so queued
        // work cannot write a result after the clear.
        OfflineHandlerManager.getInstance().removeOfflineCallbacks();
        this.mLocalRecognResult = null;
    }

    /**
     * Returns the engine's code; initLocalRecognize treats 0 as success and any other value as a
     * failed init.
     */
    public int initEngineAuth(String authInfo) {
        return FaceEngine.getInstance().initAuth("LocalRecoOfflineController", authInfo);
    }

    /**
     * Accepts exactly six case-sensitive auth type strings: each maps to a code from 0 to 5 and
     * every such code passes. For example "FACEPAY" gives 2 and true, while "facepay" keeps -1 and
     * gives false. The isEmpty check comes first because a switch on a null String throws
     * NullPointerException.
     */
    public boolean isSupportedAuthType(String faceAuthType) {
        if (!TextUtils.isEmpty(faceAuthType)) {
            int typeCode = -1;
            switch (faceAuthType) {
                case "FACEPAY_LPOS":
                    typeCode = 0;
                    break;
                case "FACEPAY_LOGIN":
                    typeCode = 1;
                    break;
                case "FACEPAY":
                    typeCode = 2;
                    break;
                case "TWO_CODE_MEMBER_CARD":
                    typeCode = 3;
                    break;
                case "COMPOUND_CODE_MEMBER_CARD":
                    typeCode = 4;
                    break;
                case "FACEPAY_DELAY":
                    typeCode = 5;
                    break;
            }

            if (typeCode == 0 || typeCode == 1 || typeCode == 2 || typeCode == 3 || typeCode == 4 || typeCode == 5) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the manager's cached auth info. When there is none and the SDK id is 2, it asks for
     * a refresh but still returns null for this call; a later onAuthInfoUpdated, if it arrives,
     * runs init again.
     */
    public final AuthInfo getCurrentAuthInfo() {
        AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        if (authInfo != null) {
            return authInfo;
        }
        if (SdkFlavor.getSdkId() == 2) {
            LposAuthInfoManager.getInstance().requestUpdate();
        }
        return authInfo;
    }

    /**
     * Applies ordered gates and returns the first failing reason as the state message. These
     * messages later appear in the fail_reason of precondition reports. A non-empty openid also
     * closes local recognition.
     */
    public final RecognStateHolder.RecognState checkLocalRecognState(CodeParams params) {
        if (params == null) {
            return new RecognStateHolder.RecognState(false, "params null");
        }
        if (!LocalRecoOfflineModuleProxy.getInstance().isEnabled()) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "needLocalRecogn useLocalRecognize false");
            return new RecognStateHolder.RecognState(false, "useLocalRecognize false");
        }
        if ((!SdkFlavor.isSdkMode()) && (!SdkFlavor.isLposMode())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "needLocalRecogn appscene invalid");
            return new RecognStateHolder.RecognState(false, "appscene invalid");
        }
        if (TextUtils.isEmpty(params.getMchKey())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "needLocalRecogn mchId is null");
            return new RecognStateHolder.RecognState(false, "mchId null");
        }
        if (!TextUtils.isEmpty(params.getOpenId())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "needLocalRecogn openid not null");
            return new RecognStateHolder.RecognState(false, "openid not null");
        }
        if (!isSupportedAuthType(params.getFaceAuthType())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "needLocalRecogn getFaceAuthType invalid:" + params.getFaceAuthType());
            return new RecognStateHolder.RecognState(false, "getFaceAuthType invalid:" + params.getFaceAuthType());
        }

        XlogHelper.logDebug("LocalRecoOfflineController", "now!!! mInitState = " + mInitState);
        if (mInitState != LocalInitState.STATE_LOCAL_INITED) {
            // not initialized yet: start init and allow local recognition
            initLocalRecognize("needLocalRecogn");
            // Open here only lets the transaction try. checkRecognizePrecondition still rejects
            // until mInitState is STATE_LOCAL_INITED and features are loaded, so transactions that
            // arrive while init is running report not init yet.
            return new RecognStateHolder.RecognState(true, "success");
        } else {
            // Uses the engine's in-memory feature count, not the database count, because matching
            // runs against memory.
            int faceCount = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
            XlogHelper.logDebug("LocalRecoOfflineController", "init faceCount = " + faceCount);
            if (faceCount > 0) {//如果facecount > 0, 返回local reco true
                return new RecognStateHolder.RecognState(true, "success");
            } else {//如果facecount <= 0, 返回 local reco false
                return new RecognStateHolder.RecognState(false, "facecount<=0");
            }
        }
    }

    /**
     * 是否需要进行本地识别
     *
     * @return 只有为真才会进行本地识别
     */
    public boolean needLocalRecognize(CodeParams params) {

        // Records the pay type and the open flag in PayTypeConfig and stores the state in
        // RecognStateHolder. getOfflineMode, checkRecognizePrecondition, reportUserExistFailure
        // and compareBackendResult read it from there. ConfigSwitch is only ever switched on here,
        // never off.
        String payType = (params == null ? null : params.getFaceAuthType());
        PayTypeConfig.setPayType(payType);
        RecognStateHolder.RecognState recognToken = checkLocalRecognState(params);
        PayTypeConfig.setEnabled(recognToken.open);
        RecognStateHolder.setState(recognToken);

        if (recognToken.open) {
            ConfigSwitch.setEnabled(true);
        }
        return recognToken.open;
    }

    /**
     * Runs during init. Over capacity, it goes to the failure path, which retries after the 30 s
     * default. Otherwise it syncs unless the last recorded sync is under an hour old and the
     * database already has features. For example, an empty database always syncs, and a filled one
     * with no recorded sync time skips, because isUpdateDue is false when no time is recorded.
     */
    public final void doUpdateByInitPart() {
        boolean update = true;
        if (!hasAvailableFeatureMemory("faceapp.action.localRecogn.localFeatureCountExceed", true)) {
            handleUpdateFaceDataFail("doUpdateByInitPart feature exceed", 0);
        } else {
            if ((!isUpdateDue()) && (LocalFaceDataEngine.getInstance().getFeatureCount() > 0)) {
                update = false;
            }
            XlogHelper.logInfo("LocalRecoOfflineController", "doUpdateByInitPart canUpdate:" + update);
            if (update) {
                scheduleFaceUpdate(false, 0);
            }
        }
    }

    public final void reportUserExistFailure(final String openId) {
        // Reports only when local recognition was open for this transaction and produced no match.
        if (RecognStateHolder.getState().open) {
            if ((this.mLocalRecognResult == null) || (this.mLocalRecognResult.getMatchResult() == null)) {
                final String faceId = this.mLocalRecognResult != null ? this.mLocalRecognResult.getTraceId() : null;
                // Reuses the local trace id when there is one, or generates a nonce, so that this
                // report can be joined with the local result reports.
                final String traceId = StringUtils.getOrGenerateNonce(faceId);

                ThreadManager.getInstance().postToNormalThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs on a normal worker thread. A hit means the backend user
                        // is in the local library but the local match did not find them.
                        if (LocalFaceDataEngine.getInstance().getFaceFeature(openId) != null) {
                            ChainReporter report = ChainReporter.newInstance();
                            report.setBaseInfo("faceapp.action.localRecogn.failWithUserExist", traceId, 0);
                            report.setDetailInfo(0, 0, "", "face_run");
                            report.setExtValue1(openId);
                            report.reportAsync();
                        }
                    }
                });
            }
        }
    }

    /**
     * Both codes mean the backend finished identification, with or without a registered user.
     */
    public static boolean isNotRegisterOrSuccess(String returnCode) {
        return (TextUtils.equals(returnCode, "NOT_REGISTER")) || (TextUtils.equals(returnCode, "SUCCESS"));
    }

    /**
     * Maps the backend return code, and for EXT_VERIFY the extra verify type, to a report state.
     * An unknown code, a null code, or an EXT_VERIFY type not listed here gives NO_RESULT.
     */
    public static OnlineResultState toOnlineResultState(String returnCode, WxPayTdiInterface.FaceExtVerifyType faceExtVerifyType) {
        OnlineResultState state = OnlineResultState.NO_RESULT;
        if (TextUtils.equals(returnCode, "NOT_REGISTER")) {
            state = OnlineResultState.OBN_REGISTER;
        } else if (TextUtils.equals(returnCode, "SUCCESS")) {
            state = OnlineResultState.OBN_SUCCESS;
        } else if (TextUtils.equals(returnCode, "FAIL")) {
            state = OnlineResultState.ERROR_DIALOG;
        } else if (TextUtils.equals(returnCode, "EXT_VERIFY")) {
            if (faceExtVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_PartPhoneNum) {
                state = OnlineResultState.PART_PHONE;
            } else if (faceExtVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_WholePhoneNum) {
                state = OnlineResultState.WHOLE_PHONE;
            } else if (faceExtVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_QrCode) {
                state = OnlineResultState.QRCODE;
            } else if (faceExtVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_FacePin) {
                state = OnlineResultState.FACE_PIN;
            }
        }
        return state;
    }

    /**
     * Syncs from the heartbeat only when a sync was recorded at least an hour ago. Unlike
     * doUpdateByInitPart, it checks whether a sync is due before it checks capacity, so a capacity
     * clear happens only on due heartbeats.
     */
    public void doUpdateByHeartBeat() {
        if (!isUpdateDue()) {
            return;
        }
        XlogHelper.logInfo("LocalRecoOfflineController", "doUpdate feature data by heart beat.....");
        if (!hasAvailableFeatureMemory("faceapp.action.localRecogn.localFeatureCountExceed", true)) {
            handleUpdateFaceDataFail("doUpdateByHeartBeat feature exceed ", 0L);
            return;
        }
        scheduleFaceUpdate(false, 0);
    }

    /**
     * Returns true for the same reference (both null included) and false when only one is null.
     * Otherwise it compares the four merchant and app ids with null-tolerant equality; the auth
     * string itself is not compared, so a renewed auth string for the same ids counts as the same.
     */
    public static boolean isSameAuthInfo(AuthInfo newInfo, AuthInfo oldInfo) {
        boolean same = true;
        if (newInfo == oldInfo) {
            return true;
        }
        if ((newInfo != null) && (oldInfo != null)) {
            if ((!TextUtils.equals(newInfo.getMchId(), oldInfo.getMchId()))
                    || (!TextUtils.equals(newInfo.getSubMchId(), oldInfo.getSubMchId()))
                    || (!TextUtils.equals(newInfo.getAppId(), oldInfo.getAppId()))
                    || (!TextUtils.equals(newInfo.getSubAppId(), oldInfo.getSubAppId()))) {
                same = false;
            }
            return same;
        }
        return false;
    }

    /**
     * The synchronized block covers only the module check and the post; the real work runs later
     * on the update thread, where the mInitState check rejects a second init once one has started
     * or finished.
     */
    public synchronized void initLocalRecognize(final String reason) {
        if (!LocalRecoOfflineModuleProxy.getInstance().isEnabled()) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "init fail useLocalRecognize false");
            return;
        }
        OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // -19 is a very high priority on Android; it stays set on the update thread for
                // the tasks that run after this one.
                Process.setThreadPriority(-19);
                if (!LocalFaceEngine.getInstance().hasHandle()) {
                    XlogHelper.logInfo("LocalRecoOfflineController", "init fail: LocalFacePaySdkHandle not init");
                    return;
                }

                AuthInfo authInfo = LocalRecoOfflineController.this.getCurrentAuthInfo();
                if ((authInfo == null) || (TextUtils.isEmpty(authInfo.getAuthInfo()))) {
                    XlogHelper.logErrorMessage("LocalRecoOfflineController", "init fail: lposAuthInfo is null");
                    return;
                }
                // Must run before the state check: if the ids changed while initialised, it calls
                // release, which sets NOT_INIT, and this same task then opens the database for the
                // new merchant.
                LocalRecoOfflineController.this.checkAuthInfoChange(authInfo);
                if (TextUtils.isEmpty(authInfo.getMchId())) {
                    XlogHelper.logErrorMessage("LocalRecoOfflineController", "init fail: lposAuthInfo mchId is null");
                    // Without a merchant id no database can be opened, so any earlier init is torn
                    // down.
                    LocalRecoOfflineController.this.release();
                    return;
                }
                if (LocalRecoOfflineController.this.mInitState != LocalInitState.STATE_LOCAL_NOT_INIT) {
                    XlogHelper.logErrorMessage("LocalRecoOfflineController", "init fail:" + LocalRecoOfflineController.this.mInitState + "," + reason);
                    return;
                }
                try {
                    // INITING is set before the engine call, so a second queued init task is
                    // rejected by the check above while this one runs.
                    LocalRecoOfflineController.this.mInitState = LocalInitState.STATE_LOCAL_INITING;
                    int engineCode = LocalRecoOfflineController.this.initEngineAuth(authInfo.getAuthInfo());
                    if (engineCode != 0) {
                        LocalRecoOfflineController.this.mInitState = LocalInitState.STATE_LOCAL_NOT_INIT;
                        XlogHelper.logErrorMessage("LocalRecoOfflineController", "init error: " + engineCode);
                        return;
                    }
                    // The database is opened for the merchant and app tuple first, and then its
                    // features are loaded into the engine; matching and the feature counts depend
                    // on this order.
                    LocalFaceDataEngine.getInstance().openDatabase(authInfo.getMchId(), authInfo.getSubMchId(), authInfo.getAppId(), authInfo.getSubAppId());
                    LocalFaceDataEngine.getInstance().loadFeatureFromDb();
                    XlogHelper.logInfo("LocalRecoOfflineController", "init with faceCount:" + LocalFaceDataEngine.getInstance().getEngineFeatureCount() + ",userCount:" + LocalFaceDataEngine.getInstance().getFaceCount());
                    // Set before doUpdateByInitPart, so that the sync and later reports see the
                    // merchant this database belongs to.
                    LocalRecoOfflineController.this.mLastAuthInfo = authInfo;
                    LocalRecoOfflineController.this.doUpdateByInitPart();
                    // Push listeners are added only after a successful load; release removes both
                    // of them.
                    WxpayIlinkApiManager.getInstance().addListener("PUSH_FACE_LIBRARY_UPDATE", LocalRecoOfflineController.this.ilinkUpdateCallback);
                    WxpayIlinkApiManager.getInstance().addListener("PUSH_FACE_LIBRARY_CLEAR", LocalRecoOfflineController.this.ilinkClearCallback);
                    // Set last, so checkLocalRecognState uses the feature-count path only after
                    // the database, the features and the listeners are ready.
                    LocalRecoOfflineController.this.mInitState = LocalInitState.STATE_LOCAL_INITED;
                    XlogHelper.logInfo("LocalRecoOfflineController", "init success " + reason);
                } catch (Exception e) {
                    // A corrupt database is handed to the data engine together with the auth info,
                    // and the state returns to NOT_INIT, so the next trigger attempts init again.
                    if ((e instanceof SQLiteDatabaseCorruptException)) {
                        XlogHelper.logErrorMessage("LocalRecoOfflineController", "LocalFaceDataEngine catch sqlite exception");
                        LocalFaceDataEngine.getInstance().handleDatabaseCorrupt(authInfo);
                    }
                    LocalRecoOfflineController.this.mInitState = LocalInitState.STATE_LOCAL_NOT_INIT;
                    XlogHelper.logErrorTrace("LocalRecoOfflineController", "init fail", e);
                }
            }
        });
    }

    @Override
    public void onAuthInfoUpdated(AuthInfo authInfo, long expireTime) {
        initLocalRecognize("LocalRecoOfflineController onAuthInfoUpdateSuccess");
    }

    @Override
    public void onAuthInfoFailed(int errorCode, String errorMessage) {
    }

    /**
     * The local user id holds JSON text. Only a record that has nick_name, updated with a non-null
     * new name, is rewritten. The name is masked first, and the write runs on the update thread
     * with the face id and the new JSON; a negative count is logged as a failure.
     */
    public void updateUserInfo(final RecognResult localResult, final String newName) {
        if ((localResult == null) || (localResult.getUserId() == null)) {
            XlogHelper.logInfo("TAG", "updateUserInfo localResult is null");
            return;
        }

        final JsonObjectWrapper2 userJson = new JsonObjectWrapper2(localResult.getUserId());
        XlogHelper.logInfo("LocalRecoOfflineController", "updateUserInfo");
        if ((userJson.hasMember("nick_name")) && (newName != null)) {
            userJson.putStringSafely("nick_name", NickNameUtils.maskNickName(newName));
            final String faceId = localResult.getFaceId();
            OfflineHandlerManager.getInstance().postOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    if ((userJson != null) && (!TextUtils.isEmpty(faceId))) {
                        int count = LocalFaceDataEngine.getInstance().countFaces(faceId, userJson.toString());
                        if (count < 0) {
                            XlogHelper.logInfo("LocalRecoOfflineController", "update nickname fail");
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears this transaction's local result and restores the holder's default recognition state.
     */
    public void reset() {
        resetLocalResult();
        RecognStateHolder.setState(RecognStateHolder.DEFAULT_STATE);
    }

    /**
     * Used for the push clear, for a capacity overflow past the clear gap, and for one server
     * error code; the reason is sent as the report's ext key.
     */
    public final void clearAllLocalData(String message) {
        XlogHelper.logInfo("LocalRecoOfflineController", "clearAllLocalData:" + message);
        LocalFaceEngine.getInstance().isReady();
        LocalFaceDataEngine.getInstance().clearCursorAndData();
        ChainReporter report = ChainReporter.newInstance();
        report.setFullInfo("faceapp.action.localRecogn.clearLocalData", "", 0, 0, "", 0L, "face_run");
        report.setExtKey2(message);
        report.reportAsync();
    }

    /**
     * Acts only in SDK mode. It builds AuthInfo from the transaction params and stores it in the
     * manager before init, so that getCurrentAuthInfo inside the init task finds it.
     */
    public synchronized void initSdk(final CodeParams params) {
        if (SdkFlavor.isSdkMode()) {
            if (params == null) {
                XlogHelper.logErrorMessage("LocalRecoOfflineController", "initSdk params null");
                return;
            }
            if (TextUtils.isEmpty(params.getAuthInfo())) {
                XlogHelper.logErrorMessage("LocalRecoOfflineController", "initSdk authInfo null");
                return;
            }
            if (TextUtils.isEmpty(params.getMchKey())) {
                XlogHelper.logErrorMessage("LocalRecoOfflineController", "initSdk mchId is null");
                return;
            }
            if (TextUtils.isEmpty(params.getMchId())) {
                XlogHelper.logErrorMessage("LocalRecoOfflineController", "initSdk busiAppId null");
                return;
            }
            AuthInfo authInfo = new AuthInfo(params.getAuthInfo(), params.getMchId(), params.getMchName(), params.getMchKey(), params.getMchExtra());
            LposAuthInfoManager.getInstance().updateAuthInfo(authInfo);
            initLocalRecognize("SDK onCreate");
        }
    }

    /**
     * Does nothing while uninitialised. When the tenant ids differ from the last ones, it releases
     * everything. It then stores newInfo whenever it is not equal to the last value. For example,
     * the same ids with a new auth string cause no release, but mLastAuthInfo is replaced.
     */
    public void checkAuthInfoChange(AuthInfo newInfo) {
        if (this.mInitState == LocalInitState.STATE_LOCAL_NOT_INIT) {
            XlogHelper.logInfo("LocalRecoOfflineController", "checkAuthInfoChange mInitState not init ");
            return;
        }
        if (!isSameAuthInfo(newInfo, this.mLastAuthInfo)) {
            release();
        }
        if (newInfo == null) {
            XlogHelper.logInfo("LocalRecoOfflineController", "checkAuthInfoChange AuthInfo null ");
            return;
        }
        if (newInfo.equals(this.mLastAuthInfo)) {
            XlogHelper.logInfo("LocalRecoOfflineController", "checkAuthInfoChange AuthInfo not change ");
            return;
        }
        XlogHelper.logInfo("LocalRecoOfflineController", "checkAuthInfoChange AuthInfo Changed!  Update....");
        this.mLastAuthInfo = newInfo;
    }

    /**
     * Returns false for a missing backend user, or when a local match names a different user than
     * the backend. Otherwise it returns true, also when there was no local match. Along the way it
     * reports the comparison, and on a nickname mismatch it rewrites the stored local name.
     */
    public synchronized boolean compareBackendResult(RecognizeResult backendResult) {
        if ((backendResult == null) || (backendResult.getBelvelioUser() == null)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "compare backendResult invalid");
            return false;
        }
        BelvelioUser userResult = backendResult.getBelvelioUser();
        VerifyResult localVerifyResult = this.mLocalRecognResult != null ? this.mLocalRecognResult.getMatchResult() : null;
        boolean userIdEqual = OnlineRecognCachedResult.isSameUser(localVerifyResult, userResult.getOpenId());
        boolean nickNameMatch = RecognStateHolder.isNickNameMatch(localVerifyResult, userResult.getNickname());

        // One trace id for every report of this comparison, taken from the local result when there
        // is one.
        String traceId = StringUtils.getOrGenerateNonce(this.mLocalRecognResult != null ? this.mLocalRecognResult.getTraceId() : null);

        RecognStateHolder.RecognState recognState = RecognStateHolder.getState();
        XlogHelper.logErrorMessage("LocalRecoOfflineController", "localRecogn isopen?" + recognState.open + "," + recognState.message);
        OnlineResultState onlineResultState = toOnlineResultState(backendResult.getReturnCode(), backendResult.getExtVerifyType());
        // The comparison reports only run when the local side produced a match.
        if ((this.mLocalRecognResult != null) && (this.mLocalRecognResult.getMatchResult() != null)) {

            String localFaceId = this.mLocalRecognResult.getFaceId();
            if (!userIdEqual) {
                ChainReporter failReport = ChainReporter.newInstance();
                failReport.setFullInfo("faceapp.action.localRecogn.compareOnline.result", traceId, 271378657, 2, "", 0L, "face_run");
                failReport.setExtValue1(localFaceId);
                failReport.setExtValue2(userResult.getOpenId());
                failReport.markStartTime();
                failReport.reportAsync();

                // A user mismatch is reported as ERROR_DIALOG with a fixed error code, whatever
                // the backend's own return code was.
                reportOnlineResultByChain(OnlineResultState.ERROR_DIALOG, 271378653);

                LocalRecoOfflineController.getInstance().reportDoubleResultByMMData(OnlineResultState.ERROR_DIALOG, userResult.getOpenId(),
                        String.valueOf(271378653));
                return false;
            }
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.compareOnline.result", traceId, 0, 0, "", 0L, "face_run");
            report.setExtValue1(localFaceId);
            report.setExtValue2(userResult.getOpenId());
            report.markStartTime();
            report.reportAsync();

            reportOnlineResult(onlineResultState);

            if (!nickNameMatch) {
                String faceId = this.mLocalRecognResult != null ? this.mLocalRecognResult.getFaceId() : null;
                ChainReporter nameReport = ChainReporter.newInstance();
                nameReport.setFullInfo("faceapp.action.localRecogn.compare.nameNotMatch", traceId, 0, 0, "", 0L, "face_run");
                nameReport.setExtValue1(faceId);
                nameReport.setExtValue2(userResult.getNickname());
                nameReport.reportAsync();
                LocalRecoOfflineController.getInstance().updateUserInfo(this.mLocalRecognResult, userResult.getNickname());
            }
        } else {
            // Without a local match, the method only checks whether the backend user exists
            // locally, and it still returns true.
            reportUserExistFailure(userResult.getOpenId());
        }
        LocalRecoOfflineController.getInstance().reportDoubleResultByMMData(onlineResultState, userResult.getOpenId(), String.valueOf(0));
        return true;
    }

    /**
     * Skipped when there is no local result. A non-numeric errCode is logged and sent as 0. The
     * merchant ids come from mLastAuthInfo, so they are null after release.
     */
    public void reportDoubleResultByMMData(OnlineResultState onlineResult, String facePayUserId, String errCode) {
        if (this.mLocalRecognResult == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "reportDoubleResultByMMData localResult null");
            return;
        }
        int errCodeInt = 0;
        try {
            errCodeInt = Integer.parseInt(errCode);
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LocalRecoOfflineController", "reportDoubleResultByMMData errCode error " + errCode, e);
        }
        AuthInfo mchInfo = this.mLastAuthInfo;
        String mchId = mchInfo != null ? mchInfo.getMchId() : null;
        AuthInfo subMchInfo = this.mLastAuthInfo;
        String subMchId = subMchInfo != null ? subMchInfo.getSubMchId() : null;
        LocalRecognFaceApiService.getInstance().reportAsync(mchId, subMchId, this.mLocalRecognResult, onlineResult, errCodeInt, facePayUserId);
    }

    public void reportOnlineResult(OnlineResultState onlineResult) {
        reportOnlineResultByChain(onlineResult, 0);
    }

    /**
     * Skipped when there is no local result. The org id is the local trace id when a match exists,
     * otherwise a new 16-character nonce. A local result that neither passed nor matched is always
     * reported as NO_RESULT, whatever state was passed in.
     */
    public void reportOnlineResultByChain(OnlineResultState onlineResult, int errCode) {
        if (this.mLocalRecognResult == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "reportOnlineResultByChain local not open ");
            return;
        }
        String orgId = this.mLocalRecognResult.getMatchResult() != null ? this.mLocalRecognResult.getTraceId() : StringUtils.generateNonce(16);

        String localFaceId = this.mLocalRecognResult.getFaceId();
        if ((!this.mLocalRecognResult.isPassed()) && (this.mLocalRecognResult.getMatchResult() == null)) {
            onlineResult = OnlineResultState.NO_RESULT;
        }
        ChainReporter report = ChainReporter.newInstance();
        report.setFullInfo("faceapp.action.localRecogn.onlineResult", orgId, errCode, 0, "", 0L, "face_run");
        report.setExtValue1(localFaceId);
        report.setExtValue2(String.valueOf(onlineResult));
        report.markStartTime();
        report.reportAsync();
    }

    /**
     * Returns without calling the callback when the network is not ready, so doLocalRecognize's
     * listener never hears about that frame. Otherwise it matches on the offline handler and
     * always calls the callback from there.
     */
    public void doOfflineRecognize(FacePayResult facePayResult, LocalRecognCallback callback) {
        if (facePayResult == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doOfflineRecognize result is null");
            return;
        }
        if (callback == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doOfflineRecognize callback is null");
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkReady()) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "network is unConnected");
            return;
        }
        final LocalRecognCallback finalCallback = callback;
        final FacePayResult finalResult = facePayResult;
        OfflineHandlerManager.getInstance().postOffline(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(-19);
                if ((finalCallback != null) && (finalResult != null)) {
                    // The trace id is the image MD5 when present, so every report for one frame
                    // shares it.
                    String traceId = StringUtils.getOrGenerateNonce(finalResult.getRgbJpegMd5());
                    LocalFaceDataEngine.FaceVerifyResult verifyResult = LocalFaceDataEngine.getInstance().getFaceVerifyResultList(finalResult);

                    YTFaceRetrievalInt.RetrievedItem bestItem = verifyResult != null ? verifyResult.bestItem : null;
                    VerifyResult bestVerifyResult = LocalRecoOfflineController.this.buildVerifyResult(bestItem, traceId);

                    // A match counts only when retrieval returned exactly one matched item. For
                    // example, two matched items give a matchedSize of 2 but a null matchedItem
                    // and matchedVerifyResult, so no user is reported.
                    int matchedSize = (verifyResult != null) && (verifyResult.matchedItems != null) ? verifyResult.matchedItems.size() : 0;
                    YTFaceRetrievalInt.RetrievedItem matchedItem = (verifyResult != null) && (verifyResult.matchedItems != null) && (verifyResult.matchedItems.size() == 1) ? verifyResult.matchedItems.get(0) : null;

                    // Identity comparison: when the single match is the best item, the already
                    // built result is reused. When both are null, this is the null best result.
                    VerifyResult matchedVerifyResult = matchedItem == bestItem ? bestVerifyResult : LocalRecoOfflineController.this.buildVerifyResult(matchedItem, traceId);
                    if ((matchedVerifyResult != null) && (LocalDataMatchHelper.getInstance().isLocalRecoEnabled())) {
                        // force a mismatch against the online result
                        LocalUserEntity mockUser = matchedVerifyResult.getUserResult();
                        if (mockUser != null) {
                            mockUser.setUserId(mockUser.getUserId() + "_mockNotMatch");
                        }
                    }
                    RecognResult localResult = new RecognResult(verifyResult, matchedVerifyResult, bestVerifyResult, matchedSize, traceId, false);
                    finalCallback.onResult(localResult);
                }
            }
        });
    }

    /**
     * Returns null when there is no item or when its feature id has no user in the local library.
     */
    public final VerifyResult buildVerifyResult(YTFaceRetrievalInt.RetrievedItem item, String traceId) {
        if (item == null) {
            return null;
        }
        LocalUserEntity userEntity = LocalFaceDataEngine.getInstance().getFace(item.featureId);
        return userEntity != null ? new VerifyResult(userEntity, traceId, item.score) : null;
    }

    /**
     * When immediately is true, the retry path keeps the budget it has already decremented; a
     * false value starts a fresh budget of 3. Removing before posting merges requests into one
     * run, and the last request wins. For example, a 10 s push followed by a 0 ms heartbeat runs
     * once, at once.
     */
    public final void scheduleFaceUpdate(boolean immediately, long delayInMillis) {
        if (!immediately) {
            this.mUpdateFaceRetry = 3;
        }
        Handler handler = OfflineHandlerManager.getInstance().getUpdateFaceFeatureHandler();
        if ((handler == null) || (this.updateRunnable == null)) {
            XlogHelper.logInfo("LocalRecoOfflineController", "doUpdateFaceData handler or runnable null");
            return;
        }
        XlogHelper.logWarn("LocalRecoOfflineController", "doUpdateFaceData %s,delay:%s", new Object[]{Boolean.valueOf(immediately), Long.valueOf(delayInMillis)});

        handler.removeCallbacks(this.updateRunnable);
        handler.postDelayed(this.updateRunnable, delayInMillis);
    }

    /**
     * Within limits when the database feature count is no larger than both the expected device
     * capacity, derived from the in-memory count, and the configured maximum. On overflow it
     * always returns false, even after a clear. It clears everything when checkClearTimeGap is
     * true and more seconds than the network-specific gap have passed since the last clear.
     */
    public boolean hasAvailableFeatureMemory(String logKey, boolean checkClearTimeGap) {
        int currentFeatureInMemory = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
        if (currentFeatureInMemory < 0) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "hasAvailableFeatureMemory currentFeatureInMemory:" + currentFeatureInMemory);
            return false;
        }
        int faceFeatureCount = LocalFaceDataEngine.getInstance().getFeatureCount();
        if (faceFeatureCount < 0) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "hasAvailableFeatureMemory faceFeatureCount <0:" + faceFeatureCount);
            return false;
        }

        long expectDeviceFeatureSize = LocalMemoryUtils.getExpectDeviceFeatureSize(currentFeatureInMemory);

        long maxFeatureCount = UiConfig.getInstance().getMaxFeatureCount();
        if ((faceFeatureCount <= expectDeviceFeatureSize) && (faceFeatureCount <= maxFeatureCount)) {
            return true;
        }
        boolean isMobileNetwork = NetworkMonitor.getInstance().isMobileNetwork();
        String extraMessage = expectDeviceFeatureSize + "," + faceFeatureCount + "," + currentFeatureInMemory + "," + isMobileNetwork;
        boolean shouldClear;
        long clearTimeGap;
        long now;
        if (isMobileNetwork) {
            clearTimeGap = UiConfig.getInstance().getClearTimeGapMobile();
        } else {
            clearTimeGap = UiConfig.getInstance().getClearTimeGap();
        }
        // Seconds since the last clear. If no clear was ever recorded and the getter returns 0,
        // this is seconds since the epoch, so the gap is exceeded.
        now = (System.currentTimeMillis() - LocalTimeUtil.getLastClearTime()) / 1000L;
        shouldClear = checkClearTimeGap && (now > clearTimeGap);

        if (shouldClear) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "hasAvailableFeatureMemory clearAllLocalData: " + logKey);
            clearAllLocalData("hasAvailableFeatureMemory");
            LocalTimeUtil.setLastClearTime(System.currentTimeMillis());
        }
        extraMessage = extraMessage + "," + shouldClear;
        XlogHelper.logErrorMessage("LocalRecoOfflineController", "hasAvailableFeatureMemory exceed " + extraMessage);
        ChainReporter report = ChainReporter.newInstance();
        // The elapsed seconds are reported as whole hours, for example 7200 s becomes 2.
        report.setFullInfo(logKey, "", 271378711, 2, "", now / 3600L, "face_run");
        report.setExtValue1Object(Integer.valueOf(faceFeatureCount));
        report.setExtValue2Object(Integer.valueOf(currentFeatureInMemory));
        report.setExtKey2Object(Long.valueOf(maxFeatureCount));
        report.setTraceAndSession("clear", String.valueOf(shouldClear));
        report.setInfoPair("network_sensitive", String.valueOf(isMobileNetwork));
        report.setErrorMsgAndCost("expect_device_feature_size", expectDeviceFeatureSize);
        report.reportAsync();
        return false;
    }

    /**
     * Runs on the update handler through updateRunnable. A capacity or auth failure ends the cycle
     * without scheduling a retry, so only a later heartbeat, push or init starts it again.
     */
    public final synchronized void updateFaceDatas() {
        if (this.mUpdateFaceFeatureIng) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "updateFaceDatas isFaceFeatureUpdating true");
            return;
        }
        this.mUpdateFaceFeatureIng = true;

        // Passing false means this check only reports an overflow; it never clears the library.
        if (!hasAvailableFeatureMemory("faceapp.action.localRecogn.UpdateFeatureCountExceed", false)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "updateFaceDatas failed because out of local memory!");
            this.mUpdateFaceFeatureIng = false;

            return;
        }
        AuthInfo currentAuthInfo = getCurrentAuthInfo();
        if ((currentAuthInfo == null) || (TextUtils.isEmpty(currentAuthInfo.getAuthInfo()))) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "updateFaceDatas currentAuthInfo is null!");
            this.mUpdateFaceFeatureIng = false;

            return;
        }
        String cursorInfo = LocalFaceDataEngine.getInstance().getFeatureCursor();
        String authInfo = currentAuthInfo.getAuthInfo();
        int faceCount = LocalFaceDataEngine.getInstance().getFaceCount();
        int featureCount = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
        FaceSyncRequest.Builder builder = new FaceSyncRequest.Builder(UpdateFaceLibParser.getInstance());
        builder.setFaceSyncCursor(cursorInfo);
        builder.setSyncClientCount(faceCount);
        builder.setSyncFaceCount(featureCount);
        builder.setAuthInfo(authInfo);
        builder.setConfig(currentAuthInfo);
        final FaceSyncRequest request = builder.build();
        Handler updateHandler = OfflineHandlerManager.getInstance().getUpdateFaceFeatureHandler();
        if (updateHandler == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "updateFaceDatas updateHandler is null!");
            this.mUpdateFaceFeatureIng = false;
            return;
        }

        // The time is recorded before the request is sent, so isUpdateDue measures from the last
        // attempt, successful or not, and a failing server still spaces heartbeat syncs an hour
        // apart.
        LocalTimeUtil.setLastUpdateTime(SystemClock.elapsedRealtime());
        LocalRecognFaceApiService.getInstance().updateFaceDatas(updateHandler, request, new ReqCallback<FaceSyncState>() {
            @Override
            public void onReqSuccess(FaceSyncState response) {
                LocalRecoOfflineController.this.handleUpdateFaceDataSuccess(request, response);
            }

            @Override
            public void onReqFailed(String errorMessage) {
                LocalRecoOfflineController.this.handleUpdateFaceDataFail(errorMessage, 0L);
            }
        });
    }

    /**
     * Handles one pulled chunk. Every exit clears mUpdateFaceFeatureIng, either directly or
     * through handleUpdateFaceDataFail.
     */
    public final synchronized void handleUpdateFaceDataSuccess(FaceSyncRequest request, FaceSyncState response) {
        if (request == null) {
            this.mUpdateFaceFeatureIng = false;
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "handleUpdateFaceDataSuccess request is null");
            return;
        }
        if (response == null) {
            this.mUpdateFaceFeatureIng = false;
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "handleUpdateFaceDataSuccess response is null");
            return;
        }
        // The server's sync time, in seconds, is converted before validation so that failures
        // retry after it. For example, 60 gives 60000 ms, and 0 falls back to the 30 s default in
        // handleUpdateFaceDataFail.
        long delay = response.getSyncTime() * 1000L;
        if (!isResponseUserValid(request)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "handleUpdateFaceDataSuccess isResponseUserValid false");
            handleUpdateFaceDataFail("isResponseUserValid false", delay);
            return;
        }
        if (!response.isAccepted()) {
            handleUpdateFaceDataFail("handleUpdateFaceDataSuccess when response parse not success", delay);
            return;
        }
        if (!response.isSuccess()) {
            String errorCode = response.getReturnMsg();
            // This one return message clears the whole local library before the usual retry, so
            // the next pull starts again from whatever cursor the data engine then holds.
            if (TextUtils.equals(errorCode, "271360516")) {
                XlogHelper.logErrorMessage("LocalRecoOfflineController", "handleUpdateFaceDataSuccess response error need clear all ");
                clearAllLocalData("handleUpdateFaceDataSuccess");
                handleUpdateFaceDataFail("need clear all:" + errorCode, delay);
            } else {
                handleUpdateFaceDataFail("fail errorCode:" + errorCode, delay);
            }
            return;
        }

        List<UserInfoModel> faces = response.getFaces();
        long beginTime = System.currentTimeMillis();
        boolean ret = LocalFaceDataEngine.getInstance().insertFaces(faces);
        if (!ret) {
            handleUpdateFaceDataFail("fail sql exception", delay);
            return;
        }
        // The cursor advances only after the faces were inserted, and an empty session id keeps
        // the old one, so a failed insert is pulled again from the same position.
        String faceSyncCursor = response.getSessionId();
        if (!TextUtils.isEmpty(faceSyncCursor)) {
            LocalFaceDataEngine.getInstance().setFeatureCursor(faceSyncCursor);
        }
        // Cleared before scheduling, so the next updateFaceDatas run is not rejected as already
        // running.
        this.mUpdateFaceFeatureIng = false;
        // When isFinished is true, another pull is scheduled after the server delay with a fresh
        // retry budget; otherwise the cycle stops here.
        if (response.isFinished()) {
            XlogHelper.logInfo("LocalRecoOfflineController", "handleUpdateFaceDataSuccess hasmore cost:" + (System.currentTimeMillis() - beginTime));
            scheduleFaceUpdate(false, delay);
        } else {
            XlogHelper.logInfo("LocalRecoOfflineController", "handleUpdateFaceDataSuccess all with no more cost:" + (System.currentTimeMillis() - beginTime));
        }
    }

    /**
     * Accepts a response only if the cursor has not moved since the request was built and the
     * current auth info still equals the one in the request. For example, a push clear or a
     * merchant switch during the request makes this false, and the chunk is dropped and retried.
     */
    public final boolean isResponseUserValid(FaceSyncRequest request) {
        if (request == null) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "isResponseUserValid request null");
            return false;
        }
        String curCursor = LocalFaceDataEngine.getInstance().getFeatureCursor();
        if (!TextUtils.equals(curCursor, request.getFaceSyncCursor())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "isResponseUserValid cursor not match:" + request.getFaceSyncCursor() + "," + curCursor);
            return false;
        }
        AuthInfo lastInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        if ((lastInfo == null) || (TextUtils.isEmpty(lastInfo.getAuthInfo()))) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "isResponseUserValid mLastAuthInfo null");
            return false;
        }
        if (!lastInfo.equals(request.getConfig())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "isResponseUserValid authInfo not match:" + lastInfo + "," + request.getConfig());
            return false;
        }
        return true;
    }

    /**
     * A non-positive delay becomes 30000 ms. Each call spends one retry, and a retry is scheduled
     * only while the budget stays at 0 or above.
     */
    public final void handleUpdateFaceDataFail(String message, long delay) {
        if (delay <= 0L) {
            delay = 30000L;
        }
        XlogHelper.logWarn("LocalRecoOfflineController", "handleUpdateFaceDataFail %s,retry:%s,delay:%s", new Object[]{message, Integer.valueOf(this.mUpdateFaceRetry), Long.valueOf(delay)});

        this.mUpdateFaceFeatureIng = false;
        this.mUpdateFaceRetry -= 1;
        if (this.mUpdateFaceRetry >= 0) {
            scheduleFaceUpdate(true, delay);
        }
    }

    /**
     * Reports and returns on any rejection without calling the callback. Otherwise it matches
     * offline and hands the result to finishLocalRecognize, which calls the callback only on a
     * match.
     */
    public void doLocalRecognize(final FacePayResult result, final LocalResultCallback callback, final String authType) {

        // When feature recording is enabled, the frame is passed to the match helper on a worker
        // thread before the null checks below.
        if (GlobalSettings.isFeatureRecordEnabled()) {
            ThreadManager.getInstance().postToNormalThread(new Runnable() {
                @Override
                public void run() {

                    LocalDataMatchHelper.getInstance().onFeatureResult(result);
                }
            });
        }
        if ((result == null) || (callback == null)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail by invalid result");
            return;
        }

        final String traceId = StringUtils.getOrGenerateNonce(result.getRgbJpegMd5());
        // Elapsed-realtime start, so the reported cost is not affected by wall-clock changes.
        final long beginTime = SystemClock.elapsedRealtime();
        if (!LocalRecoOfflineModuleProxy.getInstance().isEnabled()) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn useLocalRecognize false");
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268450001, 2, "本地识别因系统配置禁用", 0L,
                    "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.reportAsync();
            return;
        }
        if (!checkRecognizePrecondition(result, authType, traceId)) {
            return;
        }
        getInstance().doOfflineRecognize(result, new LocalRecognCallback() {
            @Override
            public void onResult(RecognResult localResult) {
                LocalRecoOfflineController.this.finishLocalRecognize(result, localResult, callback, authType, traceId, beginTime);
            }
        });
    }

    /**
     * Stores the local result even when it has no face id, so the backend comparison still sees
     * this attempt. A disconnected network is then reported and the callback is skipped; the
     * callback runs on the main thread only when there is a match.
     */
    public final void finishLocalRecognize(FacePayResult result, final RecognResult localResult, final LocalResultCallback callback, String authType, String traceId, long beginTime) {
        if (result == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - beginTime;
        this.mLocalRecognResult = localResult;
        LocalTimeUtil.markClearElapsed();
        int currentFeatureInMemory = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
        if ((this.mLocalRecognResult == null) || (TextUtils.isEmpty(this.mLocalRecognResult.getFaceId()))) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn mLocalRecognResult invalid");
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 271378656, 2, "本地识别无结果", cost,
                    "face_run");
            report.setExtValue1(String.valueOf(currentFeatureInMemory));
            report.setTraceAndSession("face_authtype", authType);
            report.reportAsync();
            return;
        }
        if (!NetworkUtil.isNetworkConnected(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn network not connect");
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 271378500, 2, "网络已断开", cost, "face_run");
            report.setExtValue1(String.valueOf(currentFeatureInMemory));
            report.setTraceAndSession("face_authtype", authType);
            report.reportAsync();
            return;
        }
        VerifyResult matchResult = localResult != null ? localResult.getMatchResult() : null;
        ChainReporter report = ChainReporter.newInstance();
        report.setFullInfo("faceapp.action.localRecogn.result", traceId, 0, 0, "", cost, "face_run");
        report.setExtValue1(String.valueOf(currentFeatureInMemory));
        report.setExtValue2Object(matchResult);
        report.setTraceAndSession("face_authtype", authType);
        report.reportAsync();
        if ((callback != null) && (matchResult != null)) {
            long delay = 0;
            // In test mode the callback is delayed by 7000 ms.
            if (LocalDataMatchHelper.getInstance().isTestEnabled()) {
                delay = 7000;
            }
            this.mFlowState = LocalFlowState.LOCAL_RECOGN_SUCCESS;
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(localResult);
                }
            }, delay);

            LocalMemoryUtils.reportFrontFeatureSize();
        }
    }

    /**
     * Ordered gates, each with its own report: open state, auth type, init and loaded features,
     * mask, then colour, depth and IR quality and depth liveness. The first failure decides the
     * report.
     */
    public final boolean checkRecognizePrecondition(FacePayResult result, String authType, String traceId) {
        RecognStateHolder.RecognState recognState = RecognStateHolder.getState();
        if (!recognState.open) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail by localRecogn Not open:" + recognState.message);
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268450002, 1, "本地识别因无法开启禁用", 0L,
                    "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setInfoPair("fail_reason", recognState.message);
            report.reportAsync();
            return false;
        }
        if (!isSupportedAuthType(authType)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail by authType:" + authType);
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268450003, 1,
                    "本地识别因支付场景不符合禁用", 0L, "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.reportAsync();
            return false;
        }

        int currentFeatureInMemory = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
        if ((this.mInitState != LocalInitState.STATE_LOCAL_INITED) || (currentFeatureInMemory <= 0)) {
            String initMsg = this.mInitState != LocalInitState.STATE_LOCAL_INITED ? "not init yet " + this.mInitState : "facecount<=0";
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail:" + initMsg);

            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268450002, 1, "本地识别因无法开启禁用", 0L,
                    "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setInfoPair("fail_reason", initMsg);
            report.reportAsync();

            return false;
        }
        if (result.isFoundMask) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail by foundmask");
            // A mask rejection still stores a result with no match, so the backend handling and
            // the reports see a local entry for this frame.
            this.mLocalRecognResult = new RecognResult(null, null, null, 0, traceId, true);
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 271378818, 2, "本地识别因口罩被拦截", 0L,
                    "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.reportAsync();
            return false;
        }
        float colorQualityThreshold = UiConfig.getInstance().getColorQualityThreshold();
        float colorQualityScore = result.colorQualityScore;
        // A negative score means the frame gave no such score, and the check is skipped. For
        // example, with threshold 0.6 a score of 0.5 is rejected and -1 passes. The threshold is
        // reported as 60.
        if ((colorQualityScore >= 0.0F) && (colorQualityScore < colorQualityThreshold)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail color quality score low:" + result.colorQualityScore + "," + colorQualityThreshold);

            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268452513, 1, "本地识别因彩色图质量分低禁用",
                    0L, "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setErrorMsgAndCost("color_quality_threshold", (long) (colorQualityThreshold * 100.0F));
            report.reportAsync();

            return false;
        }
        float depthQualityThreshold = UiConfig.getInstance().getDepthQualityThreshold();
        float depthQualityScore = result.depthQualityScore;
        if ((depthQualityScore >= 0.0F) && (depthQualityScore < depthQualityThreshold)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail depth quality score low:" + result.depthQualityScore + "," + depthQualityThreshold);

            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268452514, 1, "本地识别因深度图质量分低禁用",
                    0L, "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setErrorMsgAndCost("depth_quality_threshold", (long) (depthQualityThreshold * 100.0F));
            report.reportAsync();

            return false;
        }
        float irQualityThreshold = UiConfig.getInstance().getIrQualityThreshold();
        float irQualityScore = result.irQualityScore;
        if ((irQualityScore >= 0.0F) && (irQualityScore < irQualityThreshold)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail ir quality score low:" + result.irQualityScore + "," + irQualityThreshold);
            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268452515, 1, "本地识别因红外图质量分低禁用", 0L,
                    "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setErrorMsgAndCost("ir_quality_threshold", (long) (irQualityThreshold * 100.0F));
            report.reportAsync();

            return false;
        }
        float depthLiveThreshold = UiConfig.getInstance().getDepthLiveThreshold();
        float depthLiveScore = result.depthLiveScore;
        if ((depthLiveScore >= 0.0F) && (depthLiveScore < depthLiveThreshold)) {
            XlogHelper.logErrorMessage("LocalRecoOfflineController", "doLocalRecogn fail depth live score low:" + result.depthLiveScore + "," + depthLiveThreshold);

            ChainReporter report = ChainReporter.newInstance();
            report.setFullInfo("faceapp.action.localRecogn.result", traceId, 268452516, 1, "本地识别因深度图活体分低禁用",
                    0L, "face_run");
            report.setTraceAndSession("face_authtype", authType);
            report.setErrorMsgAndCost("depth_live_threshold", (long) (depthLiveThreshold * 100.0F));
            report.reportAsync();

            return false;
        }
        return true;
    }

    /**
     * Uses elapsed realtime. It is false when no update was recorded, or when the last one is
     * under 3600000 ms (one hour) ago.
     */
    public boolean isUpdateDue() {
        long lastUpdateTime = LocalTimeUtil.getLastUpdateTime();
        long offset = SystemClock.elapsedRealtime() - lastUpdateTime;
        boolean token = (lastUpdateTime > 0L) && (offset >= 3600000L);

        return token;
    }


    /**
     * Produced by toOnlineResultState; reportOnlineResultByChain replaces it with NO_RESULT when
     * the local side neither passed nor matched.
     */
    public static enum OnlineResultState {
        NO_RESULT,
        PART_PHONE,
        WHOLE_PHONE,
        QRCODE,
        FACE_PIN,
        OBN_SUCCESS,
        OBN_REGISTER,
        ERROR_DIALOG;

        private OnlineResultState() {
        }
    }

    /**
     * Receives the raw result from doOfflineRecognize on the offline thread, whether or not a
     * match was found.
     */
    public static abstract interface LocalRecognCallback {
        public abstract void onResult(RecognResult result);
    }

    /**
     * Receives the result on the main thread, only when finishLocalRecognize has a match.
     */
    public static abstract interface LocalResultCallback {
        public abstract void onResult(RecognResult result);
    }

    /**
     * Values for mInitState; only INITED lets local matching run.
     */
    public static enum LocalInitState {
        STATE_LOCAL_NOT_INIT,
        STATE_LOCAL_INITING,
        STATE_LOCAL_INITED;

        private LocalInitState() {
        }
    }

    /**
     * Values for mFlowState; isLocalRecognSuccess tests for LOCAL_RECOGN_SUCCESS.
     */
    public static enum LocalFlowState {
        LOCAL_FACE_RECOGN,
        LOCAL_RECOGN_SUCCESS,
        LOCAL_CONFIRM_SUCCESS;

        private LocalFlowState() {
        }
    }
}
