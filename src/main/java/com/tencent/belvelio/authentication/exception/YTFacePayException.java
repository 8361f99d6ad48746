/*
 * Identity-stage failure about the face payment code. As an IdentityException, onIdentifyUserError
 * wraps it in IdentityPaymentFailure before listeners see it.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/** 刷脸付款码异常 */
public class YTFacePayException extends IdentityException {

    public YTFacePayException(int code, String msg) {
        super(code, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "YTFacePayException{" +
                "code=" + code +
                '}';
    }
}
