package com.tencent.belvelio.performance.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.module.launch.InstrumentationProxy;

import app.device.util.AppGlobal;
import app.util.GlobalContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceMonitorManagerTest {

    /**
     * The app's start of monitoring: init takes the app's settings (report processes, monitor
     * interval) and startMonitor builds every monitor of the list by
     * its class.
     */
    @Test
    public void initAndStartBuildEveryMonitorWithTheAppsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        com.tencent.belvelio.performance.monitor.Config config = new com.tencent.belvelio.performance.monitor.Config();
        config.addReportProcess(app.getPackageName()).addReportProcess("");
        PerformanceMonitorManager.init(app, config);
        try {
            PerformanceMonitorManager.startMonitor();
        } catch (java.lang.reflect.InaccessibleObjectException e) {
            // The socket monitor swaps java.net's socket factory by reflection, which a host JVM
            // refuses (Android allows it); the monitors are all built before they are started.
        }

        assertEquals(15 * 60 * 1000L, PerformanceManager.getPerformanceConfig().getMonitorInterval());
        // An empty process name is skipped.
        assertEquals(java.util.Collections.singletonList(app.getPackageName()),
                PerformanceManager.getPerformanceConfig().getReportProcessList());
        for (Class<? extends PerformanceMonitor> monitorClass : PerformanceMonitorManager.monitorList) {
            assertNotNull(monitorClass.getSimpleName(), PerformanceManager.getPerformanceMonitor(monitorClass));
        }
    }

    /** The launch monitor put its proxy in the ActivityThread; the test runner needs its own back. */
    @After
    public void restoreInstrumentation() throws Exception {
        Object activityThread = RuntimeEnvironment.getActivityThread();
        Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(activityThread);
        if (instrumentation instanceof InstrumentationProxy) {
            field.set(activityThread, ((InstrumentationProxy) instrumentation).mBase);
        }
    }
}
