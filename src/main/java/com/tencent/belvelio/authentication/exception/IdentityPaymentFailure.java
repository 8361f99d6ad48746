/*
 * Turns an IdentityException into a PaymentException, so an identification failure can travel as a
 * payment failure. PaymentSession.onIdentifyUserError uses it, and toString shows only the code.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 在身份识别环节失败触发的支付流程上的失败
 */
public class IdentityPaymentFailure extends PaymentException {

    public IdentityPaymentFailure(
            IdentityException identityException
    ) {
        // 支付流程的错误码 只取 身份识别流程的错误码与描述
        super(identityException.getCode(), identityException.getMessage());
    }

    @NonNull
    @Override
    public String toString() {
        return "IdentityPaymentFailure{" +
                "code=" + code +
                '}';
    }
}
