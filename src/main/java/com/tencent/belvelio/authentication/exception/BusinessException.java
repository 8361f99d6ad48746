package com.tencent.belvelio.authentication.exception;

/**
 * A failure of the payment or identity flow with a business code. It travels in intents as a
 * Serializable extra (key_failure_reason), so it is an Exception.
 */
public abstract class BusinessException extends Exception {

    public final int code;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
