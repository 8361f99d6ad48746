/*
 * Success handler for a login-style face flow. It resolves the session's activity, that activity's
 * presenter and the presenter's recognize callback, and stops with a log line if any of them is
 * missing. It then passes the payment extras, the user and a member result built by
 * MemberAuthTypeCallback to that callback's onAuthResult. The CodeParams given at construction is
 * passed to both calls. Errors use the inherited toast path.
 */
package d.d.v.callback;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentInfo;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.facepay.presenter.PaymentCallback;
import app.facepay.presenter.BelveLioPresenterImpl;

import java.util.HashMap;

public class FacePayLoginCallback extends CloseAppOnErrorCallback {
    
    public final CodeParams presenterHolder;
    
    public FacePayLoginCallback(CodeParams presenterHolder) {
        this.presenterHolder = presenterHolder;
    }
    
    @Override
    public void onPaymentInfo(int paymentSessionId, PaymentInfo paymInfo) {
        BelveLioBaseActivity associatedActivity =
                PaymentSession.getAssociatedActivity(paymentSessionId);
        if (associatedActivity == null) {
            XlogHelper.logInfo("FacePayLoginCallback",
                    "[onPaymentInfoFetched] activity destroyed");
            return;
        }
        BelveLioPresenterImpl presenter = associatedActivity.getFaceDetectView();
        if (presenter == null) {
            XlogHelper.logInfo("FacePayLoginCallback",
                    "[onPaymentInfoFetched] presenter is null");
            return;
        }
        
        PaymentCallback wxaLoginLogic = presenter.getRecognizeCallback();
        if (wxaLoginLogic == null) {
            XlogHelper.logInfo("FacePayLoginCallback",
                    "[onPaymentInfoFetched] wxaLoginLogic is null");
            return;
        }
        
        // The same extras map goes to both buildMemberResult and onAuthResult.
        HashMap map = paymInfo.getExtras();
        
        wxaLoginLogic.onAuthResult(map, paymInfo.getUser(),
                MemberAuthTypeCallback.buildMemberResult(
                        associatedActivity, presenter,
                        paymInfo.getMktInfo(), paymInfo.getUser(), presenterHolder,
                        paymInfo.getFaceCode(), map),
                presenterHolder);
    }

    /**
     * Returns false for every input, and params is never read.
     */
    public static boolean shouldLogin(CodeParams params) {
        return false;
    }
}
