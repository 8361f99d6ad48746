/*
 * Activation failure that also carries a protocol CopyWritingItem, stored as passed with no null
 * check and returned by getItem.
 */
package com.tencent.belvelio.meldeto.error;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

/**
 * 免密开通失败
 */
public class FailedToActivateMeldeTo extends AuthorizationError {
    public final WxPayTdiInterface.CopyWritingItem item;

    public FailedToActivateMeldeTo(String msg, long errorCode, WxPayTdiInterface.CopyWritingItem item) {
        super(msg, errorCode);
        this.item = item;
    }

    public WxPayTdiInterface.CopyWritingItem getItem() {
        return item;
    }
}
