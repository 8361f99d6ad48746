/*
 * Coordinates a face-recognition payment screen: it starts 1:N recognition, receives the recognize
 * manager's callbacks, and turns each outcome into user data, dialogs, reports and broadcasts
 * through the activity. Results branch by return code into login, registration, phone or PIN
 * checks, or a QR-code risk check. That check stores riskParams, renders the code on a worker
 * thread and polls its status a second apart through one shared runnable, until a final status or
 * the failure limit. doQueryPayResult starts the payment query, and the pay-result callbacks show
 * the success dialog, coupon or error. Start methods other than startRawRecognize reset
 * per-attempt state first.
 */
package app.facepay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.tencent.ilink.tdi.TdiApiProto.TdiLoginResponse;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.KeyWrapper;
import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.belvelio.deamon.WxHeartBeatService;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager.RECOGNIZE_STATE;
import com.tencent.belvelio.model.FacePayDelayConfig;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.BUTTON_STYLE;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.DIALOG_MODE;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.PAGE_MODE;
import com.tencent.belvelio.protocol.WxPayTdiInterface.FaceExtVerifyType;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GenUnionIdReqBusinessData;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GenUnionIdRespBusinessData;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GetMktActivityInfoResp;
import com.tencent.belvelio.protocol.WxPayTdiInterface.OpenFacePayReqBusinessData;
import com.tencent.belvelio.protocol.WxPayTdiInterface.PinRsaInfo;
import com.tencent.belvelio.protocol.WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData;
import com.tencent.belvelio.protocol.WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData;
import com.tencent.belvelio.protocol.WxPayTdiInterface.RsaInfo;
import com.tencent.belvelio.protocol.WxPayTdiInterface.UserInfo;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;

import d.d.v.callback.MemberAuthTypeCallback;
import app.device.control.DelayPayManager;
import app.device.control.FacePayTexts;
import app.device.control.FaceResultMapper;
import app.device.control.MemberResultManager;
import app.device.control.UiConfig;
import app.face.pipeline.FaceStatusController;
import face.engine.FaceEngine;
import app.report.FunctionReport;
import coupon.anim.CouponAnimCallback;
import coupon.anim.CouponUtil;
import coupon.anim.CouponWindowManager;
import app.card.json.CardMemberRequest;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.frontscreen.model.ButtonAction;
import identity.IdentityResult;
import d.d.v.log.XlogHelper;
import app.face.model.FaceSessionParams;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.tts.LogUploadModel;
import app.tts.TTSEngine;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.query.PayResultManager;
import app.wxpay.userinfo.WxUserInfo;
import app.location.ReqCallback;
import app.protocol.sign.TdiSessionManager;
import app.protocol.sign.WxpayLoginKeeper;
import app.proxy.AppModuleProxy;
import app.proxy.InformalModuleProxy;
import app.proxy.LposModuleProxy;
import facepay.lib.app.raw.OnRawRecognizeListener;
import facepay.lib.app.raw.RawRecognizeCallback;
import facepay.lib.app.raw.RawRecognizeSession;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import report.function.FunctionReportImpl;
import app.page.PageManager;
import app.face.session.SessionManager;
import d.d.v.featureconv.IdentityStore;
import app.device2.ConvertUtils;
import app.device2.CryptoUtil;
import app.device2.ScreenUtil;
import app.device2.TimeStampTracker;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import config.store.ConfigStore;
import app.facepay.result.FacePayResult;
import com.tencent.belvelio.localreco.LocalRecoOfflineController;
import face.onevsn.session.RecognizeStateMachine;
import app.resources.DimenRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the recognize manager, pay-result and raw-recognize listener interfaces, so one
 * instance receives the callbacks of a payment attempt. Most public fields are per-attempt state
 * written by one callback and read by a later one, and resetState clears the user-related part of
 * it.
 */
public class BelveLioPresenterImpl extends PresenterBase implements BelveLioRecognizeManager.OnRecognizeListener, PayResultManager.PayResultListener, OnRawRecognizeListener {
    static final String TAG = "BelveLioPresenterImpl";
    /**
     * Every UI step goes through this activity. Callbacks can arrive after it has started
     * finishing, so most methods check isFinishing or ActivityUtil.isActivityAlive before touching
     * it.
     */
    public final BelveLioBaseActivity activity;
    /**
     * Built in initParams from the configured face auth type; getErrorMessage falls back to a
     * fixed text while it is still null.
     */
    public FacePayTexts errorTextProvider;
    /**
     * Set by handleRecognizeSuccess to the logged-in user and passed to buildRecognizeParams;
     * resetState does not clear it.
     */
    @Deprecated
    public BelvelioUser faceUser;
    /**
     * Payment parameters of the current attempt, written by each start method and by setPayParams.
     * isPhoneSceneReady requires it to be non-null before a phone-number retry.
     */
    public FacePayResult facePayResult;
    /**
     * The PIN the backend last rejected, recorded in onMessageWithDetail.
     */
    public String lastPinCode;
    /**
     * Face code taken from the login's payment params. It is reset to "" by resetState and before
     * an LPOS jump, and handed to buildRecognizeParams.
     */
    @Deprecated
    public String prefetchedFaceCode;
    /**
     * Raw map built by FaceResultMapper after a login. resetState empties it in place rather than
     * dropping it, so it is null only until handleRecognizeSuccess first builds it.
     */
    public HashMap extraInfo;
    /**
     * RSA material from the last onPinVerify, which confirmPinCallback needs to wrap the entered
     * PIN; while it is null, confirmPinCallback only logs.
     */
    public RsaInfo rsaInfo;
    public PaymentCallback recognizeCallback;
    /** The running 1:N recognition: the backend's reply holds its callback weakly. */
    public RecognizeStateMachine recognizeStateMachine;
    /**
     * Created once in the constructor; PIN prompts and PIN errors are rendered through it.
     */
    public FacePresenterView resultView;
    /**
     * Login response from the last login or registration. It is null when the extra face login
     * failed or was not made.
     */
    public TdiLoginResponse loginResponse;
    /**
     * Set by onPaySuccess before the success dialog is built, and nulled by onPayError.
     * showSuccessDialog and showCouponView read it, so they expect onPaySuccess to have run first.
     */
    public PayResultSuccessViewParams payResult;
    /**
     * Key under which this presenter registers with the recognize manager. It is also used to
     * rebuild the user from a QR-code status response.
     */
    public String payUserSign;
    /**
     * Set when a QR-code risk check starts; it holds the reusable request builder and the failure
     * counter. The polling methods return early while it is null.
     */
    public RiskFaceCheckParam riskParams;
    /**
     * Monotonic start time from elapsedRealtime, so wall-clock changes do not skew the time cost
     * reported in onFinishQueryReport or the elapsed start time passed to the LPOS page.
     */
    public final long startElapsedRealtime;
    /**
     * Wall-clock start time, forwarded to the LPOS page next to the monotonic one.
     */
    public long startTimeMillis;
    // 从扫脸用户中获取的信息存放在此
    @Deprecated
    public final WxUserInfo userInfoHolder = new WxUserInfo();
    /**
     * Marketing or member data, taken from the login's prefetched info or from a QR-code status
     * response. It goes into buildRecognizeParams and is cleared by resetState.
     */
    public GetMktActivityInfoResp mktActivityInfo;
    /**
     * When true, the success dialog plays its animation and then returns to face detection instead
     * of offering a coupon.
     */
    public boolean hasMarketingActivity = false;

    /**
     * config comes from the base class constructor, so super must run before initParams, which
     * reads it. Afterwards the status controller fetches payment info for the current payment
     * session.
     */
    public BelveLioPresenterImpl(BelveLioBaseActivity activity, IdentityParams params) {
        super(params);
        this.startElapsedRealtime = SystemClock.elapsedRealtime();
        this.activity = activity;
        this.resultView = new FacePresenterView(this.activity);
        this.startTimeMillis = System.currentTimeMillis();
        initParams();

        FaceStatusController.getInstance().fetchPaymentInfo(PaymentSession.getCurrent().getSessionId());
    }

    /**
     * SDK mode means the configured return page is "1". In that mode a successful payment only
     * shows the page again and skips the success dialog.
     */
    public boolean isSdkMode() {
        return TextUtils.equals(this.config.getRetPage(), "1");
    }

    /**
     * Cancels any queued QR-code status poll so it does not fire after the screen is gone, and
     * resets the delay-pay manager.
     */
    public void releaseResources() {
        XlogHelper.logDebug(TAG, "onDestroy!");
        DelayPayManager.getInstance().reset();
        ThreadManager.getInstance().removeFromMainThread(this.qrCodeStatusRunnable);
    }

    /**
     * IdentityStore.init must run before the three set calls below, which read the account, device
     * and session ids it holds. The heartbeat service, chain reporter and log upload all receive
     * the same three ids.
     */
    public final void initParams() {
        this.errorTextProvider = new FacePayTexts(this.config.getFaceAuthType());

        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, "[onBelvelioCodeParamsInited] mParams:" + this.config);
        }
        XlogHelper.logWarn(TAG, "[onBelvelioCodeParamsInited] faceType:%s", this.config.getFaceCodeType());

        // Seeds the open id from the config; a later login or registration overwrites it.
        this.userInfoHolder.setOpenId(this.config.getOpenId());

        IdentityStore.init(this.config.getMchKey(), this.config.getMchExtra(), this.config.getMchCert());

        // 初始化心跳上报接口参数
        WxHeartBeatService.setMchInfo(IdentityStore.getAccountId(), IdentityStore.getDeviceId(), IdentityStore.getSessionId());

        // 初始化数据上报接口参数
        ChainReporter.initMchParams(IdentityStore.getAccountId(), IdentityStore.getDeviceId(), IdentityStore.getSessionId());

        LogUploadModel.setShopInfo(IdentityStore.getAccountId(), IdentityStore.getDeviceId(), IdentityStore.getSessionId());
    }

    /**
     * Clears the per-attempt user and result data, the recognize manager and the stored member
     * result. The start methods other than startRawRecognize call it before storing the new
     * payment params, so those params survive the reset.
     */
    public void resetState() {
        this.prefetchedFaceCode = "";
        this.userInfoHolder.clear();
        this.facePayResult = null;
        this.payUserSign = "";
        this.mktActivityInfo = null;
        if (this.extraInfo != null) {
            this.extraInfo.clear();
        }
        BelveLioRecognizeManager.getInstance().clear();
        MemberResultManager.getInstance().clearMemberResult(false);
    }

    /**
     * Requests that pending reports go out by sending the local broadcast action
     * send_report_immediate; whatever receives that action does the sending.
     */
    public void sendReportNow() {
        XlogHelper.logInfo(TAG, "sendReportImmediate!");
        LocalBroadcastManager helper = LocalBroadcastManager.getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.setAction("send_report_immediate");
        helper.sendBroadcast(intent);
    }

    /**
     * Returns quietly when the activity is finishing or has no success dialog. Otherwise it clears
     * the dialog mode and lets showMarketingView choose between the marketing path and the coupon
     * path, using the total fee from payResult.
     */
    public final void showSuccessDialog() {
        XlogHelper.logDebug(TAG, "[showSuccessDialog]");
        if (this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logDebug(TAG, "[showSuccessDialog] BelveLioBaseActivity is null!");
            return;
        }
        PaySuccessDialog successDialog = this.activity.getPaySuccessDialog();
        if (successDialog == null) {
            XlogHelper.logDebug(TAG, "[showSuccessDialog] successDialog is null!");
            return;
        }
        this.activity.showDialogMode(DIALOG_MODE.NO);
        showMarketingView(successDialog, this.payResult.getTotalFee());
    }

    /**
     * 展示运营活动
     *
     * @param successDialog 展示成功view
     * @param totalFee      实际支付金额
     */
    public final void showMarketingView(PaySuccessDialog successDialog, long totalFee) {
        // With a marketing activity, the dialog animates and detection restarts. Otherwise the
        // coupon path decides whether to show a coupon before leaving the page.
        XlogHelper.logInfo(TAG, "[showMktView] SDK模式，展示微信结果页，判断是否有运营活动：" + this.hasMarketingActivity);
        if (this.hasMarketingActivity) {
            closeDialogWithDelay(successDialog);
        } else {
            showCouponView(successDialog, totalFee);
        }
    }

    /**
     * Stores the params that isPhoneSceneReady later checks before a phone-number retry.
     */
    public void setPayParams(FacePayResult facePayParams, String payUserSign) {
        this.facePayResult = facePayParams;
        this.payUserSign = payUserSign;
    }

    /**
     * A message of the form "title|body" opens a titled message. Anything else, including null or
     * empty, is only passed to logEvent with the code.
     */
    public final void showErrorDialog(String errMsg, String errCode) {
        if (TextUtils.isEmpty(errMsg) || !errMsg.contains("|")) {
            this.activity.logEvent(errMsg, errCode);
        } else {
            // The -1 limit keeps trailing empty parts, so "Oops|" gives title "Oops" and an empty
            // body; for "A|B|C" only "A" and "B" are used.
            String[] tmpArray = errMsg.split("\\|", -1);
            String errTitle = tmpArray[0];
            errMsg = tmpArray[1];
            this.activity.showMessage(errTitle, errMsg, errCode);
        }
    }

    public void clearRiskParams() {
        this.riskParams = null;
    }

    /**
     * Chooses the call from the recognize state and the entered number: 11 digits in
     * WHOLE_PHONE_VERIFY, 4 digits in PART_PHONE_VERIFY, or a full retry with the phone when
     * isPhoneSceneReady holds. Any other combination, such as 4 digits in WHOLE_PHONE_VERIFY,
     * shows the error hint, as does an empty number.
     */
    public void confirmPhoneNumber() {
        XlogHelper.logInfo(TAG, "[doConfirmPhoneCallback]");
        if (ActivityUtil.isActivityAlive(this.activity)) {
            if (TextUtils.isEmpty(this.userInfoHolder.getPhoneNumTxt())) {
                XlogHelper.logErrorMessage(TAG, "[doConfirmPhoneCallback] mPhoneNumTxt is empty!");
                this.activity.setHintText("271378552");
                return;
            }
            XlogHelper.logErrorMessage(TAG, "[doConfirmPhoneCallback] getRecognizeState: " + this.activity.getRecognizeState());
            // The istdi preference, true by default, is passed on to the recognize manager to
            // select its request path.
            boolean isTdiParam = SharePrefUtils.getBoolean(this.activity, "istdi", true);
            if (isWholePhoneVerify()) {
                BelveLioRecognizeManager.getInstance().doWholePhoneVerify(isTdiParam, this.config, this.userInfoHolder.getPhoneNumTxt());
            } else if (isPartPhoneVerify()) {
                BelveLioRecognizeManager.getInstance().doPartPhoneVerify(isTdiParam, this.config, this.userInfoHolder.getPhoneNumTxt());
            } else if (isPhoneSceneReady()) {
                startRecognizeWithPhone(this.facePayResult, this.payUserSign, this.userInfoHolder.getPhoneNumTxt());
            } else {
                XlogHelper.logErrorMessage(TAG, "[doConfirmPhoneCallback] params have problems");
                this.activity.setHintText("271378552");
            }
        } else {
            XlogHelper.logErrorMessage(TAG, "[doConfirmPhoneCallback] mBelveLioBaseActivity is null!");
        }
    }

    /**
     * Wraps the PIN: the lower-case SHA-256 hex of "salt@pin", then "@" and the timestamp from
     * rsaInfo, encrypted with the RSA public key received in onPinVerify. For salt "s" and PIN
     * "1234" the plaintext is hash("s@1234") + "@" + timestamp. The log shows only whether
     * encryption produced a value.
     */
    public void confirmPinCallback(String pin) {
        if (this.rsaInfo != null) {
            String pwd = KeyWrapper.hashStringBySha256(this.rsaInfo.getUinSalt() + "@" + pin).toLowerCase() + "@" + this.rsaInfo.getTimestamp();
            // The key arrives Base64-encoded; flag 0 is Base64.DEFAULT, and a key that fails to
            // parse skips encryption.
            PublicKey key = CryptoUtil.parseRsaPublicKey(Base64.decode(this.rsaInfo.getRsaPub(), 0));
            if (key != null) {
                String result = CryptoUtil.rsaEncrypt(pwd.getBytes(), key);
                XlogHelper.logInfo(TAG, "pin_rsa:" + (result == null ? "null" : "***"));
            }
            this.rsaInfo.getRsaVersion();
        }
        XlogHelper.logInfo(TAG, "[doConfirmPinCallback] ");
    }

    /**
     * Plays the success animation and hides the page 1800 ms later. The activity and the dialog
     * are checked again inside the runnable because either may be gone by then.
     */
    public final void closeDialogAndNavigate(final PaySuccessDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.playSuccessAnimation();
        // wait animation finished
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && activity.getPaySuccessDialog() != null) {
                    activity.onPageHide();
                }
            }
        }, 1800L);
    }

    /**
     * Same timing as closeDialogAndNavigate, but after the animation it restarts face detection
     * instead of hiding the page; this is the path taken when a marketing activity exists.
     */
    public final void closeDialogWithDelay(final PaySuccessDialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.playSuccessAnimation();
        // wait animation finished
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && activity.getPaySuccessDialog() != null) {
                    activity.onFaceDetectStart();
                }
            }
        }, 1800L);
    }

    /**
     * 展示优惠策略
     *
     * @param successDialog 成功界面
     * @param totalFee      应付金额
     */
    public final void showCouponView(final PaySuccessDialog successDialog, final long totalFee) {
        // Without activity JSON in payResult, or with a fee of zero or less, the page closes at
        // once. Otherwise the loading area is hidden while the coupon window shows, and onClose
        // restores it and closes the page. Any exception while opening the window also falls back
        // to closing.
        final JsonObject activity_json = payResult.getActivityJson();
        if (activity_json == null || totalFee <= 0) {
            closeDialogAndNavigate(successDialog);
            return;
        }
        try {
            successDialog.setLoadingWrapVisibility(View.INVISIBLE);
            TimeStampTracker.getInstance("coupon").printTimeStamp("before show coupon view");
            CouponWindowManager.showCouponView(AppGlobal.getContext(), CouponUtil.getDiscountPrice(activity_json),
                    CouponUtil.getCopywriting(activity_json), new CouponAnimCallback() {
                        @Override
                        public void onOpen() {
                        }

                        @Override
                        public void onAnimationEnd() {
                        }

                        @Override
                        public void onClose() {
                            // The dialog is fetched again from the activity instead of reusing the
                            // captured one, so a finishing activity or a dialog that no longer
                            // exists is skipped.
                            if (activity != null && !activity.isFinishing()) {
                                PaySuccessDialog successDialog = activity.getPaySuccessDialog();
                                if (successDialog != null) {
                                    successDialog.setLoadingWrapVisibility(View.VISIBLE);
                                    closeDialogAndNavigate(successDialog);
                                }
                            }
                            TimeStampTracker.getInstance("coupon").printTimeStamp("coupon view close");
                            int couponStatus = CouponUtil.getStatus(activity_json);
                            // Coupon status 1 or 2 opens a follow-up result window with the paid
                            // fee; for other statuses the flow ends once the page closes.
                            if (couponStatus == 1 || couponStatus == 2) {
                                CouponWindowManager.showCouponResultView(AppGlobal.getContext(), activity_json,
                                        totalFee, null);
                            }
                        }
                    });
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[showCouponView] error:", e);
            closeDialogAndNavigate(successDialog);
        }
    }

    /**
     * Ready only in MEM_PHONE_CONFIRM, RECOGNIZE_SUCCESS or RECOGNIZE_FAIL, with payment params, a
     * non-empty sign and an 11-character number. A 4-digit entry, for example, never qualifies
     * here.
     */
    public final boolean isPhoneSceneReady() {
        boolean isValidStatus = this.activity.getRecognizeState() == RECOGNIZE_STATE.MEM_PHONE_CONFIRM
                || this.activity.getRecognizeState() == RECOGNIZE_STATE.RECOGNIZE_SUCCESS
                || this.activity.getRecognizeState() == RECOGNIZE_STATE.RECOGNIZE_FAIL;
        boolean isValidParams = this.facePayResult != null && !TextUtils.isEmpty(this.payUserSign)
                && this.userInfoHolder.getPhoneNumTxt().length() == 11;
        return isValidStatus && isValidParams;
    }

    /**
     * True only for a non-empty 4-character number while the activity is in PART_PHONE_VERIFY.
     * isWholePhoneVerify below is the same test with 11 characters and WHOLE_PHONE_VERIFY.
     */
    public final boolean isPartPhoneVerify() {
        String phoneNumber = this.userInfoHolder.getPhoneNumTxt();
        return !TextUtils.isEmpty(phoneNumber) && this.activity != null && this.activity.getRecognizeState() == RECOGNIZE_STATE.PART_PHONE_VERIFY && phoneNumber.length() == 4;
    }

    public final boolean isWholePhoneVerify() {
        String phoneNumber = this.userInfoHolder.getPhoneNumTxt();
        return !TextUtils.isEmpty(phoneNumber) && this.activity != null && this.activity.getRecognizeState() == RECOGNIZE_STATE.WHOLE_PHONE_VERIFY && phoneNumber.length() == 11;
    }

    /**
     * Each poll reuses the request builder kept in riskParams, clears its trace id, and refreshes
     * the member-query flag and member JSON from the current config before sending. Without a
     * builder nothing is sent and no further poll is queued.
     */
    public void pollQrCodeStatus() {
        XlogHelper.logInfo(TAG, "[doGetQrCodeStatus]");
        if (this.riskParams == null || !this.riskParams.hasReqBuilder()) {
            XlogHelper.logErrorMessage(TAG, "[doGetQrCodeStatus] tdi, risk face param empty or invalid");
            return;
        }
        RecognizeUserWithQrCodeReqBusinessData.Builder reqData = this.riskParams.getReqBuilder();
        reqData.clearTraceId();
        reqData.setNeedQueryMember(isFacePayMode(this.config)).setReqMktMemberJson(CardMemberRequest.buildCardRequestBytes(this.config));
        boolean isTdiParam = SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", true);
        BelveLioRecognizeManager.getInstance().doGetQRCodeStatus(isTdiParam, reqData);
    }

    /**
     * Falls back to a fixed error text while no text provider exists.
     */
    public String getErrorMessage() {
        return this.errorTextProvider != null ? this.errorTextProvider.getErrorMessage() : "人脸识别遇到错误";
    }

    public FacePresenterView getResultView() {
        return this.resultView;
    }

    /**
     * Returns the configured phone-member text, or "" when there is none. startRecognize and
     * startRecognizeInPhone pass this value as the face-code argument of doFaceRecognize.
     */
    public String getPromptText() {
        if (this.config == null || TextUtils.isEmpty(this.config.getPhoneMemTxt())) {
            return "";
        }
        return this.config.getPhoneMemTxt();
    }

    public final FaceSessionParams buildRecognizeParams() {
        // Collects the current member, marketing, face-code and extra data.
        // sendRecognizeMemberBroadcast stores a non-null result in MemberResultManager and clears
        // the stored one on null.
        return MemberAuthTypeCallback.buildMemberResult(this.activity, this, this.mktActivityInfo, this.faceUser, this.config, this.prefetchedFaceCode, this.extraInfo);
    }

    public String getUserNickname() {
        return this.userInfoHolder.getNickName();
    }

    public RiskFaceCheckParam getRiskParams() {
        return this.riskParams;
    }

    public String getUserOpenId() {
        return this.userInfoHolder.getSubOpenId();
    }

    public TdiLoginResponse getLoginResponse() {
        return this.loginResponse;
    }

    public FacePayTexts getErrorTextProvider() {
        return this.errorTextProvider;
    }

    public WxUserInfo getUserInfoHolder() {
        return this.userInfoHolder;
    }

    public final PaymentCallback getRecognizeCallback() {
        return this.recognizeCallback;
    }

    public final void setRecognizeCallback(PaymentCallback recognizeCallback) {
        this.recognizeCallback = recognizeCallback;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.userInfoHolder.setPhoneNumTxt(phoneNumber);
    }

    /**
     * Stores the payment params and registers this presenter with the recognize manager before
     * starting, so the manager's callbacks reach it. Unlike the other start methods, it neither
     * calls resetState nor stores payUserSign.
     */
    public RawRecognizeSession startRawRecognize(FacePayResult facePayParams, String payUserSign, RawRecognizeCallback callback) {
        this.facePayResult = facePayParams;
        BelveLioRecognizeManager.getInstance().setListener(this, payUserSign);
        return RawRecognizeSession.start(payUserSign, this.config, facePayParams, this.activity, callback, this);
    }

    // 获取人脸码
    public CodeParams getFaceCodeParams() {
        return this.config;
    }

    // 获取支付参数
    @Deprecated
    public FacePayResult getWxParams() {
        return this.facePayResult;
    }

    public long getElapsedStartTime() {
        return this.startElapsedRealtime;
    }

    public long getStartTime() {
        return this.startTimeMillis;
    }

    /**
     * Code 271378653 always gets the configured not-match tip; otherwise an empty message falls
     * back to the recognize-fail text. The dialog is shown in every scene, but the failure report
     * goes out only in face-id or member scenes.
     */
    @Override
    public void onErrorCode(String faceId, String errMsg, int bsErrorCode) {
        XlogHelper.logDebugFormat(TAG, "[onRecognizeFail] faceId:%s, msg:%s, bsErrorCode:%s", faceId, errMsg, bsErrorCode);
        if (bsErrorCode == 271378653) {
            errMsg = UiConfig.getInstance().getNotMatchTip();
        } else if (TextUtils.isEmpty(errMsg)) {
            errMsg = this.errorTextProvider.getRecognizeFailText();
        }
        showDialogFromInfo(this.activity, errMsg, bsErrorCode, BUTTON_STYLE.DEFAULT);
        if (this.config != null && this.config.isFaceIdOrMemberScene()) {
            ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.fail", "", bsErrorCode, 2, errMsg, 0, "face_error").reportAsync();
        }
    }

    /**
     * Shows a risk-control message, split as "title|body" when a "|" is present. The report needs
     * an int, so a non-numeric errId is sent as 0.
     */
    @Override
    public void onPromptMessage(String msg, String errId) {
        XlogHelper.logInfo(TAG, "[OnRequireRishControllDisplay] reason:" + msg);
        showErrorDialog(msg, errId);
        if (this.config != null && this.config.isFaceIdOrMemberScene()) {
            ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.risk", "", ConvertUtils.toIntOrDefault(errId, 0), 2, "", 0, "face_error").reportAsync();
        }
    }

    @Deprecated
    public void startRecognizeInPhone(FacePayResult facePayParams, String payUserSign) {
        doFaceRecognize(facePayParams, payUserSign, getPromptText(), false);
    }

    /**
     * resetState runs first because it clears userInfoHolder, which would otherwise erase the
     * phone number stored right after it. The params are stored even when the call then stops on a
     * missing config, a dead activity or the delay check.
     */
    @Deprecated
    public final void startRecognizeWithPhone(FacePayResult facePayParams, String payUserSign, String mPhoneNumber) {
        resetState();
        this.userInfoHolder.setPhoneNumTxt(mPhoneNumber);
        this.facePayResult = facePayParams;
        this.payUserSign = payUserSign;
        if (this.config == null || !ActivityUtil.isActivityAlive(this.activity)) {
            XlogHelper.logDebug(TAG, "[doRecognizeUserInPhoneScene] mParams is null");
        } else if (shouldDelayFaceCode()) {
            XlogHelper.logDebug(TAG, "[doRecognizeUserInPhoneScene] need do face code delay");
        } else {
            // Registers this presenter under the sign before the phone-based request, so the
            // manager's callbacks for this request reach it.
            BelveLioRecognizeManager.getInstance().setListener(this, payUserSign);
            // 清空历史登录选项
            WxpayLoginKeeper.getInstance().clearLogins();
            boolean isTdiParam = SharePrefUtils.getBoolean(this.activity, "istdi", true);
            BelveLioRecognizeManager.getInstance().doRecognizeWithPhone(isTdiParam, this.config, mPhoneNumber, facePayParams);
        }
    }

    /**
     * Reports the activation token, then broadcasts ACTION_ON_MEMBER_ACTIVATE with a map whose
     * return_code is SUCCESS and whose return_msg carries the token.
     */
    public void sendRecognizeMemberActivate(String token) {
        Log.e(TAG, "sendRecognizeMsendMemberActivateBroadcast");

        ChainReporter.newInstance()
                .setFullInfo("faceapp.member.activate.callback", "", 0, 0, token, 0, "face_run")
                .enableTimeCost()
                .reportAsync();
        HashMap<String, String> map = new HashMap<>();
        map.put("return_code", "SUCCESS");
        map.put("return_msg", token);
        LocalBroadcastManager helper = LocalBroadcastManager.getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.putExtra("member_activate_result", map);
        intent.setAction("ACTION_ON_MEMBER_ACTIVATE");
        helper.sendBroadcast(intent);
    }

    /**
     * Starts 1:N recognition of the scan page's best face. With local recognition open
     * (offlineMode) the local flow and the backend run side by side in a RecognizeStateMachine,
     * whose merged result comes to onRecognizeResult; otherwise the backend alone recognizes
     * through the recognize manager. Either way the outcome arrives later (the activity gets the
     * payment info through FacePresenterView.updateViewForConfirm), so the answer here is null.
     */
    public PaymentSession.PaymentInfo startRecognize(FacePayResult facePayParams, String payUserSign, boolean offlineMode) {
        if (offlineMode && this.config != null && ActivityUtil.isActivityAlive(this.activity)) {
            // resetState runs only in this branch; the backend-only branch resets inside
            // doFaceRecognize.
            resetState();
            this.facePayResult = facePayParams;
            this.payUserSign = payUserSign;
            PaymentSession session = PaymentSession.getCurrent();
            // With no current payment session, the state machine gets an empty session id instead
            // of failing.
            String sessionId = session == null ? "" : String.valueOf(session.getSessionId());
            this.recognizeStateMachine = RecognizeStateMachine.create(sessionId, this.config, facePayParams, this.activity,
                    LocalRecoOfflineController.createRecognizeFlow(), this::onRecognizeResult);
        } else {
            doFaceRecognize(facePayParams, payUserSign, getPromptText(), false);
        }
        return null;
    }

    /**
     * Backend-only 1:N request. State is reset and the new params are stored first. The request is
     * then skipped, with nothing sent, when the config is missing, the activity is gone or
     * shouldDelayFaceCode blocks it.
     */
    @Deprecated
    public final void doFaceRecognize(FacePayResult facePayParams, String payUserSign, String faceCode, boolean isCallback) {
        resetState();
        this.facePayResult = facePayParams;
        this.payUserSign = payUserSign;
        if (this.config == null || !ActivityUtil.isActivityAlive(this.activity)) {
            XlogHelper.logDebug(TAG, "[do1vsNRecognizeUser] mParams is null");
        } else if (shouldDelayFaceCode()) {
            // When shouldDelayFaceCode returns true it has already shown the "not supported" text
            // through logEvent, so nothing more is done here.
            XlogHelper.logDebug(TAG, "[do1vsNRecognizeUser] need do face code delay");
        } else {
            BelveLioRecognizeManager.getInstance().setListener(this, payUserSign);
            // 清空历史登录选项
            WxpayLoginKeeper.getInstance().clearLogins();
            boolean isTdiParam = SharePrefUtils.getBoolean(this.activity, "istdi", true);
            BelveLioRecognizeManager.getInstance().doFaceRecognize(isTdiParam, this.config, faceCode, facePayParams, isCallback);
        }
    }

    /**
     * Broadcasts a member result carrying only the given code and the message with its fixed
     * prefix; token, ids and union-id fields are empty strings.
     */
    public void showMemberRecognizeResult(String return_code, String return_msg) {
        HashMap<String, String> map = new HashMap<>();
        fillResultMap(map, return_code, "会员识别:" + return_msg, "", "", "", "", "", "");
        sendRecognizeMemberBroadcast(map);
    }

    /**
     * A null map is logged and dropped. The member result is updated before the broadcast goes
     * out, and a null recognize result clears any stored one rather than leaving it stale.
     */
    public void sendRecognizeMemberBroadcast(HashMap<String, String> map) {
        if (map == null) {
            Log.e(TAG, "sendRecognizeMemberBroadcast  null");
            return;
        }
        ChainReporter.newInstance()
                .setFullInfo("faceapp.facerecog.all", "", 0, 0, "", 0, "face_run")
                .enableTimeCost()
                .reportAsync();

        LocalBroadcastManager helper = LocalBroadcastManager.getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.putExtra("KEY_RSP_FACE_INTENT_INFO", map);
        FaceSessionParams params = buildRecognizeParams();
        if (params != null) {
            MemberResultManager.getInstance().setMemberResult(params);
        } else {
            MemberResultManager.getInstance().clearMemberResult(false);
        }
        intent.setAction("ACTION_ON_RECOGNIZE_MEMBER");
        helper.sendBroadcast(intent);
    }

    /**
     * Writes eight fixed keys; a null map is ignored. The argument order matters: faceId goes to
     * "openid" and OpenId to "sub_openid". requestUnionId passes faceSid as token, openId as
     * faceId and subOpenId as OpenId, so each key ends up with the id it names.
     */
    public static void fillResultMap(Map<String, String> map, String codeData, String msg, String token, String faceId, String OpenId, String nickName, String unionIdCode, String unionIdMsg) {
        if (map == null) {
            return;
        }
        map.put("return_code", codeData);
        map.put("return_msg", msg);
        map.put("token", token);
        map.put("openid", faceId);
        map.put("sub_openid", OpenId);
        map.put("nickname", nickName);
        map.put("unionid_code", unionIdCode);
        map.put("unionid_msg", unionIdMsg);
    }

    /**
     * Always broadcasts return_code SUCCESS; the union-id outcome travels in its own fields, so a
     * failed union-id lookup still arrives as SUCCESS with unionid_code "ERROR".
     */
    public void sendRecognizeMemberResult(String token, String faceId, String OpenId, String nickName, String unionIdCode, String unionIdMsg) {
        HashMap<String, String> map = new HashMap<>();
        fillResultMap(map, "SUCCESS", "SUCCESS", token, faceId, OpenId, nickName, unionIdCode, unionIdMsg);
        sendRecognizeMemberBroadcast(map);
    }

    @Override
    public void onTimeout() {
        // On a query timeout the page is shown again with an empty warning, unless the activity is
        // already finishing.
        if (this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logDebug(TAG, "doQueryPayResult onReqSuccess , BelveLioBaseActivity is null!");
            return;
        }
        this.activity.onPageShow();
        this.activity.onWarning("");
    }

    @Override
    public void onPaySuccess(PayResultSuccessViewParams payResultParams, String payCode) {
        XlogHelper.logDebug(TAG, "onGetPayResultSuccess");
        if (this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logDebug(TAG, "doQueryPayResult onReqSuccess , BelveLioBaseActivity is null!");
            return;
        }
        // payResult must be stored before showSuccessDialog, which reads its total fee.
        this.payResult = payResultParams;
        if (isSdkMode()) {
            this.activity.onPageShow();
        } else {
            showSuccessDialog();
        }
    }

    @Override
    public void onPayError(PayResultInfo payResult, String wxpayTraceId) {
        if (this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logDebug(TAG, "doQueryPayResult onReqSuccess , BelveLioBaseActivity is null!");
            return;
        }
        // Drops any earlier success params. The report uses paymentStartTime from doQueryPayResult
        // and the trace id of the running query.
        this.payResult = null;
        this.activity.onPageShow();
        this.activity.reportEvent(payResult.getPrompt(), payResult.getGuide(), 271378464, this.paymentStartTime, PayResultManager.getInstance().getTraceId());
    }

    @Override
    public void onFinishQueryReport(long startTimeForReport) {
        // Both times must come from elapsedRealtime. For example, a query finishing at 12500 ms
        // for a presenter created at 9000 ms reports 3500.
        StatisticReporter.reportItemWithValue("face.app.facepay.timecost", startTimeForReport - this.startElapsedRealtime);
    }

    @Override
    public void onLoginUser(BelvelioUser result) {
        XlogHelper.logInfo(TAG, "[onRecognizeSuccess] using mIdentityParams in this");
        // handleRecognizeSuccess runs first, so the presenter's user fields are set before the
        // identified user is sent.
        handleRecognizeSuccess(result);
        IdentitySession.sendUserIdentified(this.activity, new IdentityResult(this.callbacks, result));
    }

    /**
     * Copies the recognized user's ids, avatar, nickname, face sid, login response, prefetched
     * face code and marketing info into this presenter, and builds extraInfo from them. The front
     * screen is told about the user only when both nickname and avatar are non-empty.
     */
    @Deprecated
    public void handleRecognizeSuccess(BelvelioUser wxFaceResult) {
        PaymentParams payParams = wxFaceResult.getPaymentParams();
        XlogHelper.logDebug(TAG, "[onRecognizeSuccess] needConfirm? " + payParams.isNeedConfirmation());

        this.faceUser = wxFaceResult;

        this.prefetchedFaceCode = payParams.getPrefetchedFaceCode();
        this.userInfoHolder.setOpenId(wxFaceResult.getOpenId());
        this.userInfoHolder.setSubOpenId(wxFaceResult.getSubOpenId());

        String prefetchedFaceCodeForReport = this.prefetchedFaceCode;
        CodeParams wxFaceCodeParams = this.config;
        this.extraInfo = FaceResultMapper.buildResultMap(wxFaceResult, prefetchedFaceCodeForReport, wxFaceCodeParams);

        this.userInfoHolder.setFaceHeadUrl(wxFaceResult.getAvatarUrl());
        this.userInfoHolder.setNickName(wxFaceResult.getNickname());
        this.userInfoHolder.setFaceSid(wxFaceResult.getFaceSid());
        this.loginResponse = wxFaceResult.getTdiLoginResult();
        this.mktActivityInfo = payParams.getPrefetchedMktInfo();

        if (!TextUtils.isEmpty(wxFaceResult.getNickname()) && !TextUtils.isEmpty(wxFaceResult.getAvatarUrl())) {
            FrontScreenIpcCenter.getInstance().noteFaceUserInfo(this.userInfoHolder.getNickName(), this.userInfoHolder.getFaceHeadUrl());
        }

        XlogHelper.logInfo(TAG, "[onRecognizeSuccess] faceAuthType=" + this.config.getFaceAuthType());

    }

    @Override
    public void onRecognizeResult(final RecognizeResult result) {
        String faceId = result.getFaceId();
        String returnCode = result.getReturnCode();
        String promptmsg = result.getPromptMsg();
        String errcode = result.getFailCode();
        String errorMsg = result.getErrorCode();
        final int bsErrorCode = result.getBsErrorCode();
        final FaceExtVerifyType verifyType = result.getExtVerifyType();
        XlogHelper.logInfo(TAG, "[on1vNRecognizeResultFetched] retCode=" + returnCode + ", extVerifyType=" + verifyType);
        // Default detection restarts before the result is handled, whatever the outcome.
        FaceEngine.getInstance().startDefaultDetect("on1vNRecognizeResultFetched");
        final BelvelioUser user;
        if (TextUtils.equals(returnCode, "SUCCESS")) /* 扫脸识别成功 */ {
            user = result.getBelvelioUser();
            // With the istdi preference on (the default), a face login runs first and its response
            // is attached to the user; the login callback then continues the flow asynchronously.
            if (SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", true)) {
                TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiLoginResponse>() {
                    @Override
                    public void onReqSuccess(TdiLoginResponse tdiLoginResponse) {
                        onLoginUser(new BelvelioUser(user, tdiLoginResponse));
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        XlogHelper.logInfo(TAG, "[doFaceLogin] errorMsg=" + errMsg);
                        onLoginUser(new BelvelioUser(user, null));
                    }
                });
            } else {
                onLoginUser(new BelvelioUser(user, null));
            }
        } else if (TextUtils.equals(returnCode, "NOT_REGISTER")) /* 用户未注册过 */
        {
            user = result.getBelvelioUser();
            final String prompt = promptmsg;
            if (SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", true)) {
                TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiLoginResponse>() {
                    @Override
                    public void onReqSuccess(TdiLoginResponse tdiLoginResponse) {
                        onRegisterUser(new BelvelioUser(user, tdiLoginResponse), prompt, bsErrorCode);
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        XlogHelper.logInfo(TAG, "[doFaceLogin] errorMsg=" + errMsg);
                        onRegisterUser(new BelvelioUser(user, null), prompt, bsErrorCode);
                    }
                });
            } else {
                onRegisterUser(result.getBelvelioUser(), promptmsg, bsErrorCode);
            }
        } else if (TextUtils.equals(returnCode, "EXT_VERIFY")) /* 其它场景 */ {
            XlogHelper.logInfo(TAG, "[on1vNRecognizeResultFetched] extVerifyType=" + verifyType);
            if (verifyType == FaceExtVerifyType.kFaceExtVerifyType_QrCode) /* 获取反风控码数据包 */ {
                onRiskDataPackage((RiskFaceCheckParam.RiskFaceTdiDataPackage) result.getExtVerifyParams());
            } else if (verifyType == FaceExtVerifyType.kFaceExtVerifyType_PartPhoneNum) /* 手机号码后四位确认 */ {
                onRecognizeState(RECOGNIZE_STATE.PART_PHONE_VERIFY, result);
            } else if (verifyType == FaceExtVerifyType.kFaceExtVerifyType_WholePhoneNum) /* 手机号完整确认 */ {
                onRecognizeState(RECOGNIZE_STATE.WHOLE_PHONE_VERIFY, result);
            } else {
                // Other extended-verify types are only logged, so the screen keeps its current
                // state.
                XlogHelper.logWarn(TAG, "[on1vNRecognizeResultFetched] unknown extVerifyType=%s", verifyType);
            }
        } else if (TextUtils.equals(returnCode, "FAIL")
                && (TextUtils.equals(errcode, "RISK_BLOCK") || TextUtils.equals(errcode, "FACE_PIN_LIMIT"))) {
            // An empty prompt falls back to a fixed text asking the user to pay by scanning a
            // code. The error code string from the result is passed along with it.
            onPromptMessage(TextUtils.isEmpty(promptmsg) ? "请使用扫码支付" : promptmsg, errorMsg);
        } else /* 其它错误 */ {
            onErrorCode(faceId, promptmsg, bsErrorCode);
        }
    }

    @Override
    public void onRegisterUser(BelvelioUser result, String promptMsg, int errorCode) {
        XlogHelper.logDebug(TAG, "[onRequireOpen]");

        this.userInfoHolder.setOpenId(result.getOpenId());
        this.userInfoHolder.setSubOpenId(result.getSubOpenId());
        this.userInfoHolder.setFaceHeadUrl(result.getAvatarUrl());
        this.userInfoHolder.setNickName(result.getNickname());
        this.userInfoHolder.setFaceSid(result.getFaceSid());
        this.loginResponse = result.getTdiLoginResult();

        reportStatus(11);

        if (this.config != null && this.config.isFaceIdOrMemberScene()) {
            ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.qrcode", "", 271378598, 0, "", 0, "face_run").reportAsync();
        }
        IdentitySession.sendUserIdentified(this.activity, new IdentityResult(this.callbacks, result));
    }

    // 将状态同步到前屏
    public void reportStatus(int status) {
        // Statuses 2, 6 and 11 are posted with no button and 3 with the retry button; any other
        // value only updates the noted state.
        switch (status) {
            case 2:
            case 6:
            case 11:
                FrontScreenIpcCenter.getInstance().postFrontScreenData(status, ButtonAction.EMPTY);
                return;
            case 3:
                FrontScreenIpcCenter.getInstance().postFrontScreenData(status, ButtonAction.retryAction);
                return;
            default:
                FrontScreenIpcCenter.getInstance().noteState(status);
        }
    }

    @Override
    public void onRecognizeState(RECOGNIZE_STATE state, RecognizeResult recognizeResult) {
        BelveLioBaseActivity belveLioBaseActivity = this.activity;
        String pageTitle = (belveLioBaseActivity != null ? belveLioBaseActivity.getPageTitle() : null);
        XlogHelper.logDebug(TAG, "[onRequireExtVerify] isValid:" + ActivityUtil.isActivityAlive(this.activity) + ",faceId:" + recognizeResult.getFaceId() + ",activityFaceId:" + pageTitle + ",recognizeResult:" + recognizeResult);
        // The page title is compared with the result's face id, so a result for a face other than
        // the one on screen is not passed to the activity; the reports below still go out.
        if (ActivityUtil.isActivityAlive(this.activity) && TextUtils.equals(recognizeResult.getFaceId(), pageTitle)) {
            this.activity.onRecognizeResult(state, recognizeResult);
        }
        if (this.config != null && this.config.isFaceIdOrMemberScene()) {
            if (state == RECOGNIZE_STATE.WHOLE_PHONE_VERIFY) {
                ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.wholeverify", "", recognizeResult.getBsErrorCode(), 0, recognizeResult.getPromptMsg(), 0, "face_success").reportAsync();
            } else if (state == RECOGNIZE_STATE.PART_PHONE_VERIFY) {
                ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.partverify", "", recognizeResult.getBsErrorCode(), 0, recognizeResult.getPromptMsg(), 0, "face_success").reportAsync();
            }
        }
    }

    @Override
    public void onRiskDataPackage(RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage) {
        XlogHelper.logDebug(TAG, "[onRequireQRCodeVerify]");
        if (!ActivityUtil.isActivityAlive(this.activity)) {
            return;
        }
        if (this.config != null && this.config.isFaceIdOrMemberScene()) {
            ChainReporter.newInstance().setFullInfo("faceapp.action.member.recognize.qrcode", "", 271378597, 0, "", 0, "face_run").reportAsync();
        }
        handleRiskControlCheck(dataPackage);
    }

    /**
     * Delay between QR-code status polls, used both after a pending status and after a failed
     * poll.
     */
    private static final long QR_CODE_POLL_INTERVAL_MS = 1000L;

    /**
     * A single shared instance, so removeFromMainThread can cancel a queued poll in
     * releaseResources and when a final status arrives.
     */
    public final Runnable qrCodeStatusRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo(TAG, "[run] mGetQrCodeStatusRunnable");
            pollQrCodeStatus();
        }
    };

    @Override
    public void onQrCodeResult(final RecognizeUserWithQrCodeRespBusinessData respCodeData) {
        XlogHelper.logInfo(TAG, "[onQRCodeStatusSuccess]");
        handleQrCodeStatusResponse(respCodeData);
    }

    /**
     * A failed status request counts toward the failure limit through handleQrCodeStatusFailed.
     */
    @Override
    public void onMessage(String errMsg) {
        XlogHelper.logInfo(TAG, "[onQRCodeStatusFailed] reason:" + errMsg);
        handleQrCodeStatusFailed();
    }

    /**
     * Order matters: riskParams is built before the QR image task and the activity's risk check
     * use it, and the first poll is sent at once instead of after a second. An invalid package or
     * a dead activity stops early; a failed parse or any exception shows the generic error
     * instead.
     */
    public final void handleRiskControlCheck(RiskFaceCheckParam.RiskFaceTdiDataPackage dataPackage) {
        if (dataPackage == null || !dataPackage.isValid()) {
            XlogHelper.logErrorFormat(TAG, "[handleFaceCheckRiskControl] invalid dataPackage=%s", dataPackage);
            return;
        }
        // 校验 BelveLioBaseActivity 是否有效
        if (!ActivityUtil.isActivityAlive(this.activity)) {
            XlogHelper.logErrorMessage(TAG, "[handleFaceCheckRiskControl] act is not valid anymore");
            return;
        }
        try {
            this.userInfoHolder.setFaceHeadUrl(dataPackage.headUrl);
            this.userInfoHolder.setNickName(dataPackage.nickName);
            // A missing face sid keeps the one from the earlier recognition, while head URL and
            // nickname are always replaced.
            if (!TextUtils.isEmpty(dataPackage.faceSid)) {
                this.userInfoHolder.setFaceSid(dataPackage.faceSid);
            }
            String dialogTip = dataPackage.qRDialogTips;
            RiskFaceCheckParam.RiskControlInfo riskControlInfo = RiskFaceCheckParam.RiskControlInfo.createFromResp(dataPackage);
            if (riskControlInfo == null) {
                XlogHelper.logErrorMessage(TAG, "[handleFaceCheckRiskControl] parsing getFaceCodeResp error");
                this.activity.onPageShow();
                this.activity.setStatusText(getErrorMessage(), "271378438");
                return;
            }
            this.riskParams = new RiskFaceCheckParam(
                    dataPackage.userInfo, riskControlInfo, this.config,
                    dataPackage.startMode, dataPackage.businessScene,
                    dataPackage.mPagePromptMsg, "");
            createQrCodeImage(this.riskParams.getRiskInfo());
            this.activity.onPageShow();
            this.activity.onRiskCheck(this.riskParams);
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.riskcontrol.showdialog", "", 0, 0, "", 0, "face_run")
                    .reportAsync();
            pollQrCodeStatus();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[handleFaceCheckRiskControl] parsing getExtraFaceCodeData error", e);
            this.activity.onPageShow();
            this.activity.setStatusText(getErrorMessage(), "271378438");
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.riskcontrol.showdialog", "", 271378594, 271378594, e.getMessage(), 0, "face_run")
                    .reportAsync();
        }
    }

    // 创建二维码图像
    public final void createQrCodeImage(RiskFaceCheckParam.RiskControlInfo riskControlInfo) {
        // Encoding runs on a worker thread through QrCodeImageTask, which hands the bitmap back to
        // the UI thread. Invalid info or a finishing activity produces no image.
        if (riskControlInfo == null || !riskControlInfo.isValid()) {
            XlogHelper.logErrorMessage(TAG, "[createQrCodeImage] empty input data");
            return;
        }
        if (this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logErrorMessage(TAG, "[createQrCodeImage] act is disappearing");
            return;
        }
        // Side length in pixels derived from the wx260dp dimension, used for both bitmap width and
        // height.
        int qrSize = ScreenUtil.dpToPx(activity.getApplicationContext(),
                activity.getApplicationContext().getResources().getDimension(DimenRes.wx260dp));
        ThreadManager.getInstance().postToNormalThread(
                new QrCodeImageTask(this, riskControlInfo, qrSize));
    }

    /**
     * Handles one poll response. A null or unparsable response, or a dead activity, ends the loop
     * without queueing another poll.
     */
    public final void handleQrCodeStatusResponse(RecognizeUserWithQrCodeRespBusinessData respData) {
        XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp]");
        if (respData == null) {
            XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusTdiRsp] empty resp object");
            return;
        }
        // When page slot 1 is qrcode_verify_page with display id 3, the response is ignored and no
        // further poll is queued.
        if (TextUtils.equals(PageManager.getInstance().getPageName(1), "qrcode_verify_page")
                && PageManager.getInstance().getCurrentPage(1).getDisplayId() == 3) {
            XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] param is empty or not in UX, quit this resp");
            return;
        }
        RiskFaceCheckParam.QrCodeStatusResult statusResult = RiskFaceCheckParam.QrCodeStatusResult.parseResult(respData);
        if (statusResult == null) {
            XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusRsp] parsing resp error");
            return;
        }
        XlogHelper.logWarn(TAG, "[handleQrCodeStatusTdiRsp] rsp=%s", statusResult);

        // 校验 BelveLioBaseActivity 是否有效
        if (!ActivityUtil.isActivityAlive(this.activity)) {
            XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] act is not valid, quit this resp");
            return;
        }

        // Any return code other than SUCCESS counts as a failed poll and can end the loop at the
        // limit.
        if (!TextUtils.equals(respData.getReturnCode().toStringUtf8(), "SUCCESS")) {
            XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] resp is not suc, entering error handling");
            handleQrCodeStatusFailed();
            return;
        }

        // A successful reply resets the counter, so the limit counts failures since the last
        // success.
        this.riskParams.resetFailCount();
        XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusTdiRsp] qrCode status : " + respData.getStatus().getNumber());

        String title = statusResult.getTitle();
        // The title is kept only in "title|body" form; any other value becomes "".
        if (title == null || !title.contains("|")) {
            title = "";
        }
        RiskFaceCheckParam qrCodeParams = RiskFaceCheckParam.withPromptMsg(this.riskParams,
                this.config, respData.getPagePromptMsg(), title);

        // Statuses one and two keep polling a second apart. Any other status cancels a queued
        // poll, which ends the loop. The statuses map to check modes: one to 0, two to 1, three to
        // 2 and six to 3, while five stops detection.
        if (statusResult.isStatusOne() || statusResult.isStatusTwo()) {
            XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] retry getQrCodeStatusRunnable");
            ThreadManager.getInstance().postToMainThreadDelayed(qrCodeStatusRunnable, QR_CODE_POLL_INTERVAL_MS);
        } else {
            ThreadManager.getInstance().removeFromMainThread(qrCodeStatusRunnable);
        }

        if (statusResult.isStatusOne()) {
            this.activity.startFaceCheck(0, qrCodeParams);
        } else if (statusResult.isStatusTwo()) {
            this.activity.startFaceCheck(1, qrCodeParams);
        } else if (statusResult.isStatusThree()) {
            this.activity.startFaceCheck(2, qrCodeParams);
        } else if (statusResult.isStatusFive()) {
            this.activity.onFaceDetectStop();
        } else if (statusResult.isStatusSix()) {
            this.activity.startFaceCheck(3, qrCodeParams);
        } else if (statusResult.isStatusFour()) {
            // Status four is the final answer. Without complete ids and without a successful
            // recognition, it shows the generic error. Otherwise it stores the marketing data,
            // plays the voice prompt and logs the user in from the QR-code response with
            // payUserSign.
            if (!statusResult.hasCompleteIds() && !statusResult.isRecognizeSuccess(this.config, respData)) {
                XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] not able to pay and fail to recognize");
                this.activity.setStatusText(getErrorMessage(), "271378438");
                this.activity.onFaceDetectStop();
            } else {
                this.mktActivityInfo = respData.getMktMemberResp();
                reportVoicePrompt(qrCodeParams);
                if (this.config == null) {
                    XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusTdiRsp] no wxparams");
                    this.activity.setStatusText(getErrorMessage(), "271378438");
                    this.activity.showError("QrCodeUserConfirm");
                    reportVoicePrompt(qrCodeParams);
                    return;
                }
                XlogHelper.logInfo(TAG, "[handleQrCodeStatusTdiRsp] ready to callback to pay");
                if (!SdkFlavor.isSdkMode()) {
                    this.activity.showError("QrCodeUserConfirm");
                }
                ChainReporter.newInstance()
                        .setFullInfo("face.app.risk.control.dialog.dismiss.suc", "", 0, 0, "user-confirmed", 0, "face_run")
                        .reportAsync();
                BelveLioRecognizeManager.getInstance()
                        .doFaceLogin(RecognizeResult.createBelvelioUserFromQrCodeResp(
                                this.payUserSign, false, respData));
            }
        } else {
            XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusTdiRsp] unknown status : " + statusResult.getStatus());
        }
    }

    /**
     * Does nothing without riskParams, for example after clearRiskParams.
     */
    public final void handleQrCodeStatusFailed() {
        if (this.riskParams == null) {
            XlogHelper.logErrorMessage(TAG, "[handleQrCodeStatusRespFailed] risk param is null");
            return;
        }
        // The next poll is scheduled while the count is within the limit. Once the count passes
        // the limit, the page is paused and detection stopped while the activity is still alive.
        this.riskParams.incrementFailCount();
        if (this.riskParams.isOverFailLimit()) {
            XlogHelper.logInfo(TAG, "[handleQrCodeStatusRespFailed] exceed shreshold, force to stop looping");
            if (ActivityUtil.isActivityAlive(this.activity)) {
                this.activity.onPagePause();
                this.activity.onFaceDetectStop();
            }
        } else if (ActivityUtil.isActivityAlive(this.activity)) {
            ThreadManager.getInstance().postToMainThreadDelayed(qrCodeStatusRunnable, QR_CODE_POLL_INTERVAL_MS);
        }
    }

    @Override
    public void onPinVerify(final PinRsaInfo pinRsa, final UserInfo user) {
        XlogHelper.logDebug(TAG, "[onRequireVerifyFacePin]");
        if (pinRsa != null) {
            this.rsaInfo = pinRsa.getRsaInfo();
        }
        String nickname = "";
        String faceHeadUrl = "";
        if (user != null) {
            if (user.getNickname() != null) {
                nickname = user.getNickname().toStringUtf8();
            }
            if (user.getHeadImgurl() != null) {
                faceHeadUrl = user.getHeadImgurl().toStringUtf8();
            }
        }
        if (!ActivityUtil.isActivityAlive(this.activity) || pinRsa == null || !pinRsa.hasPinLength()) {
            return;
        }
        if (pinRsa.getPinLength() == 4) {
            this.resultView.updateViewForFacePinVerify(RECOGNIZE_STATE.FOUR_COMMAND_VERIFY, nickname, faceHeadUrl);
        } else if (pinRsa.getPinLength() == 6) {
            this.resultView.updateViewForFacePinVerify(RECOGNIZE_STATE.SIX_COMMAND_VERIFY, nickname, faceHeadUrl);
        }
    }

    @Override
    public void onMessageWithDetail(String pinCode, String error) {
        XlogHelper.logInfo(TAG, "[onVerifyFacePinFail]");
        this.lastPinCode = pinCode;
        if (ActivityUtil.isActivityAlive(this.activity)) {
            this.resultView.updateViewForFacePinError(pinCode, error);
        }
        FunctionReport.getInstance().addExposureData(ActivityUtil.getActivityDisplayId(this.activity), "", "content_view", "wording", "口令不正确，请重新输入", "", "");
    }

    @Override
    public void onCallbackSuspend(String faceId, boolean success) {
        XlogHelper.logInfo(TAG, "[onCallbackSuspend] faceId " + faceId + " isSuccess " + success);
        if (ActivityUtil.isActivityAlive(this.activity) && !TextUtils.isEmpty(faceId) && !TextUtils.isEmpty(this.activity.getPageTitle()) && TextUtils.equals(faceId, this.activity.getPageTitle())) {
            this.activity.setButtonsEnabled(true, success);
        }
    }

    @Override
    public void onReversed() {
    }

    /**
     * Splits "title|body": with a body it opens a styled dialog, without one a button dialog
     * showing only the title, and code 271378437 always uses showMessage. Without the -1 limit,
     * trailing empty parts are dropped, so "Oops|" yields one part and the whole "Oops|" becomes
     * the title.
     */
    public static void showDialogFromInfo(BelveLioBaseActivity activity, String info, int bsErrorCode, BUTTON_STYLE buttonStyle) {
        XlogHelper.logDebug(TAG, "[parseDialogInfo] get dialog info:" + info);
        activity.onPageShow();
        String msgTitle = info, msgContent = "";
        String[] tmpArray = info.split("\\|");
        if (tmpArray != null && tmpArray.length > 1) {
            msgTitle = tmpArray[0];
            msgContent = tmpArray[1];
        }
        if (bsErrorCode == 271378437) {
            activity.showMessage(msgTitle, msgContent, "" + bsErrorCode);
        } else if (!TextUtils.isEmpty(msgContent)) {
            activity.showStyledDialog(msgTitle, msgContent, "" + bsErrorCode, buttonStyle);
        } else {
            activity.showButtonDialog(msgTitle, "" + bsErrorCode, buttonStyle);
        }
    }

    /**
     * Builds the open-face-pay request from the code params, the user's code data key ("" without
     * register params), a fresh 16-character trace id and the session id, and sends it as request
     * 1794. OpenFacePayCallback receives the reply together with the trace id, user and params.
     */
    public static void openFacePay(IdentityParams params, BelvelioUser belvelioUser) {
        CodeParams codeParams = params.getCodeParams();
        String traceId = StringUtils.generateNonce(16);
        String sessionId = SessionManager.getSessionId();
        PaymentParams paymentParams = belvelioUser.getPaymentParams();
        XlogHelper.logInfo(TAG, "[doOpenFacePay] traceId=" + traceId + ", sessionId=" + sessionId);
        RegisterParams registerParams = paymentParams.getRegisterParams();
        ByteString authInfo = ByteString.copyFromUtf8(codeParams.getAuthInfo());
        ByteString codeDataKey = ByteString.copyFromUtf8(registerParams != null ? registerParams.getCodeDataKey() : "");
        ByteString sessionID = ByteString.copyFromUtf8(sessionId);
        ByteString ticketId = ByteString.copyFromUtf8(traceId);
        ByteString memberJson = CardMemberRequest.buildCardRequestBytes(codeParams);
        ByteString orderId = ByteString.copyFromUtf8(codeParams.getOutTradeNo());
        long totalFee = codeParams.getTotalFee();
        // Member data is queried in FACEPAY mode or any advanced mode, just as in the QR-code
        // polls.
        boolean isFacePayMode = isFacePayMode(codeParams);

        OpenFacePayReqBusinessData reqData = OpenFacePayReqBusinessData.newBuilder()
                .setAuthinfo(authInfo)
                .setCodeDataKey(codeDataKey)
                .setSessionId(sessionID)
                .setTraceId(ticketId)
                .setReqMktMemberJson(memberJson)
                .setOutTradeNo(orderId)
                .setTotalFee(totalFee)
                .setNeedQueryMember(isFacePayMode)
                .build();
        BelveLioRecognizeManager.getInstance().getRequestClient()
                .sendRequest(1794, reqData.toByteArray(),
                        new OpenFacePayCallback(traceId, belvelioUser, params));
    }

    /**
     * Wall-clock time of the last doQueryPayResult, used in onPayError's report.
     */
    public long paymentStartTime;

    // 查询是否支付结果
    public void doQueryPayResult(final BelveLioBaseActivity activity, final CodeParams params, final BelvelioUser user,
                                 final String wxPayCode) {
        // Records the start time, reports the session and switches to the paying page before
        // either branch. LPOS-style auth types (FACEPAY_LPOS and the two member-card types) jump
        // to the LPOS activity. All others show the user and start the pay-result wait, whose
        // outcome this class handles in its PayResultListener callbacks.
        paymentStartTime = System.currentTimeMillis();
        InformalModuleProxy.INSTANCE.getApi().reportSession(params.getOutTradeNo(), wxPayCode, params.getMchKey(), params.getMchExtra());
        activity.switchPage(PAGE_MODE.PAYING);
        // The pay code is encrypted with the default key. The query JSON uses the encrypted form,
        // the bundle carries both forms, and startWaitResult and the session report get the plain
        // code.
        String encryptedWxPayCode = CryptoUtil.encrypt(activity.getApplicationContext(), wxPayCode.getBytes(), CryptoUtil.DEFAULT_KEY);

        if (TextUtils.equals(params.getFaceAuthType(), "FACEPAY_LPOS")
                || TextUtils.equals(params.getFaceAuthType(), "COMPOUND_CODE_MEMBER_CARD")
                || TextUtils.equals(params.getFaceAuthType(), "TWO_CODE_MEMBER_CARD")) {
            XlogHelper.logInfo(TAG, "[doQueryPayResult] handleLposJumpResultLogic");
            this.prefetchedFaceCode = "";
            handleLposJumpResult(wxPayCode, encryptedWxPayCode, 9, params, user);
            return;
        }

        XlogHelper.logInfo(TAG, "[doQueryPayResult] updateViewForQuery");
        final Bundle queryInfo = buildLposBundle(wxPayCode, encryptedWxPayCode, 9, this, params, user);
        // The activity receives the user with the same bundle the LPOS page would get, built with
        // result mode 9.
        activity.onUserLoadedWithExtras(user, queryInfo);
        String payCodeType = params.getFaceCodeType();
        // The consumed flag in the query is 1 only when the face code type is a valid page code
        // equal to "1", otherwise 0.
        final boolean isConsumedCode = CodeParams.isValidPageCode(payCodeType) && TextUtils.equals(payCodeType, "1");
        String deviceId = DeviceUtils.getSerialNumber();

        String reqJson = PayResultManager.getInstance().buildQueryJson(encryptedWxPayCode, isConsumedCode ? 1 : 0, 0,
                deviceId, params.getOutTradeNo(), params.getAuthInfo(),
                params.getMchKey(), params.getMchExtra(), params.getMchCert(), params.getMchId(), params.getMchName(),
                user.getOpenId(), user.getSubOpenId());
        PayResultManager.getInstance().startWaitResult(wxPayCode, reqJson, 2, false);
    }

    public final void handleLposJumpResult(String wxPayCode, String lposWxPayCode, int resultMode, CodeParams params, BelvelioUser user) {
        // Stops when config or the activity is missing. Otherwise it resumes the page, clears the
        // prefetched face code, starts the LPOS activity with the result bundle and then calls
        // onPageEnter.
        if (this.config == null || this.activity == null || this.activity.isFinishing()) {
            XlogHelper.logErrorMessage(TAG, "[handleLposJumpResultLogic] mParams or BelveLioBaseActivity is null!");
            return;
        }
        XlogHelper.logDebugFormat(TAG, "[handleLposJumpResultLogic] payMode:%s", resultMode);
        this.activity.onPageResume();
        this.prefetchedFaceCode = "";
        Intent intent = LposModuleProxy.INSTANCE.getApi().createIntent(this.activity);
        Bundle bundle = buildLposBundle(wxPayCode, lposWxPayCode, resultMode, this, params, user);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.onPageEnter();

    }

    /**
     * Maps params to the LPOS keys: mch_id from getMchKey, sub_mch_id from getMchExtra, appid from
     * getMchId and sub_appid from getMchName. Both callers pass result mode 9, and the page mode
     * string is fixed to RETPAGE_LPOS_NORMAL.
     */
    public static Bundle buildLposBundle(String wxPayCode, String lposWxPayCode, int resultMode, BelveLioPresenterImpl presenter, CodeParams params, BelvelioUser user) {
        Bundle bundle = new Bundle();
        bundle.putString("authinfo", params.getAuthInfo());
        bundle.putString("lpos_result_pay_code", wxPayCode);
        bundle.putInt("lpos_pay_result_page_mode", resultMode);
        bundle.putString("lpos_encrypt_result_code", lposWxPayCode);
        bundle.putString("mch_id", params.getMchKey());
        bundle.putString("sub_mch_id", params.getMchExtra());
        bundle.putString("appid", params.getMchId());
        bundle.putString("sub_appid", params.getMchName());
        bundle.putString("openid", user.getOpenId());
        bundle.putString("sub_openid", user.getSubOpenId());
        bundle.putString("head_imgurl", user.getAvatarUrl());
        bundle.putLong("activity_start_time", presenter.getStartTime());
        bundle.putLong("activity_start_elapsed_time", presenter.getElapsedStartTime());
        bundle.putString("lpos_result_page_mode", "RETPAGE_LPOS_NORMAL");
        bundle.putBoolean("is_new_user", user.isNewUser());
        bundle.putString("paying_activity_info", user.getPaymentParams().getPayingActivityInfo());
        return bundle;
    }

    /**
     * Speaks the prompt's TTS text and reports it; an empty text does nothing.
     */
    public final void reportVoicePrompt(RiskFaceCheckParam riskParam) {
        if (!TextUtils.isEmpty(riskParam.getPromptInfo().getTts())) {
            TTSEngine.getInstance().speak(riskParam.getPromptInfo().getTts(), false);
            FunctionReportImpl.getInstance().reportEvent(1, "", "content_view", "voice", riskParam.getPromptInfo().getTts(), "", "");
        }
    }

    /**
     * Every outcome ends in sendRecognizeMemberResult with faceSid in the token field. A success
     * passes the response's return code and prompt message; a parse failure or a failed request
     * passes "ERROR" with a reason.
     */
    public void requestUnionId(final String faceSid, ByteString verifyTicket, final String openId, final String subOpenId, final String nickName) {
        getUnionIdRequest(faceSid, verifyTicket, openId, subOpenId, nickName, new ReqCallback<ByteString>() {
            @Override
            public void onReqSuccess(ByteString respBytes) {
                try {
                    GenUnionIdRespBusinessData respData = GenUnionIdRespBusinessData.parseFrom(respBytes);
                    String unionIdCode = respData.getReturnCode().toStringUtf8();
                    String unionIdRetMsg = respData.getReturnMsg().toStringUtf8();
                    String unionIdPromptMsg = respData.getPromptMsg().toStringUtf8();
                    XlogHelper.logInfo(TAG, "unionidCode:" + unionIdCode + ",unionidRetMsg:" + unionIdRetMsg
                            + ",unionidPromtMsg:" + unionIdPromptMsg + ",unionidErrorCode:" + respData.getErrCode());
                    sendRecognizeMemberResult(faceSid, openId, subOpenId, nickName, unionIdCode, unionIdPromptMsg);
                } catch (Exception e) {
                    sendRecognizeMemberResult(faceSid, openId, subOpenId, nickName, "ERROR", "会员识别:获取unionid请求解析失败");
                    XlogHelper.logException(TAG, e);
                }
            }

            @Override
            public void onReqFailed(String errMsg) {
                sendRecognizeMemberResult(faceSid, openId, subOpenId, nickName, "ERROR", "会员识别:获取unionid请求失败:" + errMsg);
                XlogHelper.logErrorMessage(TAG, "getUnionID" + errMsg);
            }
        });
    }

    public void getUnionIdRequest(String faceSid, ByteString verifyTicket, String openId, String subOpenId, String nickName, ReqCallback<ByteString> callback) {
        // Without config or auth info it sends the error result itself and never calls the
        // callback. Otherwise it builds the request with a fresh 16-character trace id and sends
        // it as request 1911 through the session manager.
        if (this.config == null || TextUtils.isEmpty(this.config.getAuthInfo())) {
            sendRecognizeMemberResult(faceSid, openId, subOpenId, nickName, "ERROR", "会员识别:获取unionid请求失败:ReqParams或AuthInfo为空");
            return;
        }
        String traceId = StringUtils.generateNonce(16);
        ByteString infoId = ByteString.copyFromUtf8(this.config.getAuthInfo());
        ByteString traceID = ByteString.copyFromUtf8(traceId);
        ByteString sessionId = ByteString.copyFromUtf8(SessionManager.getSessionId());
        ByteString faceSIDBS = ByteString.copyFromUtf8(faceSid);
        GenUnionIdReqBusinessData reqData = GenUnionIdReqBusinessData.newBuilder()
                .setAuthinfo(infoId)
                .setSessiondId(sessionId)
                .setFaceSid(faceSIDBS)
                .setTraceId(traceID)
                .setVerifyTicket(verifyTicket).build();

        XlogHelper.logInfo(TAG, "getUnionID");
        TdiSessionManager.getInstance().sendAppRequest(1911, reqData.toByteArray(), callback);
    }

    /**
     * True for the FACEPAY auth type or when any advanced mode is on; null params still get the
     * advanced-mode check.
     */
    public static boolean isFacePayMode(CodeParams codeParams) {
        if (codeParams != null && TextUtils.equals(codeParams.getFaceAuthType(), "FACEPAY")) {
            return true;
        }
        if (GlobalSettings.isAnyAdvancedMode()) {
            return true;
        }
        return false;
    }

    public final boolean shouldDelayFaceCode() {
        // Returning true blocks the recognize request, and only FACEPAY_DELAY is ever blocked. A
        // matching factory merchant passes, while a missing config or white list blocks. Otherwise
        // an item passes when its mchid matches and its submchid is empty or equal: item (A, "")
        // passes merchant A with any sub merchant, and item (A, B) passes only A with B. Every
        // block first calls logEvent with the not-supported text.
        if (this.config == null || !ActivityUtil.isActivityAlive(this.activity)) {
            XlogHelper.logDebug(TAG, "[needDoFaceCodeDelayLogic] mParams or BelveLioBaseActivity is null!");
            return false;
        }
        if (TextUtils.equals(this.config.getFaceAuthType(), "FACEPAY_DELAY")) {
            if (DelayPayManager.getInstance().matchesMch(this.config.getMchKey(), this.config.getMchExtra())) {
                XlogHelper.logInfo(TAG, "[needDoFaceCodeDelayLogic] match factory mch info");
                return false;
            }
            FacePayDelayConfig config = ConfigStore.getConfigSection("operate_facepay_delay")
                    .getObject(FacePayDelayConfig.class);
            XlogHelper.logInfo(TAG, "[needDoFaceCodeDelayLogic] config=" + config);
            if (config == null) {
                XlogHelper.logInfo(TAG, "[needDoFaceCodeDelayLogic] config is null");
                this.activity.logEvent("暂不支持此认证模式", "");
                return true;
            }
            String mchid = this.config.getMchKey();
            String submchid = this.config.getMchExtra();
            List<FacePayDelayConfig.FacePayDelayItem> itemList = config.getWhiteList();
            if (itemList == null) {
                XlogHelper.logInfo(TAG, "[needDoFaceCodeDelayLogic] list is null");
                this.activity.logEvent("暂不支持此认证模式", "");
                return true;
            }
            for (FacePayDelayConfig.FacePayDelayItem faceItem : itemList) {
                String itemMchId = faceItem.getMchid();
                String itemSubMchId = faceItem.getSubmchid();
                if (TextUtils.equals(itemMchId, mchid)
                        && (TextUtils.isEmpty(itemSubMchId) || TextUtils.equals(itemSubMchId, submchid))) {
                    XlogHelper.logInfo(TAG, "[needDoFaceCodeDelayLogic] white list matched");
                    return false;
                }
            }
            this.activity.logEvent("暂不支持此认证模式", "");
            return true;
        }
        return false;
    }
}
