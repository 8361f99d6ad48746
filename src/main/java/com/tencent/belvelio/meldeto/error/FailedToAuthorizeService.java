/*
 * Authorization failure holding only a message and code, both passed through unchanged.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 服务授权失败
 */
public class FailedToAuthorizeService extends AuthorizationError {
    public FailedToAuthorizeService(String msg, long errorCode) {
        super(msg, errorCode);
    }
}
