/*
 * Runs face recognition requests for payment and the phone, PIN and QR-code checks that can follow
 * them, then turns each protobuf response into calls on one registered listener. Every request
 * goes through a single TdiService. Each reply is parsed by its own branch on the return code, and
 * each outcome is reported through ChainReporter under the request's traceId. Three pieces of
 * state are shared across calls: a weakly held listener with its faceId, the extVerifySid taken
 * from an EXT_VERIFY reply, and a cached 1:N reply held while the flow is suspended. Callers first
 * call setListener, then doFaceRecognize. A suspended reply is released only by
 * doCallbackContinue, and doWholePhoneVerify or doPartPhoneVerify follow a phone-verify state.
 */
package com.tencent.wxpayface.manager;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.facepay.result.FacePayResult;
import app.media.AppRuntimeWrapper;
import d.d.v.callback.FacePayLoginCallback;
import d.d.v.callback.MemberAuthTypeCallback;
import d.d.v.log.XlogHelper;
import app.card.json.CardMemberRequest;
import app.tts.CodeParams;
import app.location.ReqCallback;
import app.protocol.sign.TdiSessionManager;
import app.protocol.sign.WxpayLoginKeeper;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.drawable2.AppStrings;
import app.face.session.SessionManager;
import app.device2.ConvertUtils;
import app.device2.PayErrorMessages;
import app.device2.TdiService;
import app.device2.TdiServiceFactory;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.SharePrefUtils;
import app.device.util.StringUtils;
import app.resources.StringIds;

import java.lang.ref.WeakReference;

/**
 * A single shared instance is reached through getInstance, yet the constructor stays public. Any
 * extra instance gets its own client, listener and cache.
 */
public class BelveLioRecognizeManager {
    /**
     * Held weakly, so this object never keeps the listener alive. Every notify path calls get(),
     * and once the listener has been collected its callbacks are silently dropped.
     */
    public WeakReference<RecognizeListener> mListener;
    /**
     * Created once by the factory in the constructor. All request kinds use it: face uploads go
     * through uploadFace, whole-phone checks through sendData, part-phone checks through
     * sendStatus and QR-code polling through sendCommand.
     */
    public final TdiService requestClient;
    /**
     * Set by setListener and reset to "" by clear. It is echoed back in every failure, suspend and
     * register callback and placed into each user or result object built here.
     */
    public String faceId = "";
    /**
     * Written when an EXT_VERIFY reply carries a non-empty sid, or through setExtVerifySid. The
     * whole-phone and part-phone request builders read it, so a follow-up check is tied to the
     * reply that asked for it.
     */
    public String extVerifySid = "";
    /**
     * This and the next five fields hold a successful 1:N reply while the caller is suspended.
     * isCbCached treats the cache as filled only when message, request data and params are
     * non-null and the traceId is non-empty.
     */
    public CodeParams cachedParams;
    public WxPayTdiInterface.RecognizeUser1vsNReqBusinessData cachedReqData;
    public GeneratedMessage cachedMessage;
    public String cachedTraceId;
    /**
     * In the suspend path continueDirectly is false, so this flag is always stored as false. When
     * the reply is replayed later, shouldShowConfirm skips the server's confirm-dialog flag.
     */
    public boolean cachedContinueDirectly;
    /**
     * Set only when a suspended request fails. An empty error is stored as "0" so that
     * doCallbackContinue(false) still sees a non-empty value and reports the timeout.
     */
    public String cachedErrorMsg;
    /**
     * The elapsed-time cost measured when the reply arrived. The replay reports this value instead
     * of a cost that includes the time spent suspended.
     */
    public int cachedElapsedCost;

    /**
     * The callbacks this manager sends to its listener. All of them are called from request
     * callbacks or from doCallbackContinue, never from a separate dispatcher.
     */
    public interface RecognizeListener {
        void onRecognizeFailed(String faceId, String msg, int errorCode);

        /**
         * Used only for the FACE_PIN_ERROR fail code. The detail argument is the server error code
         * turned into a string.
         */
        void onMessageWithDetail(String msg, String detail);

        /**
         * The boolean is true when the upload succeeded and its reply was cached, and false when
         * the upload failed and only the error was kept.
         */
        void onRecognizeSuspended(String faceId, boolean isSuccess);

        void onRecognizeSuccess(BelvelioUser user);

        void onRegister(BelvelioUser user, String msg, int errorCode);

        /**
         * In this class only PART_PHONE_VERIFY, WHOLE_PHONE_VERIFY and QRCODE_VERIFY are ever
         * passed here.
         */
        void onStateChanged(RECOGNIZE_STATE state, RecognizeResult result);

        /**
         * Called when an EXT_VERIFY reply asks for the QR-code check and the risk data package
         * built from it is valid.
         */
        void onRiskFaceCheck(RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage);

        void onFacePinVerify(WxPayTdiInterface.PinRsaInfo pinRsaInfo, WxPayTdiInterface.UserInfo userInfo);

        void onQrCodeStatusFailed(String msg);

        /**
         * Used for the RISK_BLOCK and FACE_PIN_LIMIT fail codes. A fixed fallback text is used
         * when the server prompt is empty.
         */
        void onPromptMessage(String msg, String detail);

        void onQrCodeStatus(WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData data);
    }

    /**
     * The recognize callbacks under the names the face-pay presenter implements them; each
     * RecognizeListener call goes to its counterpart here.
     */
    public interface OnRecognizeListener extends RecognizeListener {
        void onErrorCode(String faceId, String errMsg, int bsErrorCode);

        void onCallbackSuspend(String faceId, boolean success);

        void onLoginUser(BelvelioUser user);

        void onRegisterUser(BelvelioUser user, String promptMsg, int errorCode);

        void onRecognizeState(RECOGNIZE_STATE state, RecognizeResult result);

        void onRiskDataPackage(RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage);

        void onPinVerify(WxPayTdiInterface.PinRsaInfo pinRsaInfo, WxPayTdiInterface.UserInfo userInfo);

        void onMessage(String msg);

        void onQrCodeResult(WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData data);

        /**
         * Nine of the eleven base callbacks get defaults here. onMessageWithDetail and
         * onPromptMessage do not, so implementers must still write those two directly.
         */
        @Override
        default void onRecognizeFailed(String faceId, String msg, int errorCode) {
            onErrorCode(faceId, msg, errorCode);
        }

        @Override
        default void onRecognizeSuspended(String faceId, boolean isSuccess) {
            onCallbackSuspend(faceId, isSuccess);
        }

        @Override
        default void onRecognizeSuccess(BelvelioUser user) {
            onLoginUser(user);
        }

        @Override
        default void onRegister(BelvelioUser user, String msg, int errorCode) {
            onRegisterUser(user, msg, errorCode);
        }

        @Override
        default void onStateChanged(RECOGNIZE_STATE state, RecognizeResult result) {
            onRecognizeState(state, result);
        }

        @Override
        default void onRiskFaceCheck(RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage) {
            onRiskDataPackage(dataPackage);
        }

        @Override
        default void onFacePinVerify(WxPayTdiInterface.PinRsaInfo pinRsaInfo, WxPayTdiInterface.UserInfo userInfo) {
            onPinVerify(pinRsaInfo, userInfo);
        }

        /**
         * A QR-status failure reaches implementers as onMessage, which carries the same error
         * text.
         */
        @Override
        default void onQrCodeStatusFailed(String msg) {
            onMessage(msg);
        }

        @Override
        default void onQrCodeStatus(WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData data) {
            onQrCodeResult(data);
        }
    }

    /**
     * The states a listener may be moved to. The phone, QR and PIN values mark which extra check
     * the server asked for after face recognition.
     */
    public enum RECOGNIZE_STATE {
        FACE_RECOGNIZE,
        MEM_PHONE_CONFIRM,
        PART_PHONE_VERIFY,
        WHOLE_PHONE_VERIFY,
        QRCODE_VERIFY,
        CONFIRMING,
        REGISTERING,
        RECOGNIZE_SUCCESS,
        RECOGNIZE_FAIL,
        FACE_RECOGNIZE_TIMEOUT,
        FOUR_COMMAND_VERIFY,
        SIX_COMMAND_VERIFY,
        COMMAND_VERIFY_ERROR,
        RECOGNIZE_LOCAL_SUCCESS,
        RECOGNIZE_LOCAL_CONFIRMED,
        OBN_REGISTER
    }

    /**
     * The instance is built when the holder class is first loaded. Under the JVM's
     * class-initialisation rules, that happens on the first getInstance call.
     */
    public static class InstanceHolder {
        public static BelveLioRecognizeManager instance = new BelveLioRecognizeManager();

        public static BelveLioRecognizeManager getInstance() {
            return instance;
        }
    }

    public static BelveLioRecognizeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Sent in every request body and in the risk data package. Devices for which isSpecialDevice
     * returns true report SelfInit, and all others report NonSelfInit.
     */
    public static WxPayTdiInterface.StartMode getStartMode() {
        return DeviceUtils.isSpecialDevice() ? WxPayTdiInterface.StartMode.kStartMode_SelfInit : WxPayTdiInterface.StartMode.kStartMode_NonSelfInit;
    }

    public BelveLioRecognizeManager() {
        requestClient = TdiServiceFactory.createService();
    }

    public TdiService getRequestClient() {
        return requestClient;
    }

    /**
     * Checks the same four fields that the replay in doCallbackContinue passes on. A suspended
     * success always fills all four, while a suspended failure fills none of them.
     */
    public boolean isCbCached() {
        boolean result = cachedMessage != null && cachedReqData != null && cachedParams != null && !TextUtils.isEmpty(cachedTraceId);
        XlogHelper.logInfo("BelveLioRecognizeManager", "isCbCached: " + result);
        return result;
    }

    /**
     * Sends a local broadcast, so only receivers in this app process get it. It is called after a
     * response fails to parse, so that the error reports just queued can be sent without delay.
     */
    public void sendReportImmediate() {
        XlogHelper.logInfo("BelveLioRecognizeManager", "sendReportImmediate!");
        androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.setAction("send_report_immediate");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * clear() runs before faceId is assigned; the other way round would wipe the new faceId. It
     * also drops the previous session's extVerifySid and any cached reply, so they cannot leak
     * into the new session.
     */
    public void setListener(RecognizeListener listener, String faceId) {
        XlogHelper.logInfo("BelveLioRecognizeManager", "setListener faceId:" + faceId);
        clear();
        mListener = new WeakReference<>(listener);
        this.faceId = faceId;
    }

    /**
     * Sends the 1:N face upload. Null params, a null face result or missing encrypted live info
     * end the call with only a log line, and the listener hears nothing. When continueDirectly is
     * false, a successful reply is held and not parsed, and the listener is told the flow is
     * suspended.
     */
    public void doFaceRecognize(final boolean isTdi, final CodeParams params, String memberPhone, FacePayResult faceResult, final boolean continueDirectly) {
        if (params == null || faceResult == null) {
            XlogHelper.logDebug("BelveLioRecognizeManager", "doFaceRecognize, params is null");
            return;
        }
        PipelineCommon.EncryptLiveInfo encryptInfo = faceResult.getEncryptLiveInfo();
        if (encryptInfo == null) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "encryptLiveResult == null");
            return;
        }
        // The traceId is the MD5 of the RGB JPEG when present. Otherwise it is a 16-character
        // nonce, so every request still has a trace key.
        String encryptDataMd5 = encryptInfo.getRgbJpegMd5();
        if (TextUtils.isEmpty(encryptDataMd5)) {
            encryptDataMd5 = StringUtils.generateNonce(16);
        }
        final String traceId = encryptDataMd5;
        XlogHelper.logInfo("BelveLioRecognizeManager", "doFaceRecognize traceId: " + traceId);
        // Wall-clock time is used only for the log line. The reported cost uses elapsedRealtime,
        // which wall-clock changes do not affect.
        final long startTime = System.currentTimeMillis();
        final long startElapsedTime = SystemClock.elapsedRealtime();
        XlogHelper.logDebug("BelveLioRecognizeManager", "do1vsNFaceRecognize isTdi: " + isTdi + " tradeNo: " + params.getOutTradeNo() + " totalFee: " + params.getTotalFee());
        // The start report carries the same traceId as the result report sent later from the
        // callbacks, so the two can be matched.
        ChainReporter startReporter = ChainReporter.newInstance();
        startReporter.setFullInfo("face.app.process.obn.request.start", traceId, 0, 0, "", 0, "face_run");
        startReporter.reportAsync();
        WxPayTdiInterface.RiskControl riskControl = AppRuntimeWrapper.getInstance().buildRiskControl();
        // The request data is captured by the callback, so parsing later sees the same business
        // scene that was sent. shouldShowConfirm reads that scene.
        final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData = buildRecognizeUserBusData(params, traceId, memberPhone, riskControl, encryptInfo);
        // buildFaceData returns null when RGB or depth data is missing. That null is passed to
        // uploadFace unchanged.
        WxPayTdiInterface.FaceData faceData = buildFaceData(faceResult);
        ReqCallback<GeneratedMessage> callback = new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                BelveLioRecognizeManager.this.onFaceRecognizeSuccess(isTdi, data, busData, params, traceId, continueDirectly, startTime, startElapsedTime);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                BelveLioRecognizeManager.this.onFaceRecognizeFailed(isTdi, errorMsg, busData, traceId, continueDirectly, startElapsedTime);
            }
        };
        requestClient.uploadFace(params.getFaceAuthType(), busData.toByteArray(), faceData, callback);
    }

    /**
     * Handles a successful upload. A suspended flow stores the reply, request, params, traceId and
     * cost, then calls onRecognizeSuspended(true). The stored reply is parsed only when
     * doCallbackContinue(true) runs. If the listener is already gone, the reply is still cached.
     */
    public final void onFaceRecognizeSuccess(final boolean isTdi, GeneratedMessage data, final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData, final CodeParams params, final String traceId, boolean continueDirectly, long startTime, long startElapsedTime) {
        int timeCost = (int) (System.currentTimeMillis() - startTime);
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        boolean suspend = !continueDirectly;
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doFaceRecognize onReqSuccess cost = " + timeCost + ",elapsedCost = " + elapsedCost + "，needSuspend: " + suspend);
        if (suspend) {
            // keep the response until doCallbackContinue decides how to go on
            cachedMessage = data;
            cachedReqData = busData;
            cachedParams = params;
            cachedTraceId = traceId;
            cachedContinueDirectly = continueDirectly;
            cachedElapsedCost = elapsedCost;
            if (mListener != null) {
                RecognizeListener listener = mListener.get();
                if (listener != null) {
                    listener.onRecognizeSuspended(faceId, true);
                    return;
                }
                return;
            }
            return;
        }
        // isRecognizeWithPhone is false here, so the server's confirm-dialog flag counts when
        // deciding whether to confirm.
        parseFaceRecognizeResponse(isTdi, data, busData, params, traceId, continueDirectly, elapsedCost, false);
    }

    /**
     * Handles a failed upload. The failure is always reported. A suspended flow tells the listener
     * with isSuccess false and keeps the error for doCallbackContinue(false). A direct flow fails
     * at once with the network-timeout message.
     */
    public final void onFaceRecognizeFailed(final boolean isTdi, final String errorMsg, final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData, final String traceId, final boolean continueDirectly, final long startElapsedTime) {
        Log.e("BelveLioRecognizeManager", "doFaceRecognize onReqFailed:" + errorMsg);
        final int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, 271378437, 2, errorMsg, elapsedCost, "face_error");
        reporter.markStartTime();
        reporter.reportAsync();
        if (!continueDirectly) {
            if (mListener != null) {
                final RecognizeListener listener = mListener.get();
                if (listener != null) {
                    listener.onRecognizeSuspended(this.faceId, false);
                }
            }
            cachedErrorMsg = TextUtils.isEmpty(errorMsg) ? "0" : errorMsg;
        } else {
            this.notifyNetworkTimeout(isTdi, errorMsg);
        }
    }

    /**
     * Packs the face for upload. It needs RGB data, depth data and encrypted live info, and
     * returns null without any of them. The colour image sent is the encrypted RGB taken from the
     * live info. Depth is copied raw, and infrared is optional.
     */
    public static WxPayTdiInterface.FaceData buildFaceData(FacePayResult faceResult) {
        if (faceResult == null || faceResult.getRgbEncodeData() == null || faceResult.getDepthEncodeData() == null) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "mColorImgData param is null");
            return null;
        }
        PipelineCommon.EncryptLiveInfo encryptInfo = faceResult.getEncryptLiveInfo();
        if (encryptInfo == null) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "encryptLiveResult is null");
            return null;
        }
        // xys5p is read as five x,y pairs in this order: left eye (0,1), right eye (2,3), nose
        // (4,5), left mouth corner (6,7) and right mouth corner (8,9). It must hold at least ten
        // values.
        WxPayTdiInterface.KeyPoints keyPoints = WxPayTdiInterface.KeyPoints.newBuilder()
                .setLeftEyeX(faceResult.faceInfo.xys5p[0])
                .setLeftEyeY(faceResult.faceInfo.xys5p[1])
                .setRightEyeX(faceResult.faceInfo.xys5p[2])
                .setRightEyeY(faceResult.faceInfo.xys5p[3])
                .setNoseX(faceResult.faceInfo.xys5p[4])
                .setNoseY(faceResult.faceInfo.xys5p[5])
                .setLeftMouthX(faceResult.faceInfo.xys5p[6])
                .setLeftMouthY(faceResult.faceInfo.xys5p[7])
                .setRightMouthX(faceResult.faceInfo.xys5p[8])
                .setRightMouthY(faceResult.faceInfo.xys5p[9])
                .build();
        WxPayTdiInterface.FaceRect faceRectTdi = WxPayTdiInterface.FaceRect.newBuilder()
                .setFaceX(faceResult.faceInfo.faceX)
                .setFaceY(faceResult.faceInfo.faceY)
                .setFaceHeight(faceResult.faceInfo.faceHeight)
                .setFaceWidth(faceResult.faceInfo.faceWidth)
                .build();
        // Infrared stays empty unless encoded IR bytes exist and are non-empty, so devices without
        // IR data still build a valid FaceData.
        ByteString irData = ByteString.EMPTY;
        if (faceResult != null && faceResult.getIrEncodeData() != null && faceResult.getIrEncodeData().length > 0) {
            irData = ByteString.copyFrom(faceResult.getIrEncodeData());
        }
        return WxPayTdiInterface.FaceData.newBuilder()
                .setColorImage(encryptInfo.getRgbEncryptData())
                .setDepthImage(ByteString.copyFrom(faceResult.getDepthEncodeData()))
                .setInfraredImage(irData)
                .setFaceRect(faceRectTdi)
                .setKeyPoints(keyPoints)
                .build();
    }

    /**
     * Builds the 1:N request body. A non-empty member phone forces the FastPay scene; otherwise
     * the scene comes from AppRuntimeWrapper. Reserved deduction then overrides either one with
     * SelfCashier. For example, a member phone on a reserved-deduction trade sends SelfCashier.
     */
    public static WxPayTdiInterface.RecognizeUser1vsNReqBusinessData buildRecognizeUserBusData(CodeParams params, String traceId, String memberPhone, WxPayTdiInterface.RiskControl riskControl, PipelineCommon.EncryptLiveInfo encryptInfo) {
        WxPayTdiInterface.BusinessScene businessScene;
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData.Builder busDataBuilder;
        XlogHelper.logDebug("BelveLioRecognizeManager", "getRecognizeUserBusData tradeNo:" + params.getOutTradeNo() + " totalFee:" + params.getTotalFee());
        if (TextUtils.isEmpty(memberPhone)) {
            businessScene = AppRuntimeWrapper.getBusinessScene(params);
        } else {
            businessScene = WxPayTdiInterface.BusinessScene.kBusinessScene_FastPay;
        }
        WxPayTdiInterface.BusinessScene effectiveScene = params.isReservedDeduction() ? WxPayTdiInterface.BusinessScene.kBusinessScene_SelfCashier : businessScene;
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData.Builder builder = WxPayTdiInterface.RecognizeUser1vsNReqBusinessData.newBuilder()
                .setAuthinfo(ByteString.copyFromUtf8(params.getAuthInfo() == null ? "" : params.getAuthInfo()))
                .setFaceCodeType(toFaceCodeType(params.getFaceCodeType()))
                .setStartMode(getStartMode())
                .setMemberPhone(ByteString.copyFromUtf8(memberPhone))
                .setBusinessScene(effectiveScene)
                .setSessionId(ByteString.copyFromUtf8(SessionManager.getSessionId()))
                .setTraceId(ByteString.copyFromUtf8(traceId == null ? "" : traceId))
                .setRiskControl(riskControl)
                .setRiskLevel(params.getTradeInfo().getRiskLevel())
                .setNeedQueryMember(isNeedQueryMember(params))
                .setReqMktMemberJson(CardMemberRequest.buildCardRequestBytes(params))
                .setEncryptFaceImageInfo(buildEncryptFaceImageInfo(encryptInfo));
        // Order number, fee and openid are sent only outside the face-id/member scene, or for
        // reserved deduction. For example, a member-scene trade without reserved deduction leaves
        // all three at their protobuf defaults.
        if (!params.isFaceIdOrMemberScene() || params.isReservedDeduction()) {
            builder.setOutTradeNo(ByteString.copyFromUtf8(params.getOutTradeNo() != null ? params.getOutTradeNo() : ""));
            builder.setTotalFee(params.getTotalFee());
            builder.setCmpOpenid(ByteString.copyFromUtf8(!TextUtils.isEmpty(params.getOpenId()) ? params.getOpenId() : ""));
            busDataBuilder = builder;
        } else {
            busDataBuilder = builder;
        }
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData = busDataBuilder.build();
        XlogHelper.logDebug("BelveLioRecognizeManager", "getRecognizeUserBusData sessionId: " + SessionManager.getSessionId() + " traceId: " + traceId);
        return busData;
    }

    /**
     * Every successful recognition, whether from 1:N, whole phone or part phone, ends here by way
     * of doFaceLogin. With no live listener the user is only logged.
     */
    public void notifyFaceLoginUser(BelvelioUser user) {
        if (mListener == null || mListener.get() == null) {
            XlogHelper.logInfo("BelveLioRecognizeManager", "[doFaceRecognizeTdiCallback] mListener is null");
        } else {
            mListener.get().onRecognizeSuccess(user);
        }
    }

    /**
     * The "istdi" preference defaults to true. In that mode a faceLogin runs first and its
     * response is attached to the user. A failed login still delivers the user with a null
     * response, so recognition success never depends on the login.
     */
    public void doFaceLogin(final BelvelioUser user) {
        if (SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", true)) {
            TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiApiProto.TdiLoginResponse>() {
                @Override
                public void onReqSuccess(TdiApiProto.TdiLoginResponse response) {
                    notifyFaceLoginUser(new BelvelioUser(user, response));
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    XlogHelper.logInfo("BelveLioRecognizeManager", "[doFaceLogin] errorMsg=" + errorMsg);
                    notifyFaceLoginUser(new BelvelioUser(user, null));
                }
            });
        } else {
            notifyFaceLoginUser(new BelvelioUser(user, null));
        }
    }

    /**
     * Does the same upload as doFaceRecognize but never suspends. The reply is parsed at once with
     * isRecognizeWithPhone true, so the server's confirm-dialog flag is ignored and a confirm is
     * never asked for.
     */
    public void doRecognizeWithPhone(final boolean isTdi, final CodeParams params, String memberPhone, FacePayResult faceResult) {
        if (params == null || faceResult == null) {
            XlogHelper.logDebug("BelveLioRecognizeManager", "doRecognizeWithPhone, params is null");
            return;
        }
        PipelineCommon.EncryptLiveInfo encryptInfo = faceResult.getEncryptLiveInfo();
        if (encryptInfo == null) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "encryptLiveResult is null");
            return;
        }
        String encryptDataMd5 = encryptInfo.getRgbJpegMd5();
        if (TextUtils.isEmpty(encryptDataMd5)) {
            encryptDataMd5 = StringUtils.generateNonce(16);
        }
        final String traceId = encryptDataMd5;
        XlogHelper.logInfo("BelveLioRecognizeManager", "doRecognizeWithPhone traceId: " + traceId);
        final long startTime = System.currentTimeMillis();
        final long startElapsedTime = SystemClock.elapsedRealtime();
        XlogHelper.logDebug("BelveLioRecognizeManager", "doRecognizeWithPhone isTdi: " + isTdi + " tradeNo: " + params.getOutTradeNo() + " totalFee: " + params.getTotalFee());
        ChainReporter startReporter = ChainReporter.newInstance();
        startReporter.setFullInfo("face.app.process.obn.request.start", traceId, 0, 0, "", 0, "face_run");
        startReporter.reportAsync();
        WxPayTdiInterface.RiskControl riskControl = AppRuntimeWrapper.getInstance().buildRiskControl();
        final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData = buildRecognizeUserBusData(params, traceId, memberPhone, riskControl, encryptInfo);
        WxPayTdiInterface.FaceData faceData = buildFaceData(faceResult);
        ReqCallback<GeneratedMessage> callback = new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                BelveLioRecognizeManager.this.onRecognizeWithPhoneSuccess(isTdi, data, busData, params, traceId, startTime, startElapsedTime);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                BelveLioRecognizeManager.this.onRecognizeWithPhoneFailed(isTdi, errorMsg, busData, traceId, startElapsedTime);
            }
        };
        requestClient.uploadFace(params.getFaceAuthType(), busData.toByteArray(), faceData, callback);
    }

    /**
     * Passes continueDirectly true together with isRecognizeWithPhone true. The first check in
     * shouldShowConfirm therefore never sets confirm, and the resulting user has it false.
     */
    public final void onRecognizeWithPhoneSuccess(boolean isTdi, GeneratedMessage data, WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData, CodeParams params, String traceId, long startTime, long startElapsedTime) {
        int timeCost = (int) (System.currentTimeMillis() - startTime);
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doRecognizeWithPhoneSuccessCallback onReqSuccess cost = " + timeCost + ",elapsedCost = " + elapsedCost + "，needSuspend: false");
        parseFaceRecognizeResponse(isTdi, data, busData, params, traceId, true, elapsedCost, true);
    }

    /**
     * Unlike the 1:N failure path, there is no suspended branch here. Every failure becomes the
     * network-timeout callback after being reported.
     */
    public final void onRecognizeWithPhoneFailed(final boolean isTdi, final String errorMsg, final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData, final String traceId, final long startElapsedTime) {
        Log.e("BelveLioRecognizeManager", "doRecognizeWithPhoneFailCallback onReqFailed:" + errorMsg);
        final int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, 271378437, 2, errorMsg, elapsedCost, "face_error");
        reporter.markStartTime();
        reporter.reportAsync();
        this.notifyNetworkTimeout(isTdi, errorMsg);
    }

    /**
     * Parses a 1:N reply. SUCCESS with a face code logs the user in. EXT_VERIFY either starts the
     * QR-code risk check or stores the sid and asks for a phone or PIN check. NOT_REGISTER starts
     * registration, and FAIL with known fail codes shows a prompt. Any other case, including
     * SUCCESS without a code, reaches onRecognizeFailed after the switch. A parse error is sent to
     * the listener as failure code 271378440.
     */
    public final void parseFaceRecognizeResponse(boolean isTdi, GeneratedMessage data, WxPayTdiInterface.RecognizeUser1vsNReqBusinessData busData, CodeParams params, String traceId, boolean continueDirectly, int elapsedCost, boolean isRecognizeWithPhone) {
        try {
            // The generic message is serialised and parsed again as the typed reply. A reply of
            // some other shape throws and lands in the catch block.
            WxPayTdiInterface.RecognizeUser1vsNRespBusinessData resp = WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.parseFrom(data.toByteArray());
            int errorCodeInt;
            String retCode;
            String promptMsg;
            String resultString;
            if (resp != null) {
                retCode = resp.getReturnCode().toStringUtf8();
                String retMsg = resp.getReturnMsg().toStringUtf8();
                String errorCodeString = "" + resp.getErrCode();
                // Computed before the return-code switch, but only the SUCCESS branch uses it,
                // through the user it builds.
                boolean isNeedConfirm = shouldShowConfirm(continueDirectly, isRecognizeWithPhone, busData, resp, params);
                XlogHelper.logDebug("BelveLioRecognizeManager", "doFaceRecognize onReqSuccess retCode: " + retCode + " ,retMsg: " + retMsg + " ,errorCode: " + errorCodeString);
                // The error code goes through a string, so a value that does not fit an int
                // becomes Integer.MIN_VALUE instead of wrapping.
                errorCodeInt = ConvertUtils.toIntOrDefault(errorCodeString, Integer.MIN_VALUE);
                if (resp.getPromptMsg() == null || TextUtils.isEmpty(resp.getPromptMsg().toString())) {
                    promptMsg = "";
                } else {
                    promptMsg = resp.getPromptMsg().toStringUtf8();
                    XlogHelper.logDebug("BelveLioRecognizeManager", "doFaceRecognize promptMsg: " + promptMsg);
                }
                // SUCCESS returns only when a non-empty face code is present. Otherwise control
                // drops to the generic failure path below.
                if (TextUtils.equals(retCode, "SUCCESS")) {
                    if (resp.getFaceCode() != null && !TextUtils.isEmpty(resp.getFaceCode().toStringUtf8())) {
                        String faceSid = resp.getFaceSid() != null ? resp.getFaceSid().toStringUtf8() : "";
                        String token = resp.getFaceCode().toStringUtf8();
                        boolean sameUser = resp.getSameUser();
                        ChainReporter successReporter = ChainReporter.newInstance();
                        successReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, ConvertUtils.toIntOrDefault(errorCodeString, Integer.MIN_VALUE), 0, PayErrorMessages.errorCodeToMessage(retCode), elapsedCost, "face_run");
                        successReporter.setExtValue2(resp.toString());
                        successReporter.markStartTime();
                        successReporter.reportAsync();
                        doFaceLogin(RecognizeResult.createBelvelioUserFrom1vsNResp(params, faceId, isNeedConfirm, resp));
                        return;
                    }
                } else {
                    // This check runs before the plain EXT_VERIFY branch, so an EXT_VERIFY reply
                    // of QrCode type never stores a sid or changes state. If the risk package is
                    // null or invalid, the method returns with no listener call at all.
                    if (isQrCodeExtVerify(retCode, resp == null ? null : resp.getExtVerifyType())) {
                        XlogHelper.logInfo("BelveLioRecognizeManager", "doFaceRecognize trigger qrcode ext verify");
                        if (mListener != null && mListener.get() != null) {
                            RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage = RiskFaceCheckParam.RiskFaceTdiDataPackage.createRiskFaceData(resp, getStartMode(), AppRuntimeWrapper.getBusinessScene(params));
                            if (dataPackage != null && dataPackage.isValid()) {
                                XlogHelper.logInfo("BelveLioRecognizeManager", "data package = " + dataPackage.toString());
                                mListener.get().onRiskFaceCheck(dataPackage);
                                return;
                            }
                            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "dataPackage is null or invalid");
                            return;
                        }
                        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "listener is null!");
                        return;
                    }
                    // An EXT_VERIFY reply without a sid skips every inner branch and ends in
                    // onRecognizeFailed.
                    if (TextUtils.equals(retCode, "EXT_VERIFY")) {
                        if (resp.getExtVerifySid() != null && !TextUtils.isEmpty(resp.getExtVerifySid().toStringUtf8())) {
                            // The sid is stored before dispatch, so the whole-phone or part-phone
                            // request that the listener starts next sends it back.
                            extVerifySid = resp.getExtVerifySid().toStringUtf8();
                            if (resp == null || resp.getExtVerifyType() != WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_FacePin) {
                                XlogHelper.logDebug("BelveLioRecognizeManager", "do1vsNFaceRecognize mUserListSsid: " + extVerifySid);
                                if (mListener.get() != null) {
                                    RecognizeListener listener = mListener.get();
                                    int reportCode;
                                    // PartPhoneNum reports code 271378520 along with the server's
                                    // page prompt. WholePhoneNum reports the server error code
                                    // with an empty page prompt and is logged under 271378521. Any
                                    // other non-PIN type changes no state and is still reported
                                    // under 271378520.
                                    if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_PartPhoneNum) {
                                        listener.onStateChanged(RECOGNIZE_STATE.PART_PHONE_VERIFY, new RecognizeResult(faceId, traceId, null, null, null, "", "FAIL", String.valueOf(271378520), "", 271378520, resp.getPagePromptMsg()));
                                        reportCode = 271378520;
                                    } else if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_WholePhoneNum) {
                                        listener.onStateChanged(RECOGNIZE_STATE.WHOLE_PHONE_VERIFY, new RecognizeResult(faceId, traceId, null, null, null, "", "FAIL", String.valueOf(resp.getErrCode()), "", (int) resp.getErrCode(), WxPayTdiInterface.PagePromptMsg.newBuilder().build()));
                                        reportCode = 271378521;
                                    } else {
                                        reportCode = 271378520;
                                    }
                                    ChainReporter extVerifyReporter = ChainReporter.newInstance();
                                    extVerifyReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, reportCode, 2, "1:N支付失败，降级手机号加验", elapsedCost, "face_run");
                                    extVerifyReporter.setExtValue2(resp.toString());
                                    extVerifyReporter.markStartTime();
                                    extVerifyReporter.reportAsync();
                                }
                                return;
                            }
                            // A FacePin reply goes straight to the PIN screen, carrying the RSA
                            // key info and the user info from the reply.
                            if (mListener.get() != null) {
                                mListener.get().onFacePinVerify(resp.getPinRsaInfo(), resp.getUserInfo());
                                return;
                            }
                        }
                    } else if (TextUtils.equals(retCode, "NOT_REGISTER")) {
                        // Registration runs only while a listener exists. Without one, control
                        // falls through to the generic failure report.
                        if (resp.getCodeDataKey() != null && mListener.get() != null) {
                            boolean sameUser = resp.getSameUser();
                            WxPayTdiInterface.UserInfo userInfo = resp.getUserInfo();
                            RegisterParams registerParams = new RegisterParams(params, resp.getPagePromptMsg(), resp.getPromptMsg().toStringUtf8(), resp.getCodeDataKey().toStringUtf8());
                            notifyRegister(isTdi, faceId, resp.getFaceSid().toStringUtf8(), userInfo, sameUser, registerParams, promptMsg, errorCodeInt);
                            ChainReporter chainReporter = ChainReporter.newInstance();
                            chainReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, errorCodeInt, 271378561, PayErrorMessages.errorCodeToMessage(retCode), elapsedCost, "face_run");
                            chainReporter.setExtValue2(resp.toString());
                            chainReporter.markStartTime();
                            chainReporter.reportAsync();
                            return;
                        }
                    } else if (TextUtils.equals(retCode, "FAIL")) {
                        // The prompt is read again here without the emptiness check above, so the
                        // fallback texts below apply whenever the server sent an empty prompt.
                        String failCode = resp.getFailCode().toStringUtf8();
                        promptMsg = resp.getPromptMsg().toStringUtf8();
                        // These two fail codes end with a prompt for another way to pay. Other
                        // fail codes fall through to onRecognizeFailed.
                        if (TextUtils.equals(failCode, "RISK_BLOCK") || TextUtils.equals(failCode, "FACE_PIN_LIMIT")) {
                            String failMsg = !TextUtils.isEmpty(promptMsg) ? promptMsg : "请使用扫码支付";
                            mListener.get().onPromptMessage(failMsg, "" + errorCodeString);
                            return;
                        }
                        if (TextUtils.equals(failCode, "FACE_PIN_ERROR")) {
                            String failMsg = !TextUtils.isEmpty(promptMsg) ? promptMsg : "口令不正确，请重新输入";
                            mListener.get().onMessageWithDetail(failMsg, "" + errorCodeString);
                            return;
                        }
                    }
                }
                resultString = resp.toString();
            } else {
                promptMsg = "";
                retCode = "";
                resultString = "";
                errorCodeInt = 0;
            }
            // Reached by every reply not handled above. The listener is told to fail and the
            // report carries the server code next to 271378501.
            XlogHelper.logDebug("BelveLioRecognizeManager", "doFaceRecognize has problem, need get face again!");
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, promptMsg, errorCodeInt);
            }
            ChainReporter mediaReporter = ChainReporter.newInstance();
            mediaReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, errorCodeInt, 271378501, PayErrorMessages.errorCodeToMessage(retCode), elapsedCost, "face_run");
            mediaReporter.setExtValue2(resultString);
            mediaReporter.markStartTime();
            mediaReporter.reportAsync();
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", android.util.Log.getStackTraceString(ex));
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, "", 271378440);
            }
            StatisticReporter.reportItem("face.app.facerecog.error.count");
            ChainReporter exceptionReporter = ChainReporter.newInstance();
            exceptionReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId, 271378440, 2, ex.getMessage(), elapsedCost, "face_error");
            exceptionReporter.setExtValue2(data.toString());
            exceptionReporter.markStartTime();
            exceptionReporter.reportAsync();
            sendReportImmediate();
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doFaceRecognize 参数解析错误:271378440");
        }
    }

    /**
     * Returns true only when the server asked for a confirm and no later check cancels it. Worked
     * example: continueDirectly true, not a phone flow, flag Show, scene WxpayScore gives false.
     * The same call in another scene, with no member card, no face-id/member scene and no login
     * needed, gives true.
     */
    public static boolean shouldShowConfirm(boolean continueDirectly, boolean isRecognizeWithPhone, WxPayTdiInterface.RecognizeUser1vsNReqBusinessData reqBusinessData, WxPayTdiInterface.RecognizeUser1vsNRespBusinessData respBusinessData, CodeParams params) {
        boolean isNeedConfirm = false;
        if (continueDirectly && !isRecognizeWithPhone) {
            isNeedConfirm = isNeedConfirm(respBusinessData.getShowConfirmDlg());
        }
        WxPayTdiInterface.BusinessScene businessScene = reqBusinessData.getBusinessScene();
        if (businessScene == WxPayTdiInterface.BusinessScene.kBusinessScene_WxpayScore || businessScene == WxPayTdiInterface.BusinessScene.kBusinessScene_RealNameAuth || businessScene == WxPayTdiInterface.BusinessScene.kBusinessScene_RealNameAuthPay) {
            isNeedConfirm = false;
        }
        // every check is evaluated, each one can veto the confirm dialog
        if (MemberAuthTypeCallback.isMemberCardCode(params)) {
            isNeedConfirm = false;
        }
        if (params.isFaceIdOrMemberScene()) {
            isNeedConfirm = false;
        }
        if (FacePayLoginCallback.shouldLogin(params)) {
            isNeedConfirm = false;
        }
        return isNeedConfirm;
    }

    /**
     * isTdi and errorMsg are not used. Every caller gets the same localised connection-timeout
     * text with code 271378437.
     */
    public final void notifyNetworkTimeout(boolean isTdi, String errorMsg) {
        if (mListener.get() != null) {
            mListener.get().onRecognizeFailed(faceId, AppStrings.getString(StringIds.net_connect_overtime), 271378437);
        }
    }

    /**
     * Sends the full phone number that answers a WHOLE_PHONE_VERIFY state. It uses a new nonce
     * traceId rather than the face MD5, and the last stored extVerifySid. Null params end with a
     * log line only.
     */
    public void doWholePhoneVerify(final boolean isTdi, final CodeParams params, String wholePhone) {
        if (params == null) {
            XlogHelper.logDebug("BelveLioRecognizeManager", "doWholePhoneVerify,params is null!");
            return;
        }
        XlogHelper.logDebug("BelveLioRecognizeManager", "doWholePhoneVerify tradeNo isTdi: " + isTdi + params.getOutTradeNo() + " totalFee:" + params.getTotalFee());
        final long startTime = System.currentTimeMillis();
        final long startElapsedTime = SystemClock.elapsedRealtime();
        final String traceId = StringUtils.generateNonce(16);
        final WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData busData = buildWholeVerifyBusData(params, traceId, wholePhone);
        ReqCallback<GeneratedMessage> callback = new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                BelveLioRecognizeManager.this.parseWholePhoneResponse(isTdi, data, busData, params, params, traceId, startTime, startElapsedTime);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                BelveLioRecognizeManager.this.onWholePhoneFailed(isTdi, errorMsg, traceId, startElapsedTime);
            }
        };
        requestClient.sendData(busData.toByteArray(), callback);
    }

    /**
     * Tells the listener about the timeout before reporting, using the same text and code as
     * notifyNetworkTimeout.
     */
    public final void onWholePhoneFailed(boolean isTdi, String errorMsg, String traceId, long startElapsedTime) {
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doWholePhoneVerify onReqFailed");
        if (mListener.get() != null) {
            mListener.get().onRecognizeFailed(faceId, AppStrings.getString(StringIds.net_connect_overtime), 271378437);
        }
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        ChainReporter startReporter = ChainReporter.newInstance();
        startReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, 271378437, 2, errorMsg, elapsedCost, "face_error");
        startReporter.markStartTime();
        startReporter.reportAsync();
    }

    /**
     * Unlike the 1:N builder, this always sends order number and fee. It takes the scene straight
     * from AppRuntimeWrapper, without the FastPay or SelfCashier overrides.
     */
    public final WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData buildWholeVerifyBusData(CodeParams params, String traceId, String wholePhone) {
        XlogHelper.logDebug("BelveLioRecognizeManager", "getWholeVerifyBusData tradeNo:" + params.getOutTradeNo() + " totalFee:" + params.getTotalFee());
        WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData.Builder busDataBuilder = WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData.newBuilder()
                .setExtVerifySid(ByteString.copyFromUtf8(extVerifySid == null ? "" : extVerifySid))
                .setAuthinfo(ByteString.copyFromUtf8(params.getAuthInfo() == null ? "" : params.getAuthInfo()));
        AppRuntimeWrapper.getInstance();
        WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData busData = busDataBuilder
                .setBusinessScene(AppRuntimeWrapper.getBusinessScene(params))
                .setOutTradeNo(ByteString.copyFromUtf8(params.getOutTradeNo() != null ? params.getOutTradeNo() : ""))
                .setWholePhoneNum(ByteString.copyFromUtf8(wholePhone == null ? "" : wholePhone))
                .setSessionId(ByteString.copyFromUtf8(SessionManager.getSessionId()))
                .setTotalFee(params.getTotalFee())
                .setTraceId(ByteString.copyFromUtf8(traceId != null ? traceId : ""))
                .setStartMode(getStartMode())
                .setNeedQueryMember(isNeedQueryMember(params))
                .setReqMktMemberJson(CardMemberRequest.buildCardRequestBytes(params))
                .build();
        XlogHelper.logDebug("BelveLioRecognizeManager", "getWholeVerifyBusData sessionId: " + SessionManager.getSessionId() + " traceId: " + traceId);
        return busData;
    }

    /**
     * Parses a whole-phone reply with the same return-code switch as the 1:N parser. Success
     * builds a user that never asks for a confirm. On EXT_VERIFY, a FacePin type asks for the PIN,
     * and for the remaining types the branch only reports and returns.
     */
    public final void parseWholePhoneResponse(boolean isTdi, GeneratedMessage data, WxPayTdiInterface.RecognizeUserWithWholePhoneNumReqBusinessData busData, CodeParams params, CodeParams unusedParams, String traceId, long startTime, long startElapsedTime) {
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doWholePhoneVerify onReqSuccess");
        long timeCost = System.currentTimeMillis();
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        try {
            WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData resp = WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData.parseFrom(data.toByteArray());
            String returnCode;
            String promptMsg;
            int errorCodeInt;
            String resultString;
            if (resp != null) {
                returnCode = resp.getReturnCode().toStringUtf8();
                String errorMsg = resp.getReturnMsg().toStringUtf8();
                String errorCodeStr = "" + resp.getErrCode();
                XlogHelper.logDebug("BelveLioRecognizeManager", "doWholePhoneVerify onReqSuccess retCode:" + returnCode + " retMsg:" + errorMsg + " errorCode" + errorCodeStr);
                errorCodeInt = ConvertUtils.toIntOrDefault(errorCodeStr, Integer.MIN_VALUE);
                if (resp.getPromptMsg() != null && !TextUtils.isEmpty(resp.getPromptMsg().toStringUtf8())) {
                    promptMsg = resp.getPromptMsg().toStringUtf8();
                    XlogHelper.logDebug("BelveLioRecognizeManager", "doWholePhoneVerify promptMsg: " + promptMsg);
                } else {
                    promptMsg = "";
                }
                if (TextUtils.equals(returnCode, "SUCCESS")) {
                    if (resp.getFaceCode() != null && !TextUtils.isEmpty(resp.getFaceCode().toStringUtf8())) {
                        String faceSid = resp.getFaceSid() != null ? resp.getFaceSid().toStringUtf8() : "";
                        String token = resp.getFaceCode().toStringUtf8();
                        boolean sameUser = resp.getSameUser();
                        ChainReporter startReporter = ChainReporter.newInstance();
                        startReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, ConvertUtils.toIntOrDefault(errorCodeStr, Integer.MIN_VALUE), 0, PayErrorMessages.errorCodeToMessage(returnCode), elapsedCost, "face_run");
                        startReporter.setExtValue2(resp.toString());
                        startReporter.markStartTime();
                        startReporter.reportAsync();
                        // The confirm flag is fixed at false, so a user identified by the full
                        // phone number never sees the confirm dialog.
                        doFaceLogin(RecognizeResult.createBelvelioUserFromWholePhoneNumRespResp(params, faceId, false, resp));
                        return;
                    }
                } else {
                    if (isQrCodeExtVerify(returnCode, resp == null ? null : resp.getExtVerifyType())) {
                        XlogHelper.logInfo("BelveLioRecognizeManager", "doWholePhoneVerify trigger qrcode ext verify");
                        if (mListener != null && mListener.get() != null) {
                            RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage = RiskFaceCheckParam.RiskFaceTdiDataPackage.createRiskFaceData(resp, getStartMode(), AppRuntimeWrapper.getBusinessScene(params));
                            if (dataPackage != null && dataPackage.isValid()) {
                                XlogHelper.logInfo("BelveLioRecognizeManager", "data package = " + dataPackage.toString());
                                mListener.get().onRiskFaceCheck(dataPackage);
                                return;
                            }
                            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "dataPackage is null or invalid");
                            return;
                        }
                        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "listener is null!");
                        return;
                    }
                    if (TextUtils.equals(returnCode, "EXT_VERIFY")) {
                        if (resp.getExtVerifySid() != null && !TextUtils.isEmpty(resp.getExtVerifySid().toStringUtf8())) {
                            extVerifySid = resp.getExtVerifySid().toStringUtf8();
                            if (mListener.get() != null) {
                                RecognizeListener listener = mListener.get();
                                if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_QrCode) {
                                    listener.onStateChanged(RECOGNIZE_STATE.QRCODE_VERIFY, new RecognizeResult(faceId, traceId, null, null, null, "", "FAIL", String.valueOf(resp.getErrCode()), "", (int) resp.getErrCode(), WxPayTdiInterface.PagePromptMsg.newBuilder().build()));
                                } else if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_FacePin) {
                                    listener.onFacePinVerify(resp.getPinRsaInfo(), resp.getUserInfo());
                                }
                                ChainReporter extVerifyReporter = ChainReporter.newInstance();
                                extVerifyReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, 271378520, 2, "1:N支付失败，降级手机号加验", elapsedCost, "face_run");
                                extVerifyReporter.setExtValue2(resp.toString());
                                extVerifyReporter.markStartTime();
                                extVerifyReporter.reportAsync();
                                return;
                            }
                        }
                    } else if (TextUtils.equals(returnCode, "NOT_REGISTER")) {
                        // Unlike the 1:N and part-phone parsers, this branch needs only a live
                        // listener, not a non-null code data key.
                        if (mListener.get() != null) {
                            boolean sameUser = resp.getSameUser();
                            String faceSid = resp.getFaceSid().toStringUtf8();
                            String codeDataKey = resp.getCodeDataKey().toStringUtf8();
                            WxPayTdiInterface.UserInfo userInfo = resp.getUserInfo();
                            RegisterParams registerParams = new RegisterParams(params, resp.getPagePromptMsg(), resp.getPromptMsg().toStringUtf8(), codeDataKey);
                            notifyRegister(isTdi, faceId, faceSid, userInfo, sameUser, registerParams, promptMsg, errorCodeInt);
                            ChainReporter registerReporter = ChainReporter.newInstance();
                            registerReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, errorCodeInt, 271378561, PayErrorMessages.errorCodeToMessage(returnCode), elapsedCost, "face_run");
                            registerReporter.setExtValue2(resp.toString());
                            registerReporter.markStartTime();
                            registerReporter.reportAsync();
                            return;
                        }
                    } else if (TextUtils.equals(returnCode, "FAIL")) {
                        String failCode = resp.getFailCode().toStringUtf8();
                        promptMsg = resp.getPromptMsg().toStringUtf8();
                        if (TextUtils.equals(failCode, "RISK_BLOCK") || TextUtils.equals(failCode, "FACE_PIN_LIMIT")) {
                            String message = !TextUtils.isEmpty(promptMsg) ? promptMsg : "请使用扫码支付";
                            mListener.get().onPromptMessage(message, "" + errorCodeStr);
                            return;
                        }
                        if (TextUtils.equals(failCode, "FACE_PIN_ERROR")) {
                            String message = !TextUtils.isEmpty(promptMsg) ? promptMsg : "口令不正确，请重新输入";
                            mListener.get().onMessageWithDetail(message, "" + errorCodeStr);
                            return;
                        }
                    }
                }
                resultString = resp.toString();
            } else {
                promptMsg = "";
                returnCode = "";
                resultString = "";
                errorCodeInt = 0;
            }
            XlogHelper.logDebug("BelveLioRecognizeManager", "doWholePhoneVerify onReqSuccess, need get face again!");
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, promptMsg, errorCodeInt);
            }
            ChainReporter errorReporter = ChainReporter.newInstance();
            errorReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, errorCodeInt, 271378501, PayErrorMessages.errorCodeToMessage(returnCode), elapsedCost, "face_run");
            errorReporter.setExtValue2(resultString);
            errorReporter.markStartTime();
            errorReporter.reportAsync();
        } catch (Exception e) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", android.util.Log.getStackTraceString(e));
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, "", 271378440);
            }
            StatisticReporter.reportItem("face.app.facerecog.error.count");
            ChainReporter mediaReporter = ChainReporter.newInstance();
            mediaReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.getdata" : "faceapp.facecode.getdata", traceId, 271378440, 2, e.getMessage(), elapsedCost, "face_error");
            mediaReporter.setExtValue2(data.toString());
            mediaReporter.markStartTime();
            mediaReporter.reportAsync();
            sendReportImmediate();
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doWholePhoneVerify 参数解析错误:271378440");
        }
    }

    /**
     * Sends the partial phone number that answers a PART_PHONE_VERIFY state. A new nonce traceId
     * and the stored extVerifySid go with it. Null params end with a log line only.
     */
    public void doPartPhoneVerify(final boolean isTdi, final CodeParams params, String partPhone) {
        if (params == null) {
            XlogHelper.logDebug("BelveLioRecognizeManager", "doPartPhoneVerify,params is null!");
            return;
        }
        XlogHelper.logDebug("BelveLioRecognizeManager", "doPartPhoneVerify isTdi: " + isTdi + " tradeNo: " + params.getOutTradeNo() + " totalFee: " + params.getTotalFee());
        final long startTime = System.currentTimeMillis();
        final long startElapsedTime = SystemClock.elapsedRealtime();
        final String traceId = StringUtils.generateNonce(16);
        final WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData busData = buildPartVerifyBusData(params, traceId, partPhone);
        ReqCallback<GeneratedMessage> callback = new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                BelveLioRecognizeManager.this.parsePartPhoneResponse(isTdi, data, busData, params, params, traceId, startTime, startElapsedTime);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                BelveLioRecognizeManager.this.onPartPhoneFailed(isTdi, errorMsg, traceId, startElapsedTime);
            }
        };
        requestClient.sendStatus(busData.toByteArray(), callback);
    }

    /**
     * A null extVerifySid is set to "" here, which also changes the stored field for later
     * requests.
     */
    public final WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData buildPartVerifyBusData(CodeParams params, String traceId, String partPhone) {
        XlogHelper.logDebug("BelveLioRecognizeManager", "getPartVerifyBusData tradeNo:" + params.getOutTradeNo() + " totalFee:" + params.getTotalFee());
        if (extVerifySid == null) {
            extVerifySid = "";
        }
        WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData.Builder busDataBuilder = WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData.newBuilder()
                .setExtVerifySid(ByteString.copyFromUtf8(this.extVerifySid == null ? "" : this.extVerifySid))
                .setAuthinfo(ByteString.copyFromUtf8(params.getAuthInfo() == null ? "" : params.getAuthInfo()));
        AppRuntimeWrapper.getInstance();
        WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData busData = busDataBuilder
                .setBusinessScene(AppRuntimeWrapper.getBusinessScene(params))
                .setOutTradeNo(ByteString.copyFromUtf8(params.getOutTradeNo() != null ? params.getOutTradeNo() : ""))
                .setPartPhoneNum(ByteString.copyFromUtf8(partPhone == null ? "" : partPhone))
                .setSessionId(ByteString.copyFromUtf8(SessionManager.getSessionId()))
                .setTotalFee(params.getTotalFee())
                .setTraceId(ByteString.copyFromUtf8(traceId != null ? traceId : ""))
                .setStartMode(getStartMode())
                .setNeedQueryMember(isNeedQueryMember(params))
                .setReqMktMemberJson(CardMemberRequest.buildCardRequestBytes(params))
                .build();
        XlogHelper.logDebug("BelveLioRecognizeManager", "getPartVerifyBusData sessionId: " + SessionManager.getSessionId() + " traceId: " + traceId);
        return busData;
    }

    /**
     * Parses a part-phone reply. Unlike the whole-phone parser, a follow-up PartPhoneNum or
     * WholePhoneNum type moves to the matching state and passes a user built from this reply, plus
     * the server's page prompt. So the next step keeps what this one learned.
     */
    public final void parsePartPhoneResponse(boolean isTdi, GeneratedMessage data, WxPayTdiInterface.RecognizeUserWithPartPhoneNumReqBusinessData busData, CodeParams params, CodeParams unusedParams, String traceId, long startTime, long startElapsedTime) {
        long timeCost = System.currentTimeMillis();
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        try {
            WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData response = WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData.parseFrom(data.toByteArray());
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doPartPhoneVerify onReqSuccess ");
            String retCode;
            String promptMsg;
            int errorCodeInt;
            String resultString;
            if (response != null) {
                WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData resp = response;
                retCode = resp.getReturnCode().toStringUtf8();
                String retMsg = resp.getReturnMsg().toStringUtf8();
                String errorCode = "" + resp.getErrCode();
                XlogHelper.logDebug("BelveLioRecognizeManager", "doPartPhoneVerify onReqSuccess retCode:" + retCode + "retMsg:" + retMsg + "errorCode" + errorCode);
                errorCodeInt = ConvertUtils.toIntOrDefault(errorCode, Integer.MIN_VALUE);
                if (resp.getPromptMsg() == null || TextUtils.isEmpty(resp.getPromptMsg().toString())) {
                    promptMsg = "";
                } else {
                    promptMsg = resp.getPromptMsg().toStringUtf8();
                    XlogHelper.logDebug("BelveLioRecognizeManager", "doPartPhoneVerify promptMsg: " + promptMsg);
                }
                if (TextUtils.equals(retCode, "SUCCESS")) {
                    if (resp.getFaceCode() != null && !TextUtils.isEmpty(resp.getFaceCode().toStringUtf8())) {
                        ChainReporter chainReporter = ChainReporter.newInstance();
                        // Part-phone results are reported under the verify-phone key, not the
                        // get-data key used by the other two parsers.
                        String name = isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone";
                        int parsedErrorCode = ConvertUtils.toIntOrDefault(errorCode, Integer.MIN_VALUE);
                        String code = PayErrorMessages.errorCodeToMessage(retCode);
                        chainReporter.setFullInfo(name, traceId, parsedErrorCode, 0, code, elapsedCost, "face_run");
                        chainReporter.setExtValue2(resp.toString());
                        chainReporter.markStartTime();
                        chainReporter.reportAsync();
                        doFaceLogin(RecognizeResult.createBelvelioUserFromPartPhoneNumRespResp(params, faceId, false, resp));
                        return;
                    }
                } else {
                    if (isQrCodeExtVerify(retCode, resp == null ? null : resp.getExtVerifyType())) {
                        XlogHelper.logInfo("BelveLioRecognizeManager", "doPartPhoneVerify trigger qrcode ext verify");
                        if (mListener != null && mListener.get() != null) {
                            WxPayTdiInterface.StartMode mode = getStartMode();
                            AppRuntimeWrapper.getInstance();
                            RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage = RiskFaceCheckParam.RiskFaceTdiDataPackage.createRiskFaceData(resp, mode, AppRuntimeWrapper.getBusinessScene(params));
                            if (dataPackage != null && dataPackage.isValid()) {
                                XlogHelper.logInfo("BelveLioRecognizeManager", "data package = " + dataPackage.toString());
                                mListener.get().onRiskFaceCheck(dataPackage);
                                return;
                            }
                            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "dataPackage is null or invalid");
                            return;
                        }
                        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "listener is null!");
                        return;
                    }
                    if (TextUtils.equals(retCode, "EXT_VERIFY")) {
                        if (resp.getExtVerifySid() != null && !TextUtils.isEmpty(resp.getExtVerifySid().toStringUtf8())) {
                            this.extVerifySid = resp.getExtVerifySid().toStringUtf8();
                            // FacePin is checked first, so the listener's PIN screen opens before
                            // any state change. In that case no report is sent.
                            if (resp != null && resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_FacePin) {
                                if (mListener.get() != null) {
                                    mListener.get().onFacePinVerify(resp.getPinRsaInfo(), resp.getUserInfo());
                                    return;
                                }
                            } else if (mListener.get() != null) {
                                RecognizeListener recognizeListener = mListener.get();
                                if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_PartPhoneNum) {
                                    RecognizeResult belvelioUser = new RecognizeResult(faceId, traceId, RecognizeResult.createBelvelioUserFromPartPhoneNumRespResp(params, this.faceId, false, resp), null, null, "", "FAIL", String.valueOf(resp.getErrCode()), "", (int) resp.getErrCode(), resp.getPagePromptMsg());
                                    recognizeListener.onStateChanged(RECOGNIZE_STATE.PART_PHONE_VERIFY, belvelioUser);
                                } else if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_WholePhoneNum) {
                                    RecognizeResult belvelioUser = new RecognizeResult(faceId, traceId, RecognizeResult.createBelvelioUserFromPartPhoneNumRespResp(params, this.faceId, false, resp), null, null, "", "FAIL", String.valueOf(resp.getErrCode()), "", (int) resp.getErrCode(), resp.getPagePromptMsg());
                                    recognizeListener.onStateChanged(RECOGNIZE_STATE.WHOLE_PHONE_VERIFY, belvelioUser);
                                } else if (resp.getExtVerifyType() == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_FacePin) {
                                    recognizeListener.onFacePinVerify(resp.getPinRsaInfo(), resp.getUserInfo());
                                }
                                ChainReporter chainReporter = ChainReporter.newInstance();
                                chainReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone", traceId, 271378520, 2, "1:N支付失败，降级手机号加验", elapsedCost, "face_run");
                                chainReporter.setExtValue2(resp.toString());
                                chainReporter.markStartTime();
                                chainReporter.reportAsync();
                                return;
                            }
                        }
                    } else if (TextUtils.equals(retCode, "NOT_REGISTER")) {
                        if (resp.getCodeDataKey() != null && mListener.get() != null) {
                            boolean sameUser = resp.getSameUser();
                            WxPayTdiInterface.UserInfo userInfo = resp.getUserInfo();
                            RegisterParams registerParams = new RegisterParams(params, resp.getPagePromptMsg(), resp.getPromptMsg().toStringUtf8(), resp.getCodeDataKey().toStringUtf8());
                            notifyRegister(isTdi, faceId, resp.getFaceSid().toStringUtf8(), userInfo, sameUser, registerParams, promptMsg, errorCodeInt);
                            ChainReporter chainReporter = ChainReporter.newInstance();
                            chainReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone", traceId, errorCodeInt, 271378561, PayErrorMessages.errorCodeToMessage(retCode), elapsedCost, "face_run");
                            chainReporter.setExtValue2(resp.toString());
                            chainReporter.markStartTime();
                            chainReporter.reportAsync();
                            return;
                        }
                    } else if (TextUtils.equals(retCode, "FAIL")) {
                        String failCode = resp.getFailCode().toStringUtf8();
                        promptMsg = resp.getPromptMsg().toStringUtf8();
                        if (TextUtils.equals(failCode, "RISK_BLOCK") || TextUtils.equals(failCode, "FACE_PIN_LIMIT")) {
                            String message = !TextUtils.isEmpty(promptMsg) ? promptMsg : "请使用扫码支付";
                            mListener.get().onPromptMessage(message, "" + errorCode);
                            return;
                        }
                        if (TextUtils.equals(failCode, "FACE_PIN_ERROR")) {
                            String message = !TextUtils.isEmpty(promptMsg) ? promptMsg : "口令不正确，请重新输入";
                            mListener.get().onMessageWithDetail(message, "" + errorCode);
                            return;
                        }
                    }
                }
                resultString = resp.toString();
            } else {
                promptMsg = "";
                retCode = "";
                resultString = "";
                errorCodeInt = 0;
            }
            XlogHelper.logDebug("BelveLioRecognizeManager", "doPartPhoneVerify onReqSuccess, need get face again!");
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, promptMsg, errorCodeInt);
            }
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone", traceId, errorCodeInt, 271378501, PayErrorMessages.errorCodeToMessage(retCode), elapsedCost, "face_run");
            chainReporter.setExtValue2(resultString);
            chainReporter.markStartTime();
            chainReporter.reportAsync();
        } catch (Exception e) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", android.util.Log.getStackTraceString(e));
            if (mListener.get() != null) {
                mListener.get().onRecognizeFailed(faceId, "", 271378440);
            }
            StatisticReporter.reportItem("face.app.facerecog.error.count");
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone", traceId, 271378440, 2, e.getMessage(), elapsedCost, "face_error");
            chainReporter.setExtValue2(data.toString());
            chainReporter.markStartTime();
            chainReporter.reportAsync();
            sendReportImmediate();
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doPartPhoneVerify 参数解析错误:271378440");
        }
    }

    /**
     * Uses the same timeout text and code as the other failure paths, reported under the
     * verify-phone key.
     */
    public final void onPartPhoneFailed(boolean isTdi, String errorMsg, String traceId, long startElapsedTime) {
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "doPartPhoneVerify onReqFailed");
        if (mListener.get() != null) {
            mListener.get().onRecognizeFailed(faceId, AppStrings.getString(StringIds.net_connect_overtime), 271378437);
        }
        int elapsedCost = (int) (SystemClock.elapsedRealtime() - startElapsedTime);
        ChainReporter startReporter = ChainReporter.newInstance();
        startReporter.setFullInfo(isTdi ? "faceapp.tdi.facecode.obnverifyphone" : "faceapp.facecode.obnverifyphone", traceId, 271378437, 2, errorMsg, elapsedCost, "face_error");
        startReporter.markStartTime();
        startReporter.reportAsync();
    }

    /**
     * Show gives true and Hide gives false. Any other value, including one the enum adds later,
     * also gives true.
     */
    public static boolean isNeedConfirm(WxPayTdiInterface.ShowConfirmPayDlg showConfirmPayDlg) {
        XlogHelper.logInfo("BelveLioRecognizeManager", "[isNeedConfirm] showConfirmPayDlg=" + showConfirmPayDlg);
        if (showConfirmPayDlg == WxPayTdiInterface.ShowConfirmPayDlg.kShowConfirmPayDlg_Show) {
            return true;
        }
        return showConfirmPayDlg != WxPayTdiInterface.ShowConfirmPayDlg.kShowConfirmPayDlg_Hide;
    }

    /**
     * Member lookup is requested only in an advanced mode, and never for consume-face-code trades.
     */
    public static boolean isNeedQueryMember(CodeParams params) {
        return GlobalSettings.isAnyAdvancedMode() && !params.isConsumeFaceCode();
    }

    /**
     * Asks the server for the status of the QR-code check. The caller supplies the request
     * builder, and its traceId is always replaced with a new nonce. A null builder fails at once
     * through onQrCodeStatusFailed.
     */
    public void doGetQRCodeStatus(final boolean isTdi, WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.Builder builder) {
        if (builder == null) {
            XlogHelper.logErrorMessage("BelveLioRecognizeManager", "[doGetQRCodeStatus] empty input param");
            if (mListener != null && mListener.get() != null) {
                mListener.get().onQrCodeStatusFailed("input param is empty");
            }
            return;
        }
        builder.setTraceId(ByteString.copyFromUtf8(StringUtils.generateNonce(16)));
        WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData busData = builder.build();
        XlogHelper.logDebug("BelveLioRecognizeManager", "[doGetQRCodeStatus] reqParam = " + busData.toString());
        ReqCallback<GeneratedMessage> callback = new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                BelveLioRecognizeManager.this.handleQrCodeResponse(isTdi, data);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                BelveLioRecognizeManager.this.notifyQrCodeFailed(isTdi, errorMsg);
            }
        };
        requestClient.sendCommand(busData.toByteArray(), callback);
    }

    /**
     * Delivers the parsed QR status to the listener. Null data and parse errors each fail with
     * their own fixed message. A successful parse with no live listener is dropped without a log
     * line.
     */
    public final void handleQrCodeResponse(boolean isTdi, GeneratedMessage data) {
        try {
            if (data != null) {
                WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData respBusData = WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData.parseFrom(data.toByteArray());
                if (respBusData != null && mListener != null && mListener.get() != null) {
                    RecognizeListener listener = mListener.get();
                    listener.onQrCodeStatus(respBusData);
                }
            } else {
                XlogHelper.logErrorMessage("BelveLioRecognizeManager", "[doGetQRCodeStatus] result is empty");
                if (mListener != null && mListener.get() != null) {
                    mListener.get().onQrCodeStatusFailed("result is empty");
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("BelveLioRecognizeManager", "[doGetQRCodeStatus] error happens", ex);
            if (mListener != null && mListener.get() != null) {
                mListener.get().onQrCodeStatusFailed("parsing error with exp");
            }
        }
    }

    public final void notifyQrCodeFailed(boolean isTdi, String errorMsg) {
        XlogHelper.logErrorMessage("BelveLioRecognizeManager", "[doGetQRCodeStatus] onReqFailed");
        if (mListener != null && mListener.get() != null) {
            mListener.get().onQrCodeStatusFailed(errorMsg);
        }
    }

    /**
     * Resumes a suspended 1:N flow. true replays the cached reply through the normal parser, and
     * false reports the cached error as a timeout. isTdi comes from the "istdi" preference, not
     * from the original call. The cache is always cleared afterwards, so a second call, or a true
     * after a failed upload, does nothing.
     */
    public void doCallbackContinue(boolean isSuccess) {
        XlogHelper.logDebug("BelveLioRecognizeManager", "doCallbackContinue isSuccess: " + isSuccess);
        boolean isTdi = SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", true);
        if (isSuccess) {
            if (isCbCached()) {
                parseFaceRecognizeResponse(isTdi, this.cachedMessage, this.cachedReqData, this.cachedParams, this.cachedTraceId, this.cachedContinueDirectly, this.cachedElapsedCost, false);
            }
        } else if (!TextUtils.isEmpty(this.cachedErrorMsg)) {
            notifyNetworkTimeout(isTdi, this.cachedErrorMsg);
        }
        clearCachedCb();
    }

    /**
     * Resets every cached field. The empty traceId alone is enough to make isCbCached false.
     */
    public void clearCachedCb() {
        XlogHelper.logInfo("BelveLioRecognizeManager", "clearCachedCb");
        this.cachedReqData = null;
        this.cachedMessage = null;
        this.cachedParams = null;
        this.cachedTraceId = "";
        this.cachedContinueDirectly = false;
        this.cachedElapsedCost = 0;
        this.cachedErrorMsg = "";
    }

    /**
     * Maps the string code: "1" becomes AuthCode, "0" or "-1" becomes FaceToken, and anything
     * else, including null, becomes None.
     */
    public static WxPayTdiInterface.FaceCodeType toFaceCodeType(String faceCodeType) {
        if (TextUtils.equals(faceCodeType, "1")) {
            return WxPayTdiInterface.FaceCodeType.kFaceCodeType_AuthCode;
        }
        if (TextUtils.equals(faceCodeType, "0") || TextUtils.equals(faceCodeType, "-1")) {
            return WxPayTdiInterface.FaceCodeType.kFaceCodeType_FaceToken;
        }
        return WxPayTdiInterface.FaceCodeType.kFaceCodeType_None;
    }

    /**
     * Expects non-null live info. Its only caller, buildRecognizeUserBusData, receives info that
     * doFaceRecognize and doRecognizeWithPhone have already null-checked.
     */
    public static WxPayTdiInterface.EncryptFaceImageInfo buildEncryptFaceImageInfo(PipelineCommon.EncryptLiveInfo encryptLiveInfo) {
        return WxPayTdiInterface.EncryptFaceImageInfo.newBuilder()
                .setVersion(encryptLiveInfo.getEncryptVersion())
                .setTimestamp(encryptLiveInfo.getSignTimeStamp())
                .setSignature(encryptLiveInfo.getSignResultData()).build();
    }

    /**
     * Shared by all three parsers for NOT_REGISTER replies. It records an "open_facepay" login and
     * wraps the register params for payment. In TDI mode it runs a faceLogin first, and onRegister
     * fires whether the login succeeds or not, with a null login response on failure.
     */
    public void notifyRegister(boolean isTdi, final String faceId, final String faceSid, final WxPayTdiInterface.UserInfo serverInfo, final boolean sameUser, RegisterParams params, final String promptMsg, final int errorCode) {
        WxpayLoginKeeper.getInstance().addLogin("open_facepay");
        final PaymentParams payingInfo = new PaymentParams(true, false, params, null, null, null);
        XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {" + payingInfo.getPayingActivityInfo() + "}");
        if (isTdi) {
            TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiApiProto.TdiLoginResponse>() {
                @Override
                public void onReqSuccess(TdiApiProto.TdiLoginResponse data) {
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onRegister(new BelvelioUser(faceId, serverInfo, faceSid, data, true, sameUser, payingInfo), promptMsg, errorCode);
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onRegister(new BelvelioUser(faceId, serverInfo, faceSid, null, true, sameUser, payingInfo), promptMsg, errorCode);
                    }
                }
            });
        } else if (mListener != null && mListener.get() != null) {
            mListener.get().onRegister(new BelvelioUser(faceId, serverInfo, faceSid, null, true, sameUser, payingInfo), promptMsg, errorCode);
        }
    }

    /**
     * True only when both the return code is EXT_VERIFY and the type is QrCode. Each parser calls
     * it before its plain EXT_VERIFY branch.
     */
    public final boolean isQrCodeExtVerify(String retCode, WxPayTdiInterface.FaceExtVerifyType type) {
        return TextUtils.equals(retCode, "EXT_VERIFY")
                && type == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_QrCode;
    }

    /**
     * Resets the session state but leaves the listener reference in place. setListener replaces
     * that reference right after calling this.
     */
    public void clear() {
        XlogHelper.logInfo("BelveLioRecognizeManager", "clear");
        faceId = "";
        extVerifySid = "";
        clearCachedCb();
    }

    /**
     * Lets a caller set the sid for the next whole-phone or part-phone request. A null value is
     * sent as "" by both builders.
     */
    public void setExtVerifySid(String extVerifySid) {
        this.extVerifySid = extVerifySid;
    }
}
