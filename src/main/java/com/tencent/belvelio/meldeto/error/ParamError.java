package com.tencent.belvelio.meldeto.error;

/**
 * 参数错误
 */
public class ParamError extends MeldeToError {
    /**
     * Message and code pass through unchanged to MeldeToError.
     */
    public ParamError(String msg, long errorCode) {
        super(msg, errorCode);
    }
}
