/*
 * Receives the result of an authorize-service request and passes a verdict to the MeldeToFsm it
 * was built with. A transport failure reaches onReqFailed and becomes a NetworkError. Otherwise
 * onReqSuccess decodes the bytes as a protobuf AuthServiceResp, logs and asynchronously reports
 * the error code, then picks the FSM method from the string return code. Undecodable bytes and a
 * missing return code both end as ServerError, so the FSM hears back on every path.
 */
package app.meldeto;

import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.meldeto.fsm.MeldeToFsm;
import app.report3.ChainReporter;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.meldeto.error.FailedToActivateMeldeTo;
import com.tencent.belvelio.meldeto.error.FailedToAuthorizeService;
import com.tencent.belvelio.meldeto.error.NetworkError;
import com.tencent.belvelio.meldeto.error.ParamError;
import com.tencent.belvelio.meldeto.error.ServerError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

/**
 * Turns the authorize-service reply into exactly one MeldeToFsm call: onAuthorizationSuccess, or
 * onAuthorizationFailed with an error type chosen by the return code.
 */
public class AuthServiceCallback implements ReqCallback<ByteString> {

    /**
     * State machine that receives the outcome of each reply; it is set once in the constructor.
     */
    public final MeldeToFsm callback;

    public AuthServiceCallback(MeldeToFsm callback) {
        this.callback = callback;
    }

    @Override
    public void onReqSuccess(ByteString data) {
        try {
            // Malformed bytes throw InvalidProtocolBufferException, which the catch below turns
            // into ServerError(0).
            WxPayTdiInterface.AuthServiceResp resp = WxPayTdiInterface.AuthServiceResp.parseFrom(data);

            // Without this presence check an unset field would read as protobuf's empty-string
            // default; replies with no return code skip the report and go straight to ServerError.
            if (resp.hasReturnCode()) {
                String returnCode = resp.getReturnCode();
                long errCode = resp.getErrCode();

                XlogHelper.logInfo("AuthorizeServiceCallbac", "onReqSuccess: returnCode=" + returnCode + ", errCode=" + errCode);

                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setAction("faceapp.sdk.meldeto.auth_result");
                // The long code is narrowed to int, which keeps only its low 32 bits.
                reporter.setErrorCode((int) errCode);
                reporter.reportAsync();

                switch (returnCode) {
                    case "SUCCESS":
                        callback.onAuthorizationSuccess();
                        break;
                    case "OPEN_FAIL":
                        // Only this branch passes the open-failure description along with the
                        // prompt and the error code.
                        callback.onAuthorizationFailed(
                                new FailedToActivateMeldeTo(resp.getPromptMsg() ,errCode, resp.getOpenFailedDesc())
                        );
                        break;
                    case "AUTH_FAIL":
                        callback.onAuthorizationFailed(
                                new FailedToAuthorizeService(resp.getPromptMsg(), errCode)
                        );
                        break;
                    case "PARAM_ERROR":
                        callback.onAuthorizationFailed(
                                new ParamError(resp.getPromptMsg(), resp.getErrCode())
                        );
                        break;
                    // SYSTEM_ERROR shares the default branch, so any return code not listed above
                    // is treated as a server error that carries errCode.
                    case "SYSTEM_ERROR":
                    default:
                        callback.onAuthorizationFailed(
                                new ServerError(resp.getErrCode())
                        );
                }
            } else {
                XlogHelper.logInfo("AuthorizeServiceCallbac", "onReqSuccess: returnCode is null in response");
                callback.onAuthorizationFailed(
                        new ServerError(resp.getErrCode())
                );
            }
        } catch(InvalidProtocolBufferException e) {
            XlogHelper.logErrorMessage("AuthorizeServiceCallbac", "onReqSuccess: " + e.toString());
            callback.onAuthorizationFailed(
                    new ServerError(0)
            );
        }
    }

    @Override
    public void onReqFailed(String s) {
        // The failure text s is neither logged nor forwarded, so every transport failure maps to
        // the same NetworkError, which takes no arguments.
        XlogHelper.logInfo("AuthorizeServiceCallbac", "onReqFailed: ");
        callback.onAuthorizationFailed(new NetworkError());
    }
}
