package app.util;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import com.tencent.belvelio.performance.monitor.Config;
import com.tencent.belvelio.performance.monitor.PerformanceMonitorManager;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.faceid.config.ConfigDataModel;
import app.faceid.config.ConfigDataWrapper;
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

    /** A cloud config of the given type as the heartbeat's terminal config hands it on (its type registered as the heartbeat does). */
    public static void heartbeatConfig(String type, int id, int version, String config) {
        ConfigDataWrapper.getInstance().putConfig(type, new ConfigDataModel().setType(type));
        JsonObject item = new JsonObject();
        item.addProperty("code", 0);
        item.addProperty("type", type);
        item.addProperty("id", id);
        item.addProperty("version", version);
        item.addProperty("config", config);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject terminal = new JsonObject();
        terminal.add("configs", items);
        JsonObject heartbeat = new JsonObject();
        heartbeat.addProperty("terminal_conf_info", terminal.toString());
        ConfigDataWrapper.getInstance().parseTerminalConfig(heartbeat);
    }
}
