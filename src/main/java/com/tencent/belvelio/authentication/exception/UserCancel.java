/*
 * Failure for a user cancel. It always carries code 0, so handlers tell it apart by its type, not
 * its code.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

/**
 * 用户主动取消
 */
public class UserCancel extends BusinessException {

    public UserCancel() {
        super(0, "");
    }

    @NonNull
    @Override
    public String toString() {
        return "UserCancel{" +
                "code=" + code +
                '}';
    }
}
