package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * getReceiverClass returns a raw Class. The fallback in BackScreenModuleProxy returns null.
 */
public interface BackScreenModule {

    boolean isSupported(Context context);

    Class getReceiverClass();

    boolean isEnabled(Context context);

    Intent getIntent(Context context);

    Class<? extends Activity> getActivityClass();
}
