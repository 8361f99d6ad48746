/*
 * Abstract base for failures while identifying a user. It passes code and message to
 * BusinessException, and its toString shows only the code.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 身份识别环节出现的"失败"
 */
public abstract class IdentityException extends BusinessException {

    public IdentityException(
            int code,
            String msg
    ) {
        super(code, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "IdentityException{" +
                "code=" + code +
                '}';
    }
}
