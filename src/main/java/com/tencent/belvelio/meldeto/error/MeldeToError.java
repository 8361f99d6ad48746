/*
 * Checked base exception that stores a numeric code; getErrorCode turns it into text, so 1001
 * gives "1001" while 0 gives null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 服务分、免密支付错误
 */
public abstract class MeldeToError extends Exception {
    public final long errorCode;

    public MeldeToError(String msg, long errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode != 0 ? String.valueOf(errorCode) : null;
    }
}
