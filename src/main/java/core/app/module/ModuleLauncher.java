package core.app.module;

import app.module.ModuleProxy;
import app.proxy.AppModuleProxy;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.BackScreenModuleProxy;
import app.proxy.FaceEngineModuleProxy;
import app.proxy.LposModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.proxy.OtaModuleProxy;
import app.proxy.SupportModuleProxy;
import d.d.v.log.XlogHelper;

/**
 * Loads the app's modules by name through their proxies once, in the main and back-screen
 * processes, so each proxy holds its module (or its fallback) before the first caller needs it.
 */
public class ModuleLauncher {
    public static final String TAG = "ModuleLauncher";

    public static final ModuleLauncher INSTANCE = new ModuleLauncher();

    public boolean started;

    public static ModuleLauncher getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ModuleProxy<?>[] proxies = {
                AppModuleProxy.INSTANCE, SupportModuleProxy.INSTANCE, FaceEngineModuleProxy.INSTANCE,
                OtaModuleProxy.INSTANCE, LposModuleProxy.INSTANCE, MainProcModuleProxy.INSTANCE,
                AwesomeSdkModuleProxy.INSTANCE, BackScreenModuleProxy.INSTANCE};
        for (ModuleProxy<?> proxy : proxies) {
            XlogHelper.logInfo(TAG, "[start] " + proxy.getModuleName() + " -> " + proxy.getModule());
        }
    }

    public synchronized void stop() {
        XlogHelper.logInfo(TAG, "[stop]");
        started = false;
    }
}
