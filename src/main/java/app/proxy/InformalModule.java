/*
 * Describes the informal module: createIntent forwards to getIntent, checkInformal gives a yes or
 * no for the given appid, cardNo, openId and token, and reportSession and onCodeSent do nothing by
 * default.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;

public interface InformalModule {
    public Intent getIntent(Context context);
    public boolean checkInformal(String appid, String cardNo, String openId, String token);

    default Intent createIntent(Context context) {
        return getIntent(context);
    }

    default void reportSession(String outTradeNo, String payCode, String mchKey, String mchExtra) {
    }

    default void onCodeSent(String uniqueId, String code, String mchId, String subMchId) {
    }
}
