package app.util;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import iotservice.app.LogAdapter;

/** Test helper: what the app's start sets in every process but the link one, on the test's application. */
public final class TestApps {

    private TestApps() {
    }

    /** The context holders, the config store and the log sink; returns the application. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        return app;
    }
}
