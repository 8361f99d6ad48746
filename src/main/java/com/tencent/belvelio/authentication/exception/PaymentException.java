/*
 * Abstract base for payment-flow failures such as IdentityPaymentFailure. Subclasses supply code
 * and message, and toString reports the code while omitting the message.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 支付流程出现的"失败"
 */
public abstract class PaymentException extends BusinessException {

    public PaymentException(
            int code,
            String msg
    ) {
        super(code, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "PaymentException{" +
                "code=" + code +
                '}';
    }
}
