package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.tencent.belvelio.iotservice.deamon.HeartBeatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device2.ProcessUtils3;
import app.util.ProcessUtils2;
import core.app.module.ModuleLauncher;
import iot.servicemanager.ServiceManager;

/**
 * BelveLioApp is the Application of every process; onCreate takes its branch by the process name.
 * The host runs one process, so each test names it before the Application is made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelveLioAppProcessesTest {

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** The launch-timing proxy and the IoT crash handler are given back to the host (see StartAppTest). */
    @After
    public void giveBackHostHandlers() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field field = activityThreadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(activityThread);
        try {
            Object host = instrumentation.getClass().getField("mBase").get(instrumentation);
            if (host != null) {
                field.set(activityThread, host);
            }
        } catch (NoSuchFieldException notTheProxy) {
            // the host's own Instrumentation is still in place
        }
    }

    private BelveLioApp startIn(String processName) throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        processName, android.os.Process.myPid(), null)));
        for (String name : new String[]{"cachedProcessName", "cachedSecondaryFlag"}) {
            Field f = ProcessUtils3.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ProcessUtils2.cachedProcessName = null;
        ProcessUtils2.cachedIsMainProcess = null;
        ModuleLauncher.getInstance().started = false;

        // The performance monitor's frame counter re-posts itself on every frame: frames come
        // only as the clock moves, so an idle of the main looper ends (see StartAppTest).
        ShadowChoreographer.setPaused(true);
        BelveLioApp app = new BelveLioApp();
        app.attachBaseContext(host.getBaseContext());
        app.onCreate();
        // The host answers a bind with a null binder, which no device does: the IoT service bind
        // gets a live binder with no service behind it. The launch-timing proxy is the
        // Instrumentation now, so it is named there (see StartAppTest).
        nameIoTBinder(host);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    private static void nameIoTBinder(Application host) throws Exception {
        Object shadowInstrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
        Field defaultData = ShadowInstrumentation.class.getDeclaredField("defaultServiceConnectionData");
        defaultData.setAccessible(true);
        Object wrapper = defaultData.get(shadowInstrumentation);
        Field component = wrapper.getClass().getField("componentNameForBindService");
        Field binder = wrapper.getClass().getField("binderForBindService");
        component.setAccessible(true);
        binder.setAccessible(true);
        component.set(wrapper, new ComponentName(host.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"));
        binder.set(wrapper, new Binder());
    }

    private static List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Application host = RuntimeEnvironment.getApplication();
        for (Intent service; (service = shadowOf(host).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        return started;
    }

    /** The link process logs and stops: no modules, no activity tracking, no services. */
    @Test
    public void linkProcessStopsAfterTheMonitor() throws Exception {
        BelveLioApp app = startIn("com.tencent.ilink.ServiceProcess");
        assertTrue(ProcessUtils3.isIlinkServiceProcess(app));
        assertNull(app.lifecycleCallbacks);
        assertFalse(ModuleLauncher.getInstance().started);
        assertEquals(Collections.emptyList(), startedServices());
    }

    /** The IoT service process starts the IoT service side only: its IPC APIs and its heartbeat. */
    @Test
    public void iotServiceProcessStartsTheIoTServiceOnly() throws Exception {
        BelveLioApp app = startIn("com.tencent.belvelio.iotservice.core");
        assertNotNull(ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.ota"));
        assertNotNull(ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.cmd"));
        assertEquals(Collections.singletonList(HeartBeatService.class.getName()), startedServices());
        assertNull(app.lifecycleCallbacks);
        assertFalse(ModuleLauncher.getInstance().started);
    }

    /**
     * The back-screen process loads the modules and tracks its activities like the main one, but
     * starts no heartbeat service (main process only).
     */
    @Test
    public void backScreenProcessLoadsModulesWithoutTheHeartbeat() throws Exception {
        BelveLioApp app = startIn("com.tencent.belvelio:backScreen");
        assertTrue(ProcessUtils3.isBackScreenProcess(app));
        assertFalse(ProcessUtils3.isMainProcess(app));
        assertNotNull(app.lifecycleCallbacks);
        assertTrue(ModuleLauncher.getInstance().started);
        assertFalse(startedServices().contains("com.tencent.belvelio.deamon.WxHeartBeatService"));
    }
}
