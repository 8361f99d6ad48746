/*
 * Supplies an Intent for a Context; createIntent simply forwards to getIntent.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {
    Intent getIntent(Context context);

    default Intent createIntent(Context context) {
        return getIntent(context);
    }
}
