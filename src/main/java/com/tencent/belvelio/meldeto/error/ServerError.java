/*
 * Server failure with a null message and the given code; a code of 0 reads back as null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 服务器异常
 */
public class ServerError extends MeldeToError {
    public ServerError(long errorCode) {
        super(null, errorCode);
    }
}
