/*
 * Shared error handling for the payment listeners in this package. It implements only the error
 * half of PaymentListener: it logs the failure code and message, maps the exception type to an
 * action string and shows that string as a toast on the activity tied to the session. Each
 * subclass here supplies its own onPaymentInfo and inherits this error path.
 */
package d.d.v.callback;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentListener;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;

/**
 * 关闭刷脸界面的错误回调
 */
public abstract class CloseAppOnErrorCallback implements PaymentListener {

    @Override
    public void onPaymentError(int paymentSessionId, BusinessException err) {
        XlogHelper.logWarn("CloseFaceAppOnErrorPaym",
                "[onFetchPaymentInfoError] code=%s, msg=%s",
                err.getCode(), err.getMessage());
        
        // The types are checked in this order, and any exception matching neither cancel type
        // becomes the face detection error action.
        String actionType;
        if (err instanceof UserCancel) {
            actionType = "ACTION_ON_USER_CANCEL";
        } else if (err instanceof UserCancelForScan) {
            actionType = "ACTION_ON_SCAN_PAYMENT";
        } else {
            actionType = "ACTION_ON_FACE_DETECT_ERROR";
        }
        BelveLioBaseActivity associatedActivity =
                PaymentSession.getAssociatedActivity(paymentSessionId);
        // When the session's activity is gone the method only logs, and no toast is shown.
        if (associatedActivity == null) {
            XlogHelper.logInfo("CloseFaceAppOnErrorPaym",
                    "[onFetchPaymentInfoError] activity destroyed");
            return;
        }
        associatedActivity.showToast(actionType);
    }
}
