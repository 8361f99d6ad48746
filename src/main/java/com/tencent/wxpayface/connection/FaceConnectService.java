package com.tencent.wxpayface.connection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.location.ReqCallback;
import app.media.ApiCallback;
import app.media.AppRuntimeWrapper;
import app.tts.CodeParams;
import app.wx.face.FaceService;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;

/**
 * The face service the LPOS face-code flow binds (FacePayController): a face-code request starts
 * a payment session with the request's parameters, and the session's outcome (the user's face
 * code, or the error) is the answer; only one session runs at a time. A face-code report with an
 * auth code goes out as an order report (BelveLioApiManager.sendOrderReport), whose outcome is the
 * answer.
 */
public class FaceConnectService extends Service {

    private static final String TAG = "FaceConnectService";

    public ApiCallback.Callback eventCallback;

    public final FaceService.Stub binder = new FaceService.Stub() {

        @Override
        public void registerCallback(ApiCallback.Callback callback) {
            eventCallback = callback;
        }

        @Override
        public void requestFaceCode(Map params, final ApiCallback.Callback callback) {
            XlogHelper.logInfo(TAG, "requestFaceCode");
            CodeParams codeParams = CodeParams.createFromMap((Map<String, Object>) params);
            PaymentSession session = PaymentSession.startSession(FaceConnectService.this, codeParams,
                    new PaymentSession.PaymentListener() {
                        @Override
                        public void onPaymentError(int sessionId, BusinessException exception) {
                            callback.onCallback(answer(String.valueOf(exception.getCode()), exception.getMessage()));
                        }

                        @Override
                        public void onPaymentInfo(int sessionId, PaymentSession.PaymentInfo paymentInfo) {
                            HashMap result = new HashMap();
                            if (paymentInfo.getExtras() != null) {
                                result.putAll(paymentInfo.getExtras());
                            }
                            if (!result.containsKey("return_code")) {
                                result.put("return_code", "SUCCESS");
                            }
                            if (paymentInfo.getFaceCode() != null) {
                                result.put("face_code", paymentInfo.getFaceCode());
                            }
                            callback.onCallback(result);
                        }
                    });
            if (session == null) {
                callback.onCallback(answer("SYSTEMERROR", "a face payment is already in progress"));
            }
        }

        @Override
        public void sendFaceCodeReport(Map params, ApiCallback.Callback callback) {
            Object authCode = params == null ? null : params.get("auth_code");
            if (!(authCode instanceof String) || TextUtils.isEmpty((String) authCode)) {
                callback.onCallback(answer("PARAM_ERROR", "auth_code is empty"));
                return;
            }
            XlogHelper.logInfo(TAG, "face code report, type: " + params.get("auth_code_type")
                    + " report_type: " + params.get("report_type"));
            BelveLioApiManager.getInstance().sendOrderReport(new JSONObject(params).toString(),
                    AppRuntimeWrapper.getInstance().getRiskControlParamWithHook(), new ReqCallback<String>() {
                        @Override
                        public void onReqFailed(String errorMsg) {
                            callback.onCallback(answer("SYSTEMERROR", errorMsg));
                        }

                        @Override
                        public void onReqSuccess(String result) {
                            callback.onCallback(answer("SUCCESS", result));
                        }
                    });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static HashMap answer(String code, String msg) {
        HashMap result = new HashMap();
        result.put("return_code", code);
        result.put("return_msg", msg);
        return result;
    }
}
