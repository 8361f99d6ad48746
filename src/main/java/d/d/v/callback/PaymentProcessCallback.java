/*
 * Success handler for direct face payment. Once the session's activity and presenter are found,
 * confirmPayDirectly reports success, broadcasts the payment extras inside the app and asks the
 * presenter to query the pay result for the user and face code. sendFaceIntentBroadcast is also
 * called by DelayFacePayCallback, and errors use the inherited toast path.
 */
package d.d.v.callback;

import android.content.Intent;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentInfo;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;

import java.util.HashMap;

public class PaymentProcessCallback extends CloseAppOnErrorCallback {
    public final CodeParams presenterHolder;
    
    public PaymentProcessCallback(CodeParams presenterHolder) {
        this.presenterHolder = presenterHolder;
    }
    
    @Override
    public void onPaymentInfo(int paymentSessionId, PaymentInfo paymInfo) {
        BelveLioBaseActivity associatedActivity =
                PaymentSession.getAssociatedActivity(paymentSessionId);
        if (associatedActivity == null) {
            XlogHelper.logInfo("PaymentProcessCallback",
                    "[onPaymentInfoFetched] activity destroyed");
            return;
        }
        BelveLioPresenterImpl presenter = associatedActivity.getFaceDetectView();
        if (presenter == null) {
            XlogHelper.logInfo("PaymentProcessCallback",
                    "[onPaymentInfoFetched] presenter is null");
            return;
        }
        confirmPayDirectly(paymInfo, presenterHolder, associatedActivity, presenter);
    }
    
    /**
     * 直接执行doConfirmPayCallback
     *
     * @param paymInfo 支付信息
     * @param params   params
     */
    public static void confirmPayDirectly(PaymentInfo paymInfo, CodeParams params,
            BelveLioBaseActivity activity, BelveLioPresenterImpl presenter) {
        XlogHelper.logDebug("PaymentProcessCallback", "directly doConfirmPayCallback");
        
        // The success report and the broadcast both go out before doQueryPayResult, so they are
        // sent whatever that query later finds.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.action.fastpay.success", "", 0, 0, "", 0L, "face_success");
        reporter.reportAsync();
        
        // 发送广播
        HashMap result = paymInfo.getExtras();
        sendFaceIntentBroadcast(result);
        
        presenter.doQueryPayResult(activity, params,
                paymInfo.getUser(), paymInfo.getFaceCode());
    }

    /**
     * Sends through LocalBroadcastManager with AppGlobal's context, so only receivers registered
     * in this process get the intent. The map rides as a Serializable extra under
     * KEY_RSP_FACE_INTENT_INFO, and a null map is attached as null.
     */
    public static void sendFaceIntentBroadcast(HashMap result) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager instance = androidx.localbroadcastmanager.content.LocalBroadcastManager
                .getInstance(AppGlobal.getContext());
        Intent intent = new Intent();
        intent.putExtra("KEY_RSP_FACE_INTENT_INFO", result);
        intent.setAction("ACTION_ON_FACE_DETECE_FINISH");
        instance.sendBroadcast(intent);
    }
}
