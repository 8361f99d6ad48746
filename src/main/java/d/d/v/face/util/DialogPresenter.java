/*
 * Shows an error dialog on the SdkModeFrameActivity registered for a session and sends both the
 * button press and the dialog's own dismissal back to the caller's click listener.
 */
package d.d.v.face.util;

import android.view.View;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;
import app.facepay.presenter.PaymentViewCallbacks;
import app.dialog.report.ErrorLayoutListener;
import app.doublecheck.ErrorDialogListener;

/**
 * 负责显示异常弹框的类
 */
public class DialogPresenter implements ErrorDialogListener {

    @Override
    public void showErrorDialog(int sessionId, String errorMessage, String buttonText,
                                View.OnClickListener clickListener) {
        // A null lookup result passes the cast and is caught by the check below, so when the
        // session's activity is destroyed the call only logs and shows nothing.
        SdkModeFrameActivity activity = (SdkModeFrameActivity) IdentitySession.getActivity(sessionId);
        if (activity == null) {
            XlogHelper.logInfo("SdkDialogPresenter", "[showDialog] activity destroyed");
            return;
        }
        activity.showFaceDialog(BelveLioBaseActivity.DIALOG_MODE.NO, errorMessage, null, null, null, buttonText,
            new ErrorLayoutListener() {
                @Override
                public void onLayoutEvent(FaceErrorLayout e, View view) {
                    // A button event hands the actual clicked view to the caller.
                    clickListener.onClick(view);
                }
            }, null, new PaymentViewCallbacks.ProgressListener() {
                @Override
                public void onProgress(int seconds) {
                    XlogHelper.logWarn("SdkDialogPresenter", "[onSdkCountDown] second=%s",
                        seconds);
                }

                @Override
                public void onDismiss() {
                    XlogHelper.logInfo("SdkDialogPresenter", "[onSdkTimeOut] ");
                    // When the dialog reports dismissal (logged as a timeout), the same listener
                    // runs with a null view, so the listener must accept null; that null is how a
                    // timeout differs from a press.
                    clickListener.onClick(null);
                }
            });
    }

    public static DialogPresenter create() {
        return new DialogPresenter();
    }
}
