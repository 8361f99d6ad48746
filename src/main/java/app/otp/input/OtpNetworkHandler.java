/*
 * Sends the OTP request and the OTP check as protobuf requests through TdiService, and turns each
 * reply into a call on the registered OtpListener. Both requests carry the authinfo and face_sid
 * taken from the constructor arguments, the current session id and a newly generated trace nonce.
 * A callback reports success only when the reply parses and its return code is exactly SUCCESS.
 * Otherwise it passes the server prompt if there is one, or a default tip from the StringProvider.
 * setListener must be called before any reply arrives, since the callbacks use the listener
 * without a null check.
 */
package app.otp.input;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device2.TdiService;
import app.device.util.StringUtils;
import app.face.auth.ui.StringProvider;
import app.face.session.SessionManager;
import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.resources.drawable.StringIds;

import java.util.Map;
import java.util.Objects;

public class OtpNetworkHandler {
    private final StringProvider networkClient;
    private final TdiService requestSender;
    private final String authInfo;
    private final String faceSid;
    private OtpListener listener;

    public OtpNetworkHandler(StringProvider networkClient,
                             TdiService requestSender, Map<String, Object> args) {
        this.networkClient = networkClient;
        this.requestSender = requestSender;
        // A missing key fails here with NullPointerException, so both values must be present when
        // the handler is built; a value that is not a String fails the cast.
        this.authInfo = (String) Objects.requireNonNull(args.get("authinfo"));
        this.faceSid = (String) Objects.requireNonNull(args.get("face_sid"));
    }

    public void sendOtp(String primaryPhoneNumber) {
        XlogHelper.logInfo("OtpNetworkHandler", "[sendOtp] phoneNumber=" +
                StringUtils.maskPhone(primaryPhoneNumber));
        WxPayTdiInterface.GetUserPermitSmsCodeReq request = WxPayTdiInterface.GetUserPermitSmsCodeReq.newBuilder()
                .setAuthinfo(authInfo)
                .setFaceSid(faceSid)
                .setSessionId(SessionManager.getSessionId())
                .setTraceId(StringUtils.generateNonce(16))
                .setMobileNumber(primaryPhoneNumber)
                .build();
        requestSender.sendRequest(4953, request.toByteArray(),
                new SendOtpCallback());
    }

    private class SendOtpCallback implements ReqCallback<ByteString> {
        @Override
        public void onReqSuccess(ByteString result) {
            try {
                WxPayTdiInterface.GetUserPermitSmsCodeResp resp =
                        WxPayTdiInterface.GetUserPermitSmsCodeResp.parseFrom(result);
                String returnCode = resp.getReturnCode();
                long errCode = resp.getErrCode();
                String retMsg = resp.getReturnMsg();
                String promptMsg = resp.getPromptMsg();
                XlogHelper.logFormat("OtpNetworkHandler",
                        "SendOtpCallback returnCode=%s, errCode=%d, retMsg=%s, promptMsg=%s",
                        returnCode, errCode, retMsg, promptMsg);
                // TextUtils.equals is null-safe and case-sensitive, so any other code, a missing
                // code or a lower-case spelling counts as failure.
                if (TextUtils.equals("SUCCESS", returnCode)) {
                    int smsCodeLength = resp.getSmsCodeLength();
                    int interval = resp.getInterval();
                    XlogHelper.logInfo("OtpNetworkHandler",
                            "SendOtpCallback [onReqSuccess] smsCodeLength=" + smsCodeLength + ", interval=" +
                                    interval);
                    // interval is scaled by 1000 before it reaches the listener, so an interval of
                    // 60 arrives as 60000.
                    listener.onOtpSent(smsCodeLength, interval * 1000);
                } else {
                    // A non-empty server prompt wins; an empty or missing prompt falls back to the
                    // default send-failure tip.
                    listener.onSendOtpFailed(!TextUtils.isEmpty(promptMsg) ? promptMsg :
                            networkClient.getString(StringIds.fail_to_send_otp_default_tips));
                }
            } catch (InvalidProtocolBufferException e) {
                XlogHelper.logErrorTrace("OtpNetworkHandler", "[onReqSuccess] exception thrown ", e);
                listener.onSendOtpFailed(networkClient
                        .getString(StringIds.fail_to_send_otp_default_tips));
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            XlogHelper.logInfo("OtpNetworkHandler",
                    "SendOtpCallback [onReqFailed] errorMsg=" + errorMsg);
            // The transport error text is only logged; the listener receives the generic tip.
            listener.onSendOtpFailed(networkClient.getString(StringIds.fail_to_send_otp_default_tips));
        }
    }

    /**
     * Unlike sendOtp, nothing is logged before sending; the reply is handled by VerifyOtpCallback.
     */
    public void verifyOtp(String primaryPhoneNumber, String otpBuffer) {
        WxPayTdiInterface.VerifyUserPermitSmsCodeReq smsCodeReq = WxPayTdiInterface.VerifyUserPermitSmsCodeReq.newBuilder()
                .setAuthinfo(authInfo)
                .setFaceSid(faceSid)
                .setSessionId(SessionManager.getSessionId())
                .setTraceId(StringUtils.generateNonce(16))
                .setMobileNumber(primaryPhoneNumber)
                .setSmsCode(otpBuffer)
                .build();
        requestSender.sendRequest(4371,
                smsCodeReq.toByteArray(), new VerifyOtpCallback());
    }

    private class VerifyOtpCallback implements ReqCallback<ByteString> {
        @Override
        public void onReqSuccess(ByteString result) {
            try {
                WxPayTdiInterface.VerifyUserPermitSmsCodeResp resp =
                        WxPayTdiInterface.VerifyUserPermitSmsCodeResp.parseFrom(result);
                String returnCode = resp.getReturnCode();
                long errCode = resp.getErrCode();
                String retMsg = resp.getReturnMsg();
                String promptMsg = resp.getPromptMsg();
                XlogHelper.logFormat("OtpNetworkHandler",
                        "VerifyOtpCallback returnCode=%s, errCode=%d, retMsg=%s, promptMsg=%s",
                        returnCode, errCode, retMsg, promptMsg);

                if (TextUtils.equals("SUCCESS", returnCode)) {
                    listener.onVerifySuccess();
                } else {
                    // Same fallback as the send path, but with the default verification tip.
                    String tips = !TextUtils.isEmpty(promptMsg) ? promptMsg :
                            networkClient.getString(StringIds.fail_to_verify_otp_default_tips);
                    listener.onVerifyOtpFailed(tips);
                }
            } catch (InvalidProtocolBufferException e) {
                XlogHelper.logErrorWithCause("OtpNetworkHandler",
                        "VerifyOtpCallback [onReqSuccess] exception thrown ", e);
                listener.onVerifyOtpFailed(networkClient
                        .getString(StringIds.fail_to_verify_otp_default_tips));
            }
        }

        @Override
        public void onReqFailed(String errorMsg) {
            XlogHelper.logInfo("OtpNetworkHandler",
                    "VerifyOtpCallback [onReqFailed] msg=" + errorMsg);
            // A transport failure yields the default verification tip; errorMsg is only logged.
            String tips = networkClient.getString(StringIds.fail_to_verify_otp_default_tips);
            listener.onVerifyOtpFailed(tips);
        }
    }

    /**
     * SendOtpCallback calls the first two methods and VerifyOtpCallback the last two; the interval
     * passed to onOtpSent is the server value times 1000.
     */
    public interface OtpListener {
        void onOtpSent(int length, int interval);

        void onSendOtpFailed(String tips);

        void onVerifySuccess();

        void onVerifyOtpFailed(String tips);
    }

    /**
     * Replaces any earlier listener. The callbacks read the field when a reply arrives, so
     * whichever listener is set at that moment gets the result.
     */
    public void setListener(OtpListener listener) {
        this.listener = listener;
    }
}
