package boot.install;

import android.content.Context;

import app.device.util.AppGlobal;
import app.util.GlobalContext;

/**
 * Installs the application context into the app's global context holders, first thing in
 * attachBaseContext, so everything set up after it can reach a context.
 */
public class ContextInstaller {

    public static void install(Context application) {
        AppGlobal.setContext(application);
        GlobalContext.setContext(application);
    }
}
