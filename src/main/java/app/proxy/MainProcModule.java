/*
 * Describes the main-process module: init, launch with a parameter map, and the activity class and
 * Intent it opens; getMainActivityClass and getFaceActivityClass both return getActivityClass, and
 * createIntent returns getIntent.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface MainProcModule {

    void init(Context context);
    int launch(Context context, Map params);
    Class<? extends Activity> getActivityClass();

    Intent getIntent(Context context);

    default Class<? extends Activity> getMainActivityClass() {
        return getActivityClass();
    }

    default Class<? extends Activity> getFaceActivityClass() {
        return getActivityClass();
    }

    default Intent createIntent(Context context) {
        return getIntent(context);
    }
}
