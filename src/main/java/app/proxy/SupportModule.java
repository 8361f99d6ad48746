package app.proxy;

import android.content.Context;
import android.content.Intent;

/**
 * Both Intent getters may return null, as the SupportModuleProxy stub shows.
 */
public interface SupportModule {

    boolean isSupported(Context context);

    Intent getIntent(Context context);

    Intent getSettingsIntent(Context context);
}
