/*
 * Thin bridge from presenter logic to a BelveLioBaseActivity that holds the activity only weakly.
 * Each update method looks the activity up, logs and drops the update if it has been collected,
 * and otherwise forwards its arguments unchanged to one activity method. Callers get no signal
 * when an update is dropped.
 */
package app.facepay.presenter;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.tts.CodeParams;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;

public class FacePresenterView {

    /**
     * Weak so this view does not keep a finished activity from being garbage collected; every
     * method must re-read it and check it for null.
     */
    public final WeakReference<BelveLioBaseActivity> activityRef;

    public FacePresenterView(BelveLioBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void updateViewForMeldeTo(CodeParams config, String scoreNumber, String switchCheckedHint, String scoreDetail, String refreshText) {
        XlogHelper.logDebug("BelveLioPresenterImplJ", "[updateViewForMeldeTo]");
        BelveLioBaseActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logErrorMessage("BelveLioPresenterImplJ", "[updateViewForMeldeTo] activity is null");
            return;
        }
        // The config and text arguments are passed through as given; none are checked here.
        activity.showTipsDialog(config, scoreNumber, switchCheckedHint, scoreDetail, refreshText);
    }

    public void updateViewForConfirm(PaymentSession.PaymentInfo paymentInfo) {
        XlogHelper.logDebug("BelveLioPresenterImplJ", "[updateViewForConfirm]");
        BelveLioBaseActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logErrorMessage("BelveLioPresenterImplJ", "[updateViewForConfirm] activity is null");
            return;
        }
        // The payment info reaches the activity through onPaymentResult, the same path a broadcast
        // result takes.
        activity.onPaymentResult(paymentInfo);
    }

    public void updateViewForFacePinVerify(BelveLioRecognizeManager.RECOGNIZE_STATE state, String hintCode, String hint) {
        XlogHelper.logDebug("BelveLioPresenterImplJ", "[updateViewForFacePinVerify]");
        BelveLioBaseActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logErrorMessage("BelveLioPresenterImplJ", "[updateViewForFacePinVerify] activity is null");
            return;
        }
        activity.onRecognizeStateChanged(state, hintCode, hint);
    }

    public void updateViewForFacePinError(String title, String confirmButton) {
        XlogHelper.logDebug("BelveLioPresenterImplJ", "[updateViewForFacePinError]");
        BelveLioBaseActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logErrorMessage("BelveLioPresenterImplJ", "[updateViewForFacePinError] activity is null");
            return;
        }
        activity.onNotice(title, confirmButton);
    }

    public void updateViewForRegister(BelvelioUser result) {
        XlogHelper.logDebug("BelveLioPresenterImplJ", "[updateViewForRegister]");
        BelveLioBaseActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logErrorMessage("BelveLioPresenterImplJ", "[updateViewForRegister] activity is null");
            return;
        }
        // The loaded user goes to onUserLoaded; a null result is forwarded as is.
        activity.onUserLoaded(result);
    }
}
