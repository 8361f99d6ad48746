/*
 * Receives payment-result pushes as JSON text through the ilink observer callback and reports them
 * to the callback registered by bind. Pushes whose non-empty auth_code_hash differs from the bound
 * hash are dropped. trade_state SUCCESS, PAYERROR and REVERSE map to result codes 1, 4 and 2, and
 * the bound hash is echoed as the last argument. Any parse or field error is caught and logged,
 * with no callback.
 */
package app.pay.query;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.device2.ConvertUtils;
import d.d.v.log.XlogHelper;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.proxy.AppModuleProxy;

import java.lang.ref.WeakReference;

public class ILinkResultReceiver implements WxpayIlinkApiManager.IlinkObserverCallback {

    /**
     * A weak reference, so this receiver does not keep the callback alive; once it is collected,
     * pushes are ignored.
     */
    public WeakReference<ResultCallback> resultRef;
    /**
     * Compared with the push's auth_code_hash and passed back to the callback unchanged.
     */
    public String expectedHash = "";

    /**
     * Must run before pushes can be delivered; calling it again replaces both the callback and the
     * hash.
     */
    public void bind(ResultCallback result, String expectedHash) {
        this.resultRef = new WeakReference<>(result);
        this.expectedHash = expectedHash;
    }


    @Override
    public void onNotify(String data) {
        XlogHelper.logDebug("ILinkQueryResultPushNofity", "ILinkQueryResultPushNofity result" + data);
        if (resultRef == null) {
            return;
        }
        ResultCallback result = resultRef.get();
        if (result == null) {
            return;
        }
        try {
            if (AppModuleProxy.getApi().isDebug()){
                XlogHelper.logInfo("ILinkQueryResultPushNofity", "ILinkQueryResultPushNofity, onSuccess: " + data);
            }
            // A missing return_code or trade_state makes get return null, and the following
            // getAsString throws; the catch below turns that into a log line.
            JsonObject json = new JsonParser().parse(data).getAsJsonObject();
            if (null != json) {
                String retCode = json.get("return_code").getAsString();
                XlogHelper.logInfo("ILinkQueryResultPushNofity", "doQueryPayResult result| retCode:" + retCode + " msg:" + ConvertUtils.getAsStringSafe(json.get("return_msg")) + " errorCode:" + ConvertUtils.getAsStringSafe(json.get("err_code")));
                // Only a SUCCESS return code goes on; every other value stops after the log line.
                if (TextUtils.equals(retCode, "SUCCESS")) {
                    JsonElement payObject = json.get("pay_result_resp");
                    if (payObject != null && payObject.getAsJsonObject() != null) {
                        if (payObject.getAsJsonObject().get("auth_code_hash") != null){
                            final String hashAuthCode = payObject.getAsJsonObject().get("auth_code_hash").getAsString();
                            XlogHelper.logInfo("ILinkQueryResultPushNofity", "doQueryPayResult hashAuthcode：" + hashAuthCode + " mhashCode: " + expectedHash);
                            // An empty hash is accepted, but a non-empty one must equal
                            // expectedHash. For example, a push with hash "abc" while bound to
                            // "xyz" is treated as another payment's result and dropped.
                            if (!TextUtils.isEmpty(hashAuthCode) && !TextUtils.equals(hashAuthCode, expectedHash)) {
                                return;
                            }
                            String state = payObject.getAsJsonObject().get("trade_state").getAsString();
                            XlogHelper.logDebug("ILinkQueryResultPushNofity", "ILinkQueryResultPushNofity state " + state);
                            // Any trade_state other than these three ends without a callback.
                            if (TextUtils.equals(state, "SUCCESS")) {
                                // 支付成功
                                result.onResult(1, new PayResultSuccessViewParams(json), null, expectedHash);
                            } else if (TextUtils.equals(state, "PAYERROR")) {
                                // 商户逻辑错误
                                result.onResult(4, null, new PayResultInfo(json), expectedHash);
                            } else if (TextUtils.equals(state, "REVERSE")) {
                                // 产生了撤销信息
                                result.onResult(2, null, null, expectedHash);
                            }
                        }else{
                            // Without auth_code_hash there is no filtering; the same state mapping
                            // applies to every push.
                            String state = payObject.getAsJsonObject().get("trade_state").getAsString();
                            XlogHelper.logDebug("ILinkQueryResultPushNofity", "ILinkQueryResultPushNofity state " + state);
                            if (TextUtils.equals(state, "SUCCESS")) {
                                // 支付成功
                                result.onResult(1, new PayResultSuccessViewParams(json), null, expectedHash);
                            } else if (TextUtils.equals(state, "PAYERROR")) {
                                // 商户逻辑错误
                                result.onResult(4, null, new PayResultInfo(json), expectedHash);
                            } else if (TextUtils.equals(state, "REVERSE")) {
                                // 产生了撤销信息
                                result.onResult(2, null, null, expectedHash);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("ILinkQueryResultPushNofity", "ILinkQueryResultPushNofity: 支付结果解析异常");
        }
    }

    public interface ResultCallback {
         void onResult(int resultCode, PayResultSuccessViewParams params, PayResultInfo info, String authHashCode);
    }

}
