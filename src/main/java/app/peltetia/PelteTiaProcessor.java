/*
 * Handles scanned action codes with host "bonus" and path "/bind" by binding the device through
 * PelteTiaBindModel and showing the outcome in a dialog. process rejects null codes, non-SDK mode,
 * sources other than 6 and calls that the one-second limiter throttles, then uses the "k" query
 * parameter as the cipher. startBind uses the binding flag to keep one request in flight. This
 * object is the model's callback, so both result methods clear the flag and show the dialog. The
 * activity is held weakly, and the dialog is skipped if the activity is gone.
 */
package app.peltetia;

import android.view.View;

import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.location.ReqCallback;
import app.device.util.SdkFlavor;
import app.dialog.report.ErrorLayoutListener;
import app.facepay.presenter.PaymentViewCallbacks;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import face.detect.FaceDetectPageFragment;
import face.qr.action.ActionProcessor;
import face.qr.action.QRActionCodeInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PelteTiaProcessor implements ActionProcessor, ReqCallback<PelteTiaBindModel.BindResult> {
    /**
     * This stays null when the fragment or its activity was null at construction. In that case
     * every result is reported only by the flag reset and the log, and no dialog is shown.
     */
    public WeakReference<SdkModeFrameActivity> activityRef;
    public FrequencyLimiter throttle;
    /**
     * Set only by startBind and cleared only by onReqSuccess or onReqFailed. While it is true, new
     * bind requests are ignored.
     */
    public boolean binding = false;
    public PelteTiaBindModel bindModel;

    public PelteTiaProcessor(FaceDetectPageFragment faceDetectPageFragment) {
        // Builds the limiter with a one-second window (1000 ms), and it is checked on each process
        // call that passes the earlier filters.
        throttle = new FrequencyLimiter(TimeUnit.SECONDS.toMillis(1));
        if (faceDetectPageFragment == null) {
            return;
        }
        SdkModeFrameActivity sdkModeFrameActivity = faceDetectPageFragment.getSdkActivity();
        if (sdkModeFrameActivity != null) {
            activityRef = new WeakReference<>(sdkModeFrameActivity);
        } else {
            activityRef = null;
        }
    }

    @Override
    public String getActionHost() {
        return "bonus";
    }

    @Override
    public String[] getSupportedPaths() {
        return new String[]{"/bind"};
    }

    @Override
    public void process(QRActionCodeInfo qrActionCodeInfo, int codeFrom) {
        XlogHelper.logInfo("SDKPelteTiaProcessor", "processActionCode codeFrom: " + codeFrom);
        if (qrActionCodeInfo == null) {
            return;
        }
        if (!SdkFlavor.isSdkMode()) {
            XlogHelper.logErrorMessage("SDKPelteTiaProcessor", "非SDK模式不支持收银员激励自动绑定");
            return;
        }
        if (codeFrom != 6) { // 只支持在刷脸界面绑定
            XlogHelper.logErrorMessage("SDKPelteTiaProcessor", "SDK收银员激励只支持在刷脸界面绑定");
            return;
        }
        XlogHelper.logErrorMessage("SDKPelteTiaProcessor", "processActionCode, mIsBinding: " + binding);
        if (throttle.isThrottled()) {
            return;
        }
        XlogHelper.logInfo("SDKPelteTiaProcessor", "processActionCode : " + qrActionCodeInfo.toString());
        String cipherStr = qrActionCodeInfo.getQueryParam("k");
        startBind(cipherStr);
    }

    public final void startBind(String cipherStr) {
        // A second code scanned while a request is in flight is dropped, not queued.
        if (binding) {
            return;
        }
        binding = true;
        // Each bind gets a fresh model, so the result is tied to this request's cipher. The field
        // keeps that model referenced while the request is in progress.
        bindModel = new PelteTiaBindModel(cipherStr);
        bindModel.bind(this);
    }

    public final void showResultDialog(int code, String msg) {
        if (activityRef == null) {
            XlogHelper.logInfo("SDKPelteTiaProcessor", "[showDialog] mActivityWeakReference == null");
            return;
        }

        final SdkModeFrameActivity activity = activityRef.get();
        if (activity == null) {
            XlogHelper.logInfo("SDKPelteTiaProcessor", "[showDialog] sdkModeFrameActivity == null");
            return;
        }

        // A code of 0 gives an empty prefix, and any other code is shown as text. For example,
        // code 1001 gives prefix "1001". Network failures also pass 0, so they show no code.
        String prefix = "";
        if (code != 0) {
            prefix = String.valueOf(code);
        }
        // The single "确认" button and the dialog's dismissal both show the same
        // ACTION_ON_USER_CANCEL toast, so closing the dialog either way has the same effect.
        activity.showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.DIALOG_BONUS_BIND_RESULT,
                msg,
                prefix,
                null,
                null,
                "确认",
                new ErrorLayoutListener() {
                    @Override
                    public void onLayoutEvent(FaceErrorLayout faceErrorLayout, View view) {
                        activity.showToast("ACTION_ON_USER_CANCEL");
                    }
                },
                null,
                new PaymentViewCallbacks.ProgressListener() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onDismiss() {
                        activity.showToast("ACTION_ON_USER_CANCEL");
                    }
                });
    }

    @Override
    public void onReqSuccess(PelteTiaBindModel.BindResult bindResult) {
        // The flag is cleared before the dialog is attempted, so a new scan can bind even if no
        // dialog could be shown.
        binding = false;
        showResultDialog(bindResult.code, bindResult.message);
    }

    @Override
    public void onReqFailed(String errorMsg) {
        binding = false;
        XlogHelper.logErrorMessage("SDKPelteTiaProcessor", "onReqFailed : " + errorMsg);
        // The code is passed as 0 so the dialog shows only the fixed failure message from the
        // model, with no code prefix.
        showResultDialog(0, errorMsg);
    }
}
