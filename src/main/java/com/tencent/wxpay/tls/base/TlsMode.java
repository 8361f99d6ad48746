/*
 * Declares no constants, so no TlsMode value can ever exist.
 */
package com.tencent.wxpay.tls.base;

public enum TlsMode {
    ;

    TlsMode() {
    }
}
