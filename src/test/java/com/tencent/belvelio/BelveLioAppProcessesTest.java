package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.belvelio.iotservice.deamon.HeartBeatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device2.ProcessUtils3;
import app.util.DeviceHost;
import app.util.ProcessUtils2;
import core.app.module.ModuleLauncher;
import iot.servicemanager.ServiceManager;

/**
 * BelveLioApp is the Application of every process; onCreate takes its branch by the process name.
 * The host runs one process at a time: each test starts the app in its process (DeviceHost).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BelveLioAppProcessesTest {

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The IoT crash handler and the host's Instrumentation are given back after each test. */
    @After
    public void giveBackHostHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        DeviceHost.giveBackInstrumentation();
    }

    /** The tests' processes run one after another in this JVM: the app's process caches start empty. */
    private BelveLioApp startIn(String processName) throws Exception {
        for (String name : new String[]{"cachedProcessName", "cachedSecondaryFlag"}) {
            Field f = ProcessUtils3.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ProcessUtils2.cachedProcessName = null;
        ProcessUtils2.cachedIsMainProcess = null;
        ModuleLauncher.getInstance().started = false;
        BelveLioApp app = (BelveLioApp) DeviceHost.startAppIn(processName);
        DeviceHost.idleMainLooper();
        return app;
    }

    private static List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        return started;
    }

    /** The link process logs and stops: no modules, no activity tracking, no services. */
    @Test
    public void linkProcessStopsAfterTheMonitor() throws Exception {
        BelveLioApp app = startIn("com.tencent.ilink.ServiceProcess");
        assertTrue(ProcessUtils3.isIlinkServiceProcess(app));
        assertFalse(ProcessUtils3.isMainProcess(app));
        assertNull(app.lifecycleCallbacks);
        assertFalse(ModuleLauncher.getInstance().started);
        assertEquals(Collections.emptyList(), startedServices());
    }

    /** The IoT service process starts the IoT service side only: its IPC APIs and its heartbeat. */
    @Test
    public void iotServiceProcessStartsTheIoTServiceOnly() throws Exception {
        BelveLioApp app = startIn("com.tencent.belvelio.iotservice.core");
        assertEquals("belvelio_com.tencent.belvelio.iotservice.core", app.getLogProcessName());
        assertFalse(ProcessUtils3.isMainProcess(app));
        assertNotNull(ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.ota"));
        assertNotNull(ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.cmd"));
        assertEquals(Collections.singletonList(HeartBeatService.class.getName()), startedServices());
        assertNull(app.lifecycleCallbacks);
        assertFalse(ModuleLauncher.getInstance().started);
    }

    /**
     * The back-screen process (the manifest's ":backScreen") loads the modules and tracks its
     * activities like the main one, but starts no heartbeat service (main process only).
     */
    @Test
    public void backScreenProcessLoadsModulesWithoutTheHeartbeat() throws Exception {
        BelveLioApp app = startIn(":backScreen");
        assertEquals("belvelio_backScreen", app.getLogProcessName());
        assertTrue(ProcessUtils3.isBackScreenProcess(app));
        assertFalse(ProcessUtils3.isMainProcess(app));
        assertNotNull(app.lifecycleCallbacks);
        assertTrue(ModuleLauncher.getInstance().started);
        assertFalse(startedServices().contains("com.tencent.belvelio.deamon.WxHeartBeatService"));
    }
}
