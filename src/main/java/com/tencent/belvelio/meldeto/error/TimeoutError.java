/*
 * User-timeout error with a null message and code 0, so getErrorCode is null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 用户操作超时
 */
public class TimeoutError extends MeldeToError{
    public TimeoutError() {
        super(null, 0);
    }
}
