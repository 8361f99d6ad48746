/*
 * Stand-in for com.tencent.mm.sdk.normsg.util.WeChatProbeException (Tencent's normsg SDK), which
 * no registry here serves: the checked exception its probe and key-loading calls throw.
 */
package com.tencent.mm.sdk.normsg.util;

public class WeChatProbeException extends Exception {
    public WeChatProbeException(String message) {
        super(message);
    }

    public WeChatProbeException(String message, Throwable cause) {
        super(message, cause);
    }
}
