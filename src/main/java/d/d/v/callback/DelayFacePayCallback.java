/*
 * Deprecated success handler that forwards the fetched payment extras as an in-app broadcast and
 * then tells the session's activity to enter its page. Errors go through the inherited toast path.
 */
package d.d.v.callback;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentInfo;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;
import app.facepay.presenter.BelveLioPresenterImpl;

import java.util.HashMap;

@Deprecated
public class DelayFacePayCallback extends CloseAppOnErrorCallback {
    
    public DelayFacePayCallback() {
    }

    @Override
    public void onPaymentInfo(int paymentSessionId, PaymentInfo paymInfo) {
        BelveLioBaseActivity associatedActivity =
                PaymentSession.getAssociatedActivity(paymentSessionId);
        if (associatedActivity == null) {
            XlogHelper.logInfo("DelayFacePayCallback",
                    "[onPaymentInfoFetched] activity destroyed");
            return;
        }
        BelveLioPresenterImpl presenter = associatedActivity.getFaceDetectView();
        // The presenter is only checked here, never used, but a null one still stops the flow
        // before anything is broadcast.
        if (presenter == null) {
            XlogHelper.logInfo("DelayFacePayCallback",
                    "[onPaymentInfoFetched] presenter is null");
            return;
        }
        HashMap result = paymInfo.getExtras();
        // The broadcast goes out before onPageEnter, so its receivers get the extras ahead of the
        // page change.
        PaymentProcessCallback.sendFaceIntentBroadcast(result);
        associatedActivity.onPageEnter();
    }
}
