package app.proxy;

import android.content.Context;
import android.content.Intent;

/**
 * The fallback in InformalModuleProxy returns false from every checkInformal call.
 */
public interface InformalModule {
    public Intent getIntent(Context context);
    public boolean checkInformal(String appid, String cardNo, String openId, String token);
}
