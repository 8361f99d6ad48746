/*
 * Business failure for invalid caller arguments. It passes code and message straight to
 * BusinessException, and toString prints just the code.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 接口调用者参数错误
 */
public class InvalidParams extends BusinessException {

    public InvalidParams(int code, String msg) {
        super(code, msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "InvalidParams{" +
                "code=" + code +
                '}';
    }
}
