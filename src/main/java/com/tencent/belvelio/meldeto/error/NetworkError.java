/*
 * Network failure with a null message and code 0, so getErrorCode returns null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 网络异常
 */
public class NetworkError extends MeldeToError {
    public NetworkError() {
        super(null, 0);
    }
}
