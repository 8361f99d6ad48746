/*
 * Keeps one process-wide Context in a static field for code that has none of its own. setContext
 * must run first, because getContext, and with it the files-directory and package-name getters,
 * throws while the field is null.
 */
package app.device.util;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class AppGlobal {

    public static Context context;

    public static void setContext(Context context) {
        AppGlobal.context=context;
    }

    public static Context getContext() {
        if(context==null) {
            throw new RuntimeException("Global's Context is NULL, have you call 'Global.setContext(this)' in Qspeaker.java ? ");
        }

        return context;
    }

    /**
     * @return - files directory of the application
     */
    public static final File getFilesDirectory() {
        return getContext().getFilesDir();
    }

    public static final String getPackageName() {
        return getContext().getPackageName();
    }

    public static Application getApplication() {
        // This succeeds only when the stored Context is the Application itself, so any other
        // Context type also throws.
        if(context!=null && (context instanceof Application)) {
            return (Application) context;
        }

        throw new RuntimeException("context obj is empty or not application");
    }
}
