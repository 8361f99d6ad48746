/*
 * Cancellation error with a null message and code 0; getErrorCode returns null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 用户取消
 */
public class UserCancelError extends MeldeToError {
    public UserCancelError() {
        super(null, 0);
    }
}
