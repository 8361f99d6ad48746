package com.tencent.belvelio.awesomesdk;

import android.app.Presentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.text.TextUtils;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.wxpayface.widget.module.GuideWindowView;

import app.device.control.FacePayTexts;
import app.device2.AvatarLoader;
import app.device2.TdiService;
import app.device2.TdiServiceFactory;
import app.face.auth.model.AuthViewModel;
import app.face.auth.ui.AuthorizationFragment;
import app.face.auth.ui.AuthorizationStateMachine;
import app.face.auth.ui.StringProvider;
import app.otp.input.OtpNetworkHandler;
import app.otp.input.PhoneOtpFragment;
import app.statemachine.OtpStateMachine;
import app.dialog.report.ErrorLayoutListener;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.facepay.presenter.PaymentViewCallbacks;
import app.memberphone.MemberPhoneHistory;
import app.memberphone.SdkPageFragment;
import app.qrcode.page.QrCodePageInfo;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import face.qrcode.QrCodeFragment;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable2.ViewIds;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import d.d.v.log.XlogHelper;
import face.sdk.presenter.BaseSdkPresenter;

import java.util.Map;

/**
 * Host of the SDK-mode pages (SdkPageFragment): its content is the page container, and each intent
 * (the launch one and every new one) opens the page it names (handleIntent). Keeps the state the
 * pages share for one request:
 * the presenter built from the launch intent's IdentityParams, the captured bitmaps, the loaded
 * avatar, the recognize state and the member-phone input history. Error dialogs go to one
 * FaceErrorLayout laid over the content.
 */
public class SdkModeFrameActivity extends SdkModeBaseActivity {
    private static final String TAG = "SdkModeFrameActivity";

    public BaseSdkPresenter presenterInstance;
    public BelveLioRecognizeManager.RECOGNIZE_STATE recognizeState;
    public final MemberPhoneHistory paymentState = new MemberPhoneHistory();
    public FaceErrorLayout faceErrorLayout;
    /**
     * Set while the pages are shown on a secondary display; the pages then put their views into
     * presentationContainer.
     */
    public Presentation presentation;
    public ViewGroup presentationContainer;
    public Bitmap snapshotBitmap;
    public Bitmap guideBitmap;
    public Drawable avatarDrawable;
    public boolean needRelease;
    public String faceDetectCode;
    public String faceDetectMsg;
    /**
     * Confirms a payment that local (offline) recognition matched; the confirm page calls it when
     * its arguments carry KEY_IS_LOCAL_CONFIRM.
     */
    public LocalConfirmHandler localConfirmHandler;

    public interface LocalConfirmHandler {
        void confirm();
    }

    /**
     * The guide window of the other screen, while one is attached; the pages' guide updates go to
     * it and are dropped without one.
     */
    public GuideWindowView guideWindow;

    /**
     * The request's TDI transport: the authorization flow and the SMS-code page send through it.
     */
    private final TdiService requestSender = TdiServiceFactory.createService();
    /**
     * The authorization flow started when the authorization page was opened with auth data
     * (KEY_GET_WXPAY_AUTH_DATA), and that auth data; the SMS-code page sends with it.
     */
    public AuthorizationStateMachine authMachine;
    public Map<String, Object> authData;

    public LocalConfirmHandler getLocalConfirmHandler() {
        return localConfirmHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IdentityParams identityParams = getIdentityParams();
        if (identityParams != null) {
            presenterInstance = new BaseSdkPresenter(this, identityParams);
        }
        bindSessions();
        setupViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        bindSessions();
        handleIntent(intent);
    }

    /**
     * The screen opened for a request binds itself to the identity session of the request's
     * IdentityParams (which stops that session's 3000 ms launch timeout) and to the running
     * payment session, whose results then reach this screen's presenter.
     */
    public final void bindSessions() {
        IdentityParams identityParams = getIdentityParams();
        if (identityParams == null) {
            return;
        }
        IdentitySession identitySession = IdentitySession.getCurrent();
        if (identitySession != null
                && identitySession.getSessionInfo().getIdentifySessionId() == identityParams.getIdentifySessionId()) {
            IdentitySession.bindAssociatedActivity(identityParams.getIdentifySessionId(), this);
        }
        PaymentSession paymentSession = PaymentSession.getCurrent();
        if (paymentSession != null) {
            PaymentSession.bindAssociatedActivity(paymentSession.getSessionId(), this);
        }
    }

    /**
     * Opening the authorization page with auth data starts the authorization flow instead: its
     * states open the pages (authFlow). The authorization page gets the flow, the SMS-code page its
     * request handler (with the auth data) and the flow to return to.
     */
    @Override
    public void switchTo(String fragmentName, Bundle activeRequest, boolean anim) {
        Map<String, Object> requestAuthData = activeRequest == null ? null
                : (Map<String, Object>) activeRequest.getSerializable("KEY_GET_WXPAY_AUTH_DATA");
        if (requestAuthData != null) {
            authData = requestAuthData;
            if (TextUtils.equals(fragmentName, seventhFragmentTag)) {
                authMachine = new AuthorizationStateMachine(strings, requestSender, authFlow);
                authMachine.start(requestAuthData);
                return;
            }
        }
        super.switchTo(fragmentName, activeRequest, anim);
        SdkPageFragment page = findFragmentByTag(fragmentName);
        if (page instanceof AuthorizationFragment) {
            ((AuthorizationFragment) page).setEventDispatcher(authMachine);
        } else if (page instanceof PhoneOtpFragment && authData != null) {
            ((PhoneOtpFragment) page).injectOtpHandler(new OtpNetworkHandler(strings, requestSender, authData));
            ((PhoneOtpFragment) page).setMachine(otpResult);
        }
    }

    public final StringProvider strings = new StringProvider() {
        @Override
        public String getString(int resId) {
            return SdkModeFrameActivity.this.getString(resId);
        }
    };

    /**
     * The authorization flow's states move the pages: the loading page while the permit is
     * fetched, the authorization page with the permit while it waits for the user, its loading
     * dialog while confirming, the SMS-code page while the user changes the phone number; its
     * result ends the screen.
     */
    public final AuthorizationStateMachine.Callback authFlow = new AuthorizationStateMachine.Callback() {
        @Override
        public void onStateChanged(final String state, final Map<String, Object> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAuthState(state, data);
                }
            });
        }

        @Override
        public void onFinished(final Map<String, Object> result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFinishWithResult(String.valueOf(result.get("return_code")), (String) result.get("return_msg"));
                }
            });
        }
    };

    public final void showAuthState(String state, Map<String, Object> data) {
        XlogHelper.logInfo(TAG, "showAuthState: " + state);
        SdkPageFragment authPage = findFragmentByTag(seventhFragmentTag);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_auth_view_model", (AuthViewModel) data.get("key_auth_view_model"));
        if ("STATE_FETCHING_REAL_NAME_INFO".equals(state)) {
            switchTo(eighthFragmentTag, new Bundle(), false);
        } else if ("STATE_WAITING_CONFIRMATION".equals(state)) {
            switchTo(seventhFragmentTag, bundle, false);
        } else if ("STATE_MODIFYING_PHONE_NUMBER".equals(state)) {
            switchTo(ninthFragmentTag, bundle, true);
        } else if ("STATE_CONFIRMING".equals(state) && authPage instanceof AuthorizationFragment
                && ((AuthorizationFragment) authPage).loadingDialog == null) {
            ((AuthorizationFragment) authPage).showLoadingDialog();
        } else if ("STATE_FINISHED".equals(state) && authPage instanceof AuthorizationFragment) {
            ((AuthorizationFragment) authPage).dismissLoadingDialog();
        }
    }

    /**
     * The SMS-code page's end (EVENT_PHONE_NUMBER_UPDATED, EVENT_TIME_OUT) goes to the
     * authorization flow it was opened from.
     */
    public final OtpStateMachine otpResult = new OtpStateMachine() {
        @Override
        public void dispatch(String event, Map<String, Object> data) {
            if (authMachine != null) {
                authMachine.dispatch(event, data);
            } else {
                XlogHelper.logInfo(TAG, "SMS-code page ended without an authorization flow: " + event);
            }
        }
    };

    /**
     * The presenter's pay-result query: the pay-result page opens with the query (KEY_QUERY_BUNDLE)
     * and waits for the result.
     */
    @Override
    public void onUserLoadedWithExtras(BelvelioUser user, final Bundle extras) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putBundle("KEY_QUERY_BUNDLE", extras);
                switchTo(fifthFragmentTag, bundle, true);
            }
        });
    }

    /**
     * The content is the container the pages are added to, set up on the first call. Each call
     * (at create, and when the identity session asks to recognize the user again) opens the page
     * the launch intent names.
     */
    @Override
    public void setupViews() {
        if (findViewById(ViewIds.container) == null) {
            FrameLayout container = new FrameLayout(this);
            container.setId(ViewIds.container);
            setContentView(container);
        }
        handleIntent(getIntent());
    }

    /**
     * A recognized payment goes to the confirm page. Null is a recognition still running: its
     * outcome comes later through the presenter's result view.
     */
    @Override
    public void onPaymentResult(PaymentSession.PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            XlogHelper.logInfo(TAG, "onPaymentResult: recognition running");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_payment_info", paymentInfo);
        switchTo(secondFragmentTag, bundle, true);
    }

    /**
     * A recognized face that is not registered goes to the register page with its user.
     */
    @Override
    public void onUserLoaded(BelvelioUser user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_belvelio_user", user);
        switchTo(thirdFragmentTag, bundle, true);
    }

    @Override
    public void showConfirmDialog(String title, String msg, final View.OnClickListener confirmListener) {
        showFaceDialogSimple(DIALOG_MODE.NO, joinTitle(title, msg), null, null, null, "确定",
                new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View view) {
                        hideFaceErrorDialog();
                        if (confirmListener != null) {
                            confirmListener.onClick(view);
                        }
                    }
                }, null);
    }

    @Override
    public void showChoiceDialog(String title, String msg, final View.OnClickListener leftListener,
                                 final View.OnClickListener rightListener) {
        // The first listener goes on the left ("取消") button, as IdentityUtils passes the user
        // cancel first, the second on the right one.
        showFaceDialogSimple(DIALOG_MODE.NO, joinTitle(title, msg), null, "取消", "确定", null,
                new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View view) {
                        hideFaceErrorDialog();
                        if (leftListener != null) {
                            leftListener.onClick(view);
                        }
                    }
                },
                new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View view) {
                        hideFaceErrorDialog();
                        if (rightListener != null) {
                            rightListener.onClick(view);
                        }
                    }
                });
    }

    public static String joinTitle(String title, String msg) {
        if (TextUtils.isEmpty(title)) {
            return msg;
        }
        return TextUtils.isEmpty(msg) ? title : title + "\n" + msg;
    }

    /**
     * Ends the SDK flow: the result code and message go back to the caller in the result intent.
     */
    @Override
    public void onFinishWithResult(String paymentResult, String msg) {
        XlogHelper.logInfo(TAG, "onFinishWithResult: " + paymentResult);
        Intent data = new Intent();
        data.putExtra("payment_result", paymentResult);
        data.putExtra("msg", msg);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The presenter holds a risk check for the recognized user: the QR page opens with the check's
     * prompt (title, sub-title, voice) and polls while it is shown.
     */
    @Override
    public void onRiskCheck(RiskFaceCheckParam checkParam) {
        setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.QRCODE_VERIFY);
        Bundle bundle = new Bundle();
        QrCodePageInfo info = checkParam == null ? null : checkParam.getPromptInfo();
        if (info != null) {
            bundle.putString("sdk_qrcode_title", info.getTitle());
            bundle.putString("sdk_qrcode_tip", info.getSubTitle());
            bundle.putString("sdk_qrcode_tts", info.getTts());
        }
        switchTo(fourthFragmentTag, bundle, false);
    }

    /**
     * The risk check's QR code image, made off the main thread, goes to the QR page.
     */
    @Override
    public void showFaceImage(Bitmap faceImg, RiskFaceCheckParam.RiskControlInfo tip) {
        SdkPageFragment page = findFragmentByTag(fourthFragmentTag);
        if (page instanceof QrCodeFragment) {
            ((QrCodeFragment) page).setQrBitmap(faceImg);
        }
    }

    /**
     * The QR code's state from polling (0 waiting for the scan, 1 scanned, 2 another account,
     * 3 declined) goes to the QR page with the prompt that came with it.
     */
    @Override
    public void startFaceCheck(int mode, RiskFaceCheckParam checkParam) {
        SdkPageFragment page = findFragmentByTag(fourthFragmentTag);
        if (page instanceof QrCodeFragment) {
            QrCodePageInfo info = checkParam == null ? null : checkParam.getPromptInfo();
            ((QrCodeFragment) page).setMode(mode, info != null ? info : new QrCodePageInfo());
        }
    }

    /**
     * The recognition asks for the user's phone number, its last four digits (PART_PHONE_VERIFY)
     * or the whole number (WHOLE_PHONE_VERIFY): the phone page opens for that input with the
     * result's prompt.
     */
    @Override
    public void onRecognizeResult(final BelveLioRecognizeManager.RECOGNIZE_STATE state, final RecognizeResult result) {
        final int inputType;
        if (state == BelveLioRecognizeManager.RECOGNIZE_STATE.PART_PHONE_VERIFY) {
            inputType = 0;
        } else if (state == BelveLioRecognizeManager.RECOGNIZE_STATE.WHOLE_PHONE_VERIFY) {
            inputType = 1;
        } else {
            XlogHelper.logInfo(TAG, "onRecognizeResult: no page for " + state);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecognizeState(state);
                openPhoneVerify(inputType, result);
            }
        });
    }

    /**
     * The recognized user pays with a PIN: the 4 (FOUR_COMMAND_VERIFY) or 6 digit
     * (SIX_COMMAND_VERIFY) pad opens.
     */
    @Override
    public void onRecognizeStateChanged(final BelveLioRecognizeManager.RECOGNIZE_STATE state, String subTitle, String hintText) {
        final int inputType;
        if (state == BelveLioRecognizeManager.RECOGNIZE_STATE.FOUR_COMMAND_VERIFY) {
            inputType = 3;
        } else if (state == BelveLioRecognizeManager.RECOGNIZE_STATE.SIX_COMMAND_VERIFY) {
            inputType = 4;
        } else {
            XlogHelper.logInfo(TAG, "onRecognizeStateChanged: no page for " + state);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRecognizeState(state);
                openPhoneVerify(inputType, null);
            }
        });
    }

    /**
     * The phone and PIN page (keyEventFragmentTag) for an input type: 0 last four digits, 1 the
     * whole number, 3 and 4 the 4 and 6 digit PIN pads.
     */
    public final void openPhoneVerify(int inputType, RecognizeResult result) {
        Bundle bundle = new Bundle();
        bundle.putInt("sdk_show_input_type", inputType);
        bundle.putBoolean("sdk_show_is_aniation", true);
        bundle.putBoolean("sdk_is_re_enter", false);
        if (result != null) {
            bundle.putSerializable("sdk_recognize_result", result);
        }
        switchTo(keyEventFragmentTag, bundle, false);
    }

    /**
     * The request's texts (title, hints, action label) for its face auth type, or null without a
     * presenter.
     */
    public FacePayTexts getFaceInfo() {
        return presenterInstance == null ? null : presenterInstance.getErrorTextProvider();
    }

    /**
     * True when the request came with the member's phone number: the face result then goes
     * through the member-phone pages.
     */
    public boolean hasMemPhone() {
        CodeParams codeParams = getCodeParams();
        return codeParams != null && !TextUtils.isEmpty(codeParams.getPhoneMemTxt());
    }

    /**
     * Brings the guide window back to its retry prompt.
     */
    public void refreshGuideWindow() {
        if (guideWindow != null) {
            guideWindow.reset();
        }
    }

    public void updateGuideWindowIfVisible(GuideWindowView.GuideType guideType,
                                           BelveLioRecognizeManager.RECOGNIZE_STATE state, String msg,
                                           Bitmap avatar) {
        if (guideWindow != null && guideWindow.getVisibility() == View.VISIBLE) {
            guideWindow.updateState(guideType, state, msg, avatar);
        }
    }

    /**
     * A server prompt for the phone pages: one button that closes it, counted as an API error
     * (getApiErrorCount), since its countdown retries or quits by that count.
     */
    public void showOneApiTipsDialog(String title, String code, BUTTON_STYLE buttonStyle, RecognizeResult result) {
        XlogHelper.logInfo(TAG, "showOneApiTipsDialog: code=" + code + ", style=" + buttonStyle);
        FaceErrorLayout layout = getFaceErrorLayout();
        layout.increaseApiErrorCount();
        layout.showFaceDialogSimple(DIALOG_MODE.PAY_API_TIPS, title, code, null, null, "确定",
                new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout errorLayout, View view) {
                        hideFaceErrorDialog();
                    }
                }, null);
    }

    /**
     * API errors shown on this screen so far, 0 before any dialog.
     */
    public int getApiErrorCount() {
        return faceErrorLayout == null ? 0 : faceErrorLayout.getApiErrorCount();
    }

    @Override
    public void onDestroy() {
        if (presenterInstance != null) {
            presenterInstance.releaseResources();
        }
        super.onDestroy();
    }

    public final IdentityParams getIdentityParams() {
        Intent intent = getIntent();
        return intent == null ? null : (IdentityParams) intent.getParcelableExtra("KEY_REQ_IDENTITY_PARAMS");
    }

    public final CodeParams getCodeParams() {
        IdentityParams identityParams = getIdentityParams();
        return identityParams == null ? null : identityParams.getCodeParams();
    }

    public BaseSdkPresenter getPresenterInstance() {
        return presenterInstance;
    }

    @Override
    public BelveLioPresenterImpl getFaceDetectView() {
        return presenterInstance;
    }

    /**
     * The request's face auth type (FACEPAY, FACEID, ...), or null without a request.
     */
    public String getIdentityName() {
        CodeParams codeParams = getCodeParams();
        return codeParams == null ? null : codeParams.getFaceAuthType();
    }

    /**
     * True for a request that is not a plain payment (member card, face id, auth scenes).
     */
    public boolean isSpecialScene() {
        CodeParams codeParams = getCodeParams();
        return codeParams != null && !codeParams.isPaymentScene();
    }

    /**
     * Registration opens face payment when the request is a payment, otherwise only face id.
     */
    public boolean isOpenIdRequired() {
        CodeParams codeParams = getCodeParams();
        return codeParams != null && codeParams.isPaymentScene();
    }

    @Override
    public BelveLioRecognizeManager.RECOGNIZE_STATE getRecognizeState() {
        return recognizeState;
    }

    public void setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE state) {
        XlogHelper.logInfo(TAG, "setRecognizeState: " + state);
        recognizeState = state;
    }

    public MemberPhoneHistory getPaymentState() {
        return paymentState;
    }

    public boolean isPresentationShowing() {
        return presentation != null && presentation.isShowing();
    }

    public ViewGroup getContainerView() {
        return presentationContainer;
    }

    public void closeActivity() {
        finish();
    }

    public void setNeedRelease(boolean needRelease) {
        this.needRelease = needRelease;
    }

    public void setFaceDetectId(String code, String errmsg) {
        faceDetectCode = code;
        faceDetectMsg = errmsg;
    }

    public void setSnapshotBitmap(Bitmap bitmap) {
        snapshotBitmap = bitmap;
    }

    public Bitmap getSnapshotBitmap() {
        return snapshotBitmap;
    }

    /**
     * The camera picture of the scene, as the preview snapshot holds it.
     */
    public Bitmap getSceneBitmap() {
        return snapshotBitmap;
    }

    public void setGuideBitmap(Bitmap bitmap) {
        guideBitmap = bitmap;
    }

    /**
     * The face picture the recognition result came with (set through setGuideBitmap).
     */
    public Bitmap getFaceBitmap() {
        return guideBitmap;
    }

    /**
     * The last avatar a loader from createAvatarLoader delivered, or null before any.
     */
    public Drawable getAvatarDrawable() {
        return avatarDrawable;
    }

    /**
     * The loader falls back to the snapshot when the avatar can't be fetched; what it delivers is
     * also kept for getAvatarDrawable.
     */
    public AvatarLoader createAvatarLoader() {
        return new AvatarLoader(this, snapshotBitmap) {
            @Override
            public void load(String loadUrl, final AvatarListener callback) {
                super.load(loadUrl, new AvatarListener() {
                    @Override
                    public void onAvatarReady(Drawable avatar) {
                        avatarDrawable = avatar;
                        if (callback != null) {
                            callback.onAvatarReady(avatar);
                        }
                    }
                });
            }
        };
    }

    /**
     * Asks the session to recognize the user again; from tells which page asked.
     */
    public void redoFace(int from) {
        XlogHelper.logInfo(TAG, "redoFace, from = " + from);
        PaymentSession.broadcastReRecognize(this);
    }

    /**
     * The user leaves face recognition: a payment falls back to scan payment, anything else is a
     * plain cancel.
     */
    public void handlePaymentAction() {
        CodeParams codeParams = getCodeParams();
        if (codeParams != null) {
            PaymentSession.broadcastCancel(this, codeParams);
        } else {
            PaymentSession.broadcastUserCancel(this);
        }
    }

    /**
     * The page card's countdown ran out or its close button was tapped.
     */
    public void showTimeOutPage() {
        XlogHelper.logInfo(TAG, "showTimeOutPage");
        PaymentSession.broadcastUserCancel(this);
    }

    /**
     * Ends the face app with the member activation result code.
     */
    public void closeFaceAppAfterActivateMember(String resultCode) {
        XlogHelper.logInfo(TAG, "closeFaceAppAfterActivateMember: " + resultCode);
        onFinishWithResult(resultCode, null);
    }

    public final FaceErrorLayout getFaceErrorLayout() {
        if (faceErrorLayout == null) {
            faceErrorLayout = new FaceErrorLayout(this);
            addContentView(faceErrorLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return faceErrorLayout;
    }

    public void hideFaceErrorDialog() {
        if (faceErrorLayout != null) {
            faceErrorLayout.hideErrorLayout();
        }
    }

    public void showFaceDialog(DIALOG_MODE mode, String msg, String errorCode, String leftTxt, String rightTxt,
                               String topLeftTxt, ErrorLayoutListener leftListener, ErrorLayoutListener rightListener,
                               PaymentViewCallbacks.ProgressListener onProgressListener) {
        getFaceErrorLayout().showFaceDialog(mode, msg, errorCode, leftTxt, rightTxt, topLeftTxt,
                leftListener, rightListener, onProgressListener);
    }

    public void showFaceDialogWithView(DIALOG_MODE mode, String msg, View customView, String errorCode,
                                       String leftTxt, String rightTxt, String topLeftTxt,
                                       ErrorLayoutListener leftListener, ErrorLayoutListener rightListener,
                                       PaymentViewCallbacks.ProgressListener onProgressListener) {
        getFaceErrorLayout().showFaceDialogWithView(mode, msg, customView, errorCode, leftTxt, rightTxt,
                topLeftTxt, leftListener, rightListener, onProgressListener);
    }

    public void showFaceDialogSimple(DIALOG_MODE mode, String msg, String errorCode, String leftTxt, String rightTxt,
                                     String topLeftTxt, ErrorLayoutListener leftListener, ErrorLayoutListener rightListener) {
        getFaceErrorLayout().showFaceDialogSimple(mode, msg, errorCode, leftTxt, rightTxt, topLeftTxt,
                leftListener, rightListener);
    }
}
