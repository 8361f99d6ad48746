/*
 * Cancel failure that PaymentSession.broadcastCancel sends for payment scenes. Like UserCancel it
 * has code 0, so only its class identifies it.
 */
package com.tencent.belvelio.authentication.exception;

import androidx.annotation.NonNull;

public class UserCancelForScan extends BusinessException {

    public UserCancelForScan() {
        super(0, "");
    }

    @NonNull
    @Override
    public String toString() {
        return "UserCancelForScan{" +
                "code=" + code +
                '}';
    }
}
