/*
 * Describes the back-screen module: launch asks getIntent for an Intent and starts it only when
 * one is returned, goBackHome just calls launch, getApi forwards to getActivityClass, and
 * createModule and getServiceIntent both build on getReceiverClass.
 */
package app.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface BackScreenModule {

    boolean isSupported(Context context);

    Class getReceiverClass();

    boolean isEnabled(Context context);

    Intent getIntent(Context context);

    Class<? extends Activity> getActivityClass();

    default void prepare(Context context) {
    }

    default void launch(Context context) {
        Intent intent = getIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    default void goBackHome(Context context) {
        launch(context);
    }

    default Class<?> getApi() {
        return getActivityClass();
    }

    /** The back-screen IPC service class that the main process binds to. */
    default Class createModule() {
        return getReceiverClass();
    }

    default Intent getServiceIntent(Context context) {
        Class service = getReceiverClass();
        // A null receiver class gives a null Intent rather than an Intent with no target.
        return service == null ? null : new Intent(context, service);
    }
}
