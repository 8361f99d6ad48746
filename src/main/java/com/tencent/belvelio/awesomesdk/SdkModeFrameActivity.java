package com.tencent.belvelio.awesomesdk;

import android.app.Presentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import app.device2.AvatarLoader;
import app.dialog.report.ErrorLayoutListener;
import app.facepay.presenter.PaymentViewCallbacks;
import app.memberphone.MemberPhoneHistory;
import app.resources.drawable.SdkModeBaseActivity;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import d.d.v.log.XlogHelper;
import face.sdk.presenter.BaseSdkPresenter;

/**
 * Host of the SDK-mode pages (SdkPageFragment). Keeps the state the pages share for one request:
 * the presenter built from the launch intent's IdentityParams, the captured bitmaps, the loaded
 * avatar, the recognize state and the member-phone input history. Error dialogs go to one
 * FaceErrorLayout laid over the content.
 */
public abstract class SdkModeFrameActivity extends SdkModeBaseActivity {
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
