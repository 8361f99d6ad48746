package app.util;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.belvelio.performance.monitor.Config;
import com.tencent.belvelio.performance.monitor.PerformanceMonitorManager;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import iotservice.app.LogAdapter;

/** Test helper: what the app's start sets in every process but the link one, on the test's application. */
public final class TestApps {

    private TestApps() {
    }

    /** The context holders, the config store, the log sink and the performance monitor's config; returns the application. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        // As BelveLioApp.initPerformanceMonitor: the shared OkHttp client's traffic interceptor reads it.
        PerformanceMonitorManager.init(app, new Config().setRecordTrafficSwitch(true));
        return app;
    }
}
