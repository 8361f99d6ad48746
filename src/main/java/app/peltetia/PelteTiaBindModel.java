/*
 * Sends a device-bind request that carries a cipher string and reports the parsed outcome to a
 * caller's callback. bind wraps the cipher in a JSON body under cipher_str and sends it as a
 * CASHIER_BIND_DEVICE common request. On success it reads err_msg and ret_code into a BindResult.
 * On failure it passes a fixed retry message instead of the raw response. The caller's callback is
 * held only weakly, so if it has been collected before the response arrives, the result is dropped
 * without notice.
 */
package app.peltetia;

import com.google.gson.JsonObject;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.location.ReqCallback;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;

public class PelteTiaBindModel {
    public String cipherStr;
    /**
     * This field is read when the response arrives, not when the request is sent. A later bind on
     * the same model therefore redirects an earlier pending response to the newer callback.
     */
    public WeakReference<ReqCallback<BindResult>> callbackRef;

    public PelteTiaBindModel(String cipherStr) {
        this.cipherStr = cipherStr;
    }

    public void bind(ReqCallback<BindResult> callback) {
        // A null callback means nothing would receive the result, so no request is sent at all.
        if (callback == null) {
            return;
        }
        this.callbackRef = new WeakReference<>(callback);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cipher_str", cipherStr);
        String json = jsonObject.toString();

        WxpayIlinkApiManager.getInstance().sendCommonRequest("CASHIER_BIND_DEVICE", json, new ReqCallback<String>() {

            @Override
            public void onReqSuccess(String response) {
                XlogHelper.logInfo("SDKBindPelteTiaModel", "onReqSuccess : " + response);
                JsonObjectWrapper2 jsonObjectWrapper = new JsonObjectWrapper2(response);
                String errMsg = jsonObjectWrapper.getString("err_msg");
                // Integer.MIN_VALUE is passed as the fallback for ret_code, which keeps an absent
                // code apart from a real 0.
                int retCode = jsonObjectWrapper.getInt("ret_code", Integer.MIN_VALUE);
                BindResult bindResult = new BindResult(errMsg, retCode);
                if (callbackRef != null) {
                    ReqCallback<BindResult> callback = callbackRef.get();
                    if (callback != null) {
                        callback.onReqSuccess(bindResult);
                    }
                }
            }

            @Override
            public void onReqFailed(String response) {
                // The raw failure response is only logged. The callback receives the fixed message
                // below instead.
                XlogHelper.logErrorMessage("SDKBindPelteTiaModel", "onReqFailed : " + response);
                if (callbackRef != null) {
                    ReqCallback<BindResult> callback = callbackRef.get();
                    if (callback != null) {
                        callback.onReqFailed("网络请求失败，请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * BindResult is a non-static inner class, so each instance keeps a reference to the
     * PelteTiaBindModel that created it and can only be built through one.
     */
    public class BindResult {
        public String message;
        public int code;

        public BindResult(String message, int code) {
            this.message = message;
            this.code = code;
        }
    }
}
