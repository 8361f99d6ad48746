/*
 * Handles the reply to a user status query and steers the MeldeToFsm it was built with.
 * onReqSuccess decodes a protobuf QueryUserMeldeToStatusResp, logs and asynchronously reports its
 * error code, then switches on the return code. onReqFailed calls onUserMeldeToNotAvailable with
 * NetworkError, and a decode error calls it with ServerError(0).
 */
package app.meldeto;

import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.meldeto.fsm.MeldeToFsm;
import app.report3.ChainReporter;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.meldeto.error.AuthorizationError;
import com.tencent.belvelio.meldeto.error.NetworkError;
import com.tencent.belvelio.meldeto.error.ParamError;
import com.tencent.belvelio.meldeto.error.ServerError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

/**
 * Maps the user pay-score status reply to one of three MeldeToFsm calls. Only the available and
 * needs-confirmation paths receive the parsed response.
 */
public class QueryMeldeToStatusCallback implements ReqCallback<ByteString> {
    /**
     * State machine that receives the verdict; it is set once in the constructor.
     */
    public final MeldeToFsm callback;
    public QueryMeldeToStatusCallback(MeldeToFsm callback) {
        this.callback = callback;
    }

    @Override
    public void onReqSuccess(ByteString byteString) {
        XlogHelper.logInfo("QueryMeldeToStatusCallback", "QueryMeldeToCallback onReqSuccess");
        try {
            WxPayTdiInterface.QueryUserMeldeToStatusResp resp = WxPayTdiInterface.QueryUserMeldeToStatusResp.parseFrom(byteString);

            // No presence check is made here. Protobuf returns an empty string for an unset field,
            // and since no case matches it, such a reply ends in the default ServerError branch.
            String returnCode = resp.getReturnCode();
            long errCode = resp.getErrCode();
            XlogHelper.logInfo("QueryMeldeToStatusCallback", "onReqSuccess: returnCode=" + returnCode + ", errCode=" + errCode);

            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("faceapp.sdk.meldeto.query_user_status_result");
            // The code is narrowed from long to int, so only its low 32 bits reach the report.
            reporter.setErrorCode((int) errCode);
            reporter.reportAsync();

            switch (returnCode) {
                case "SUCCESS":
                    XlogHelper.logInfo("QueryMeldeToStatusCallback", "QueryMeldeToCallback: 支付分账户开通，且服务授权");
                    callback.onUserMeldeToAvailable(resp);
                    break;
                // Both codes share one path and hand the FSM the whole response, as the SUCCESS
                // path does.
                case "OPEN_NO_AUTH":
                case "NO_OPEN_AUTH":
                    callback.onUserMeldeToNeedFurtherConfirmation(resp);
                    break;
                case "LOW_SCORE":
                case "RISK_BLOCK":
                    // LOW_SCORE and RISK_BLOCK both become an AuthorizationError that carries the
                    // prompt message and errCode.
                    callback.onUserMeldeToNotAvailable(
                            new AuthorizationError(resp.getPromptMsg(), errCode)
                    );
                    break;
                case "SYSTEM_ERROR":
                    // This produces the same ServerError as the default branch, so listing it
                    // separately does not change behaviour.
                    callback.onUserMeldeToNotAvailable(
                            new ServerError(resp.getErrCode())
                    );
                    break;
                case "PARAM_ERROR":
                    callback.onUserMeldeToNotAvailable(
                            new ParamError(resp.getPromptMsg(), resp.getErrCode())
                    );
                    break;
                default:
                    callback.onUserMeldeToNotAvailable(
                            new ServerError(resp.getErrCode())
                    );
            }

        } catch(InvalidProtocolBufferException e) {
            XlogHelper.logErrorMessage("QueryMeldeToStatusCallback", "QueryMeldeToCallback: " + e.toString());
            // A decode failure sends ServerError with code 0 and skips the report, which runs only
            // after a successful parse.
            callback.onUserMeldeToNotAvailable(
                    new ServerError(0)
            );
        }
    }

    @Override
    public void onReqFailed(String s) {
        XlogHelper.logInfo("QueryMeldeToStatusCallback", "QueryMeldeToCallback onReqFailed, errorMsg=" + s);
        callback.onUserMeldeToNotAvailable(new NetworkError());
    }
}
