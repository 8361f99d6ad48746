/*
 * Success handler that first finds the session's activity, presenter and result view, stopping
 * with a log line if any is missing. If the params ask for reserved deduction, it caches the
 * payment info. It then sends the member-scene result through the presenter and finally asks the
 * result view to show a confirmation for the payment info. sendMemberSceneBroadcast is static and
 * takes its presenter and params as arguments.
 */
package d.d.v.callback;

import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentInfo;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.device2.RecognizedResultCache;
import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.facepay.presenter.FacePresenterView;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.report3.ChainReporter;

public class GetUserInfoCallback extends CloseAppOnErrorCallback {
    public final CodeParams presenterHolder;
    
    public GetUserInfoCallback(CodeParams presenterHolder) {
        this.presenterHolder = presenterHolder;
    }
    
    @Override
    public void onPaymentInfo(int paymentSessionId, PaymentInfo paymInfo) {
        BelveLioBaseActivity associatedActivity =
                PaymentSession.getAssociatedActivity(paymentSessionId);
        if (associatedActivity == null) {
            XlogHelper.logInfo("GetBelvelioUserInfoCal",
                    "[onPaymentInfoFetched] activity destroyed");
            return;
        }
        BelveLioPresenterImpl presenter = associatedActivity.getFaceDetectView();
        if (presenter == null) {
            XlogHelper.logInfo("GetBelvelioUserInfoCal",
                    "[onPaymentInfoFetched] presenter is null");
            return;
        }
        FacePresenterView resultView = presenter.getResultView();
        if (resultView == null) {
            XlogHelper.logInfo("GetBelvelioUserInfoCal",
                    "[fetchPaymentInfoImpl] jump logic is null");
            return;
        }

        // presenterHolder must not be null on this path, because cachePaymentInfo reads it without
        // a check, whereas sendMemberSceneBroadcast tolerates null params.
        cachePaymentInfo(presenterHolder, paymInfo);
        sendMemberSceneBroadcast(presenter, presenterHolder, paymInfo.getUser());
        resultView.updateViewForConfirm(paymInfo);
    }

    /**
     * 发送会员场景广播
     *
     * @param user 微信用户信息
     */
    public static void sendMemberSceneBroadcast(BelveLioPresenterImpl presenter, CodeParams params, BelvelioUser user) {
        // user must not be null, since it is read before the params check. The login result may be
        // null and matters only when a union id is needed.
        TdiApiProto.TdiLoginResponse result = user.getTdiLoginResult();
        XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast]");
        if (params == null) {
            XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast] mParams is null");
            return;
        }

        // Only the face-id or member scene does anything. For any other scene the method returns
        // without a presenter call or a report.
        if (params.isFaceIdOrMemberScene()) {
            XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast] isMemberScene & getUserInfo register mode");
            if (params.isNeedUnionId()) {
                // With a login result, the union id is requested using its verify buffer. Without
                // one, an ERROR result with a network-failure message is sent at once instead.
                if (result != null) {
                    XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast] isNeedUnionId, result is not null");
                    presenter.requestUnionId(user.getFaceSid(), result.getVerifyBuffer(), user.getOpenId(), user.getSubOpenId(), user.getNickname());
                } else {
                    XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast] isNeedUnionId, result is null");
                    presenter.sendRecognizeMemberResult(user.getFaceSid(), user.getOpenId(), user.getSubOpenId(), user.getNickname(), "ERROR",
                        "网络请求失败");
                }
            } else {
                XlogHelper.logDebug("GetBelvelioUserInfoCal", "[memberSceneSendBroadCast] is not need UnionId");
                // Empty status and message strings are sent when no union id is required.
                presenter.sendRecognizeMemberResult(user.getFaceSid(), user.getOpenId(), user.getSubOpenId(), user.getNickname(), "", "");
            }

            // The success report is sent for every member-scene branch, including the ERROR one
            // above.
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.action.member.recognize.success", "", 0, 0, "", 0L, "face_success");
            reporter.reportAsync();
        }
    }
    
    /**
     * For reserved deduction, the whole PaymentInfo is stored in RecognizedResultCache under a
     * fixed prefix plus the user's open id. For example, open id abc gives the key
     * getWxpayUserInfo_abc, and a later fetch for the same user uses the same key. Other scenes
     * store nothing and only send a report.
     */
    public final void cachePaymentInfo(CodeParams params, PaymentInfo paymInfo) {
        boolean shouldCachePaymentInfo = params.isReservedDeduction();
        XlogHelper.logDebug("GetBelvelioUserInfoCal",
                "[reservedDeductionCode] shouldCachePaymentInfo:" + shouldCachePaymentInfo);
        if (shouldCachePaymentInfo) {
            String cacheKey = "getWxpayUserInfo_" +
                    paymInfo.getUser().getOpenId();
            RecognizedResultCache.putRecognized(cacheKey, paymInfo);
            XlogHelper.logDebug("GetBelvelioUserInfoCal", "[reservedDeductionCode] save facecode");
        } else {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("sdk.facecode.preset.callback");
            reporter.setAppSession("不是付款码预置场景");
            reporter.reportAsync();
        }
    }
}
