/*
 * Callback that delivers an authentication result map with the user, face session parameters and
 * code parameters to its implementer.
 */
package app.facepay.presenter;

import com.tencent.belvelio.authentication.BelvelioUser;

import app.face.model.FaceSessionParams;
import app.tts.CodeParams;

import java.util.HashMap;

public interface PaymentCallback {

    /**
     * 接收支付信息回调
     */
    void onAuthResult(HashMap result, BelvelioUser user, FaceSessionParams sessionParams, CodeParams config);
}
