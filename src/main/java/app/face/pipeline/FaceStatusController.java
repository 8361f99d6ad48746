/*
 * Tracks whether a payment flow is running by registering itself with PaymentSession and clearing
 * a flag on either callback.
 */
package app.face.pipeline;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import d.d.v.log.XlogHelper;

public class FaceStatusController implements PaymentSession.PaymentListener{

    public static FaceStatusController instance = null;

    /**
     * Lazily created shared instance, guarded by a double-checked lock on the class.
     */
    public static FaceStatusController getInstance() {
        if (instance == null) {
            synchronized (FaceStatusController.class) {
                if (instance == null) {
                    instance = new FaceStatusController();
                }
            }
        }
        return instance;
    }

    public boolean paymentInProgress = false; // 表明花费引擎计费流程是否已启动未结束

    public boolean isPaymentInProgress() {
        return paymentInProgress;
    }

    /**
     * The flag is set before the listener is registered, so a callback that arrives during
     * registration still leaves it false at the end. The payment details themselves are not kept.
     */
    public void fetchPaymentInfo(int paySessionId) {
        // 确认花费流程已启动
        paymentInProgress = true;

        PaymentSession.addListener(paySessionId, this);

    }

    @Override
    public void onPaymentInfo(int paymentSessionId, PaymentSession.PaymentInfo paymentInfo) {
        // Success and error both just log the session id and clear the flag.
        XlogHelper.logFatal("FaceStatusController", "[onPaymentInfoFetched] paymentSessionId=%s", paymentSessionId);
        paymentInProgress = false;
    }

    @Override
    public void onPaymentError(int paymentSessionId, BusinessException exception) {
        XlogHelper.logFatal("FaceStatusController", "[onFetchPaymentInfoError] paymentSessionId=%s", paymentSessionId);
        paymentInProgress = false;
    }

}
