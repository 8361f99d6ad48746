/*
 * Receives payment-result pushes as protobuf bytes, decodes them as QueryPayResultResp and reports
 * them to the callback registered by bind. Pushes whose non-empty auth-code hash differs from the
 * bound one are dropped. Trade states SUCCESS, PAYERROR and REVERSE become codes 1, 4 and 2
 * through onFacePayResult. The return code is only logged; the mapping runs whatever its value.
 */
package app.pay.query;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.protocol.sign.TdiSessionManager;

import java.lang.ref.WeakReference;

public class TdiResultReceiver implements TdiSessionManager.AppPushCallback {

    /**
     * Matched against the pushed auth-code hash and echoed back as the callback's last argument.
     */
    public String expectedHash = "";

    /**
     * Holds the callback weakly; after it is collected, onMessage returns early.
     */
    public void bind(ResultCallback result, String extend) {
        this.resultRef = new WeakReference<>(result);
        this.expectedHash = extend;
    }

    public WeakReference<ResultCallback> resultRef;

    @Override
    public void onMessage(ByteString data) {
        XlogHelper.logDebug("TdiQueryResultPushNofity", "TdiQueryResultPushNofity");
        if (resultRef == null) {
            return;
        }
        ResultCallback result = resultRef.get();
        if (result == null) {
            return;
        }
        try {
            // Malformed bytes throw InvalidProtocolBufferException, which is caught below, so no
            // callback fires.
            WxPayTdiInterface.QueryPayResultResp queryPayResultResp = WxPayTdiInterface.QueryPayResultResp.parseFrom(data);
            String retCode = queryPayResultResp.getReturnCode().toStringUtf8();
            XlogHelper.logInfo("TdiQueryResultPushNofity", "doQueryPayResult result| retCode:" + retCode + " msg:" + queryPayResultResp.getReturnMsg().toStringUtf8() + " errorCode:" + queryPayResultResp.getErrCode());
            XlogHelper.logInfo("TdiQueryResultPushNofity", "queryPayResultResp： " + queryPayResultResp.toString());
            WxPayTdiInterface.PayResultMessage payResultResp = queryPayResultResp.getPayResultResp();
            // Protobuf message getters return a default instance rather than null; an absent
            // result gives empty strings, so no state matches.
            if (payResultResp != null) {
                String authCodeHash = payResultResp.getAuthCodeHash();
                XlogHelper.logInfo("TdiQueryResultPushNofity", "doQueryPayResult hashAuthcode：" + authCodeHash + " mhashCode: " + expectedHash);
                // An empty hash passes, and a non-empty hash must equal expectedHash to go on.
                if (!TextUtils.isEmpty(authCodeHash) && !TextUtils.equals(authCodeHash, expectedHash)) {
                    return;
                }
                String state = payResultResp.getTradeState().toStringUtf8();
                if (TextUtils.equals(state, "SUCCESS")) {
                    // 支付成功
                    result.onFacePayResult(1, new PayResultSuccessViewParams(queryPayResultResp), null, expectedHash);
                } else if (TextUtils.equals(state, "PAYERROR")) {
                    // 商户逻辑错误
                    result.onFacePayResult(4, null, new PayResultInfo(queryPayResultResp), expectedHash);
                } else if (TextUtils.equals(state, "REVERSE")) {
                    // 产生了撤销信息
                    result.onFacePayResult(2, null, null, expectedHash);
                }
            }
        } catch (InvalidProtocolBufferException e2) {
            e2.printStackTrace();
        }
    }

    public interface ResultCallback {
        void onFacePayResult(int resultCode, PayResultSuccessViewParams params, PayResultInfo info, String authHashCode);
    }
}
