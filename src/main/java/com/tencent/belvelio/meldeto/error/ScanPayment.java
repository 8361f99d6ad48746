/*
 * Error with a null message and code 0; getErrorCode therefore returns null.
 */
package com.tencent.belvelio.meldeto.error;

/**
 * 只能使用扫码、刷码支付
 */
public class ScanPayment extends MeldeToError {
    public ScanPayment() {
        super(null, 0);
    }
}
