package facepay.lib.app.raw;

import android.content.Context;

import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import app.device.util.SharePrefUtils;
import app.facepay.result.FacePayResult;
import app.tts.CodeParams;

/**
 * One 1:N recognize of a detected face, outside the payment flow: the face goes to the recognize
 * manager (over TDI unless the "istdi" switch is off), whose listener gets the outcome.
 */
public class RawRecognizeSession {

    public final String payUserSign;
    public final CodeParams params;
    public final FacePayResult faceResult;
    public final RawRecognizeCallback callback;
    public final OnRawRecognizeListener listener;

    public RawRecognizeSession(String payUserSign, CodeParams params, FacePayResult faceResult,
                               RawRecognizeCallback callback, OnRawRecognizeListener listener) {
        this.payUserSign = payUserSign;
        this.params = params;
        this.faceResult = faceResult;
        this.callback = callback;
        this.listener = listener;
    }

    public static RawRecognizeSession start(String payUserSign, CodeParams params, FacePayResult faceResult,
                                            Context context, RawRecognizeCallback callback,
                                            OnRawRecognizeListener listener) {
        RawRecognizeSession session = new RawRecognizeSession(payUserSign, params, faceResult, callback, listener);
        boolean isTdi = SharePrefUtils.getBoolean(context, "istdi", true);
        BelveLioRecognizeManager.getInstance().doFaceRecognize(isTdi, params, null, faceResult, false);
        return session;
    }
}
