/*
 * Base type for service authorization failures; the message and code pass through unchanged.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 服务授权异常
 */
public class AuthorizationError extends MeldeToError {
    public AuthorizationError(String msg, long errorCode) {
        super(msg, errorCode);
    }
}
