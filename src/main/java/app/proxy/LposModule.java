/*
 * Describes the Lpos module through six abstract members and aliases over them: getMainActivity
 * and getApi return getActivityClass, getLposIntent, getLaunchIntent, createIntent and
 * createForwardIntent all return getPayIntent, and buildPayResultIntent returns getQueryIntent.
 * getCancelIntent has no alias, and init and createModule do nothing by default.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface LposModule {

    boolean isLposAvailable(Context context);

    Intent getPayIntent(Context context);

    public boolean isReady();

    public Intent getQueryIntent(Context context);

    public Intent getCancelIntent(Context context);

    public Class<? extends Activity> getActivityClass();


    default void init(Context context) {
    }

    default Class<?> getMainActivity() {
        return getActivityClass();
    }

    default Class<?> getApi() {
        return getActivityClass();
    }

    default Intent getLposIntent(Context context) {
        return getPayIntent(context);
    }

    default Intent getLaunchIntent(Context context) {
        return getPayIntent(context);
    }

    default Intent createIntent(Context context) {
        return getPayIntent(context);
    }

    default Intent createForwardIntent(Context context) {
        return getPayIntent(context);
    }

    default Intent buildPayResultIntent(Context context) {
        return getQueryIntent(context);
    }

    default void createModule() {
    }
}
