/*
 * Handles the reply to an open-face-pay request for one trade and records its start times when
 * created. On success it finds the current PaymentSession and its activity and parses the reply.
 * It then either builds a merged user and payment info and broadcasts them, or shows an error
 * dialog. Each outcome, including parse or handling failures and request failures, is reported
 * through ChainReporter with the trade id and the elapsed monotonic time. If the session or
 * activity has gone, the reply makes no UI change.
 */
package app.facepay.presenter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.control.FacePayTexts;
import app.device.control.FaceResultMapper;
import app.device2.ErrorUtils;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.tts.IdentityParams;

public class OpenFacePayCallback implements ReqCallback<ByteString> {

    public final String tradeId;
    /**
     * Wall-clock start, used only for the logged costTime; startElapsed uses the monotonic clock
     * and feeds the reports, so clock changes do not affect it.
     */
    public final long createdAt;
    public final long startElapsed;
    public final BelvelioUser user;
    public final IdentityParams callback;

    public OpenFacePayCallback(String tradeId, BelvelioUser user, IdentityParams callback) {
        createdAt = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        this.tradeId = tradeId;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onReqSuccess(ByteString data) {
        String faceCode;
        PaymentParams paymentInfo;
        PaymentSession session = PaymentSession.getCurrent();
        // When the session or its activity is gone, this returns before parsing and sends no
        // report, unlike onReqFailed, which reports first.
        if (session == null) {
            XlogHelper.logInfo("OpenFacePayCallback", "[onReqSuccess] session destroyed, ignore this callback");
            return;
        }
        BelveLioBaseActivity targetActivity = PaymentSession.getAssociatedActivity(session.getSessionId());
        if (targetActivity == null) {
            XlogHelper.logInfo("OpenFacePayCallback", "[onReqSuccess] activity destroyed");
            return;
        }
        BelveLioPresenterImpl faceDetectView = targetActivity.getFaceDetectView();
        FacePayTexts bizHints = faceDetectView.getErrorTextProvider();

        // Narrowed to int, which holds durations up to about 24 days in milliseconds.
        int costTime = (int) (System.currentTimeMillis() - createdAt);
        long elapsedCostTime = SystemClock.elapsedRealtime() - startElapsed;
        XlogHelper.logDebug("OpenFacePayCallback",
                "doPostOpenFaceApi onReqSuccess costTime = " + costTime + ",elapsedCostTime = " + elapsedCostTime);
        try {
            WxPayTdiInterface.OpenFacePayRespBusinessData result =
                    WxPayTdiInterface.OpenFacePayRespBusinessData.parseFrom(data);
            String retCode = result.getReturnCode().toStringUtf8();
            String retMsg = result.getReturnMsg().toStringUtf8();
            long errCode = result.getErrCode();
            XlogHelper.logInfo("OpenFacePayCallback",
                    "doPostOpenFaceApi result| retCode:" + retCode + " msg:" + retMsg + " errCode:" + errCode);
            // Only the exact string "SUCCESS" counts as success; any other code, an empty one
            // included, leads to the error dialog carrying errCode.
            if (TextUtils.equals(retCode, "SUCCESS")) {
                faceCode = result.getFaceCode().toStringUtf8();
                paymentInfo = new PaymentParams(false, false, null, faceCode, result.getMktMemberResp(),
                        result.getPayingActivityInfo());
                XlogHelper.logDebug("BelvelioUser",
                        "\u5f00\u901a ", "", paymentInfo.toString(), AppModuleProxy.getApi().isDebug());

                XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {"+paymentInfo.getPayingActivityInfo() + "}");

                // Openid, sub openid, underage state and new-user flag come from the server reply;
                // every other field comes from the user passed at construction, with the new
                // payment params attached.
                BelvelioUser result1 = new BelvelioUser(
                        user.getFaceDetectId(),
                        result.getOpenid().toStringUtf8(), // openid
                        result.getSubOpenid().toStringUtf8(), // sub_openid
                        user.getFaceSid(),// face sid
                        user.getNickname(),// nickname,
                        user.getAvatarUrl(),// avatarUrl,
                        result.getUnderageState(),// underage
                        user.getUin(),// uin,
                        user.getHashedPhoneNumber(), // hashed phone number
                        user.getTdiLoginResult(),// tdi login result
                        result.getIsNewUser(), // isNewUser
                        user.isSameUser(), // isSameUser
                        paymentInfo
                );
                // The presenter is told of the success before the payment info is broadcast to the
                // activity.
                faceDetectView.handleRecognizeSuccess(result1);
                PaymentSession.PaymentInfo paymentInfo1 = new PaymentSession.PaymentInfo(result1,
                        paymentInfo.getPrefetchedFaceCode(), paymentInfo.getPrefetchedMktInfo(),
                        FaceResultMapper.buildResultMap(result1, paymentInfo.getPrefetchedFaceCode(), callback.getCodeParams()));
                PaymentSession.broadcastPaymentInfo(targetActivity, paymentInfo1);
            } else {
                XlogHelper.logDebug("OpenFacePayCallback", "[doOpenFacePay] show dialog");
                showErrorDialog(targetActivity, bizHints.getErrorMessage(), bizHints.getRetryHint(), String.valueOf(errCode));
            }
            // errCode is narrowed to int, so values outside int range wrap; zero gives second code
            // 0 and tag "face_run", while errCode 5 gives 5, 2 and "face_error". This report
            // follows both branches, so a "SUCCESS" reply with a nonzero errCode is still reported
            // as an error.
            int reportErr = (int) errCode;
            String reportErrMsg = ErrorUtils.translateError(retCode);
            final ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.facedetect.openfaceapi",
                    tradeId,
                    reportErr, reportErr == 0 ? 0 :
                            2,
                    reportErrMsg, elapsedCostTime,
                    reportErr == 0 ?
                            "face_run" : "face_error");
            // The raw reply bytes are attached here, whereas the catch path attaches
            // data.toString() instead.
            reporter.setExtValue2Object(data);
            reporter.markStartTime();
            reporter.reportAsync();
        } catch (Exception e) {
            String errMsg = Log.getStackTraceString(e);
            XlogHelper.logErrorMessage("OpenFacePayCallback",
                    errMsg);
            final ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.facedetect.openfaceapi",
                    tradeId,
                    271378449, 2,
                    errMsg, elapsedCostTime,
                    "face_error");
            reporter.setExtValue2(data.toString());
            reporter.markStartTime();
            reporter.reportAsync();
            faceDetectView.sendReportNow();
            // The title is the presenter's error message rather than bizHints', and the dialog
            // carries the same fixed code as the report.
            showErrorDialog(targetActivity, faceDetectView.getErrorMessage(),
                    bizHints.getRetryHint(),
                    String.valueOf(271378449));
        }
    }

    @Override
    public void onReqFailed(String errMsg) {
        XlogHelper.logErrorMessage("OpenFacePayCallback", "doPostOpenFaceApi onReqFailed");
        // Reporting comes first, so a failed request is recorded even when the session or activity
        // no longer exists.
        long elapsedCostTime = SystemClock.elapsedRealtime() - startElapsed;
        final ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.facedetect.openfaceapi",
                tradeId,
                271378448, 2,
                errMsg,
                elapsedCostTime, "face_error");
        reporter.markStartTime();
        reporter.reportAsync();
        PaymentSession session = PaymentSession.getCurrent();
        if (session == null) {
            XlogHelper.logInfo("OpenFacePayCallback", "[onReqFailed] session destroyed, ignore this callback");
            return;
        }
        BelveLioBaseActivity targetActivity = PaymentSession.getAssociatedActivity(session.getSessionId());
        if (targetActivity == null) {
            XlogHelper.logInfo("OpenFacePayCallback", "[onReqSuccess] activity destroyed");
            return;
        }
        // The title is a fixed network-failure text, while the retry hint still comes from the
        // activity's presenter.
        showErrorDialog(targetActivity, "网络异常，请求失败", targetActivity.getFaceDetectView()
                        .getErrorTextProvider().getRetryHint(),
                String.valueOf(271378448));
    }

    public final void showErrorDialog(BelveLioBaseActivity targetActivity, String title, String confirmButton,
                                 String errCode) {
        // Every dialog from this callback uses the OPEN button style and carries the user given at
        // construction.
        targetActivity.showStyledDialogWithData(title, confirmButton, errCode,
                BelveLioBaseActivity.BUTTON_STYLE.OPEN, user);
    }

}
