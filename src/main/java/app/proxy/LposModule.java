package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Every Intent and Activity getter may return null, because the LposModuleProxy fallback returns
 * null from each.
 */
public interface LposModule {

    boolean isLposAvailable(Context context);

    Intent getPayIntent(Context context);

    public boolean isReady();

    public Intent getQueryIntent(Context context);

    public Intent getCancelIntent(Context context);

    public Class<? extends Activity> getActivityClass();

}
