/*
 * Describes the Sdk module started with a Context and map; getMainActivity forwards to
 * getActivityClass and createIntent to getIntent, so implementers supply only the six abstract
 * members.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface SdkModule {
    void init(Context context, byte[] data);

    void setParams(Map map);

    void setResultCode(int rc);

    int start(Context context, Map data);

    Class<? extends Activity> getActivityClass();

    Intent getIntent(Context context);

    default Class<?> getMainActivity() {
        return getActivityClass();
    }

    default Intent createIntent(Context context) {
        return getIntent(context);
    }
}
