/*
 * Concrete identity-stage failure that only forwards code and message upward. Its toString prints
 * the class name and code, not the message.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 身份识别环节出现的"失败"
 */
public class IdentityFailure extends IdentityException {

    public IdentityFailure(
            int code,
            String msg
    ) {
        super(code, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "IdentityFailure{" +
                "code=" + code +
                '}';
    }
}
