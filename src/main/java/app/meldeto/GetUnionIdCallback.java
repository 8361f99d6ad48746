/*
 * Handles the reply to a union-id request and reports the outcome to the MeldeToFsm it was built
 * with. onReqSuccess decodes a protobuf GenUnionIdRespBusinessData, logs and asynchronously
 * reports its error code, then calls onUnionIdFetched or onFetchingUnionIdFailed according to the
 * return code. onReqFailed and decode errors also end in onFetchingUnionIdFailed.
 */
package app.meldeto;

import app.location.ReqCallback;
import d.d.v.log.XlogHelper;
import app.meldeto.fsm.MeldeToFsm;
import app.report3.ChainReporter;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.meldeto.error.NetworkError;
import com.tencent.belvelio.meldeto.error.ParamError;
import com.tencent.belvelio.meldeto.error.ServerError;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

public class GetUnionIdCallback implements ReqCallback<ByteString> {

    /**
     * State machine that receives one success or failure call for each invocation of this
     * callback.
     */
    public final MeldeToFsm callback;

    public GetUnionIdCallback(MeldeToFsm callback) {
        this.callback = callback;
    }

    @Override
    public void onReqSuccess(ByteString byteString) {
        try {
            WxPayTdiInterface.GenUnionIdRespBusinessData data =
                    WxPayTdiInterface.GenUnionIdRespBusinessData.parseFrom(byteString);

            // The text fields of this message are bytes and are decoded as UTF-8. An unset field
            // reads as empty, so a reply without a return code falls to the default ServerError
            // branch.
            String returnCode = data.getReturnCode().toStringUtf8();
            String returnMsg = data.getReturnMsg().toStringUtf8();
            String promptMsg = data.getPromptMsg().toStringUtf8();
            long errCode = data.getErrCode();

            XlogHelper.logInfo("GetUnionIdCallback", "onReqSuccess: returnCode=" + returnCode + ", returnMsg=" + returnMsg + ", promptMsg=" + promptMsg + ", errorCode=" + errCode);
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("faceapp.sdk.meldeto.get_union_id_result");
            // Unlike the authorize callback, this reports every decodable reply, including one
            // with no return code; the long code is narrowed to int.
            reporter.setErrorCode((int) errCode);
            reporter.reportAsync();

            switch (returnCode) {
                case "SUCCESS":
                    callback.onUnionIdFetched();
                    break;
                case "PARAM_ERROR":
                    callback.onFetchingUnionIdFailed(
                            new ParamError(null, errCode)
                    );
                    break;
                case "SYSTEM_ERROR":
                default:
                    callback.onFetchingUnionIdFailed(
                            new ServerError(errCode)
                    );
            }

        } catch (InvalidProtocolBufferException e) {
            XlogHelper.logInfo("GetUnionIdCallback", "onReqSuccess: exception thrown, " + e.getMessage());
            callback.onFetchingUnionIdFailed(
                    new ServerError(0)
            );
        }

    }

    @Override
    public void onReqFailed(String s) {
        XlogHelper.logInfo("GetUnionIdCallback", "onReqFailed: " + s);
        callback.onFetchingUnionIdFailed(new NetworkError());
    }
}
