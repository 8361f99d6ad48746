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
        PerformanceMonitorManager.startMonitor();

        assertEquals(15 * 60 * 1000L, PerformanceManager.getPerformanceConfig().getMonitorInterval());
        // An empty process name is skipped.
        assertEquals(java.util.Collections.singletonList(app.getPackageName()),
                PerformanceManager.getPerformanceConfig().getReportProcessList());
        for (Class<? extends PerformanceMonitor> monitorClass : PerformanceMonitorManager.monitorList) {
            assertNotNull(monitorClass.getSimpleName(), PerformanceManager.getPerformanceMonitor(monitorClass));
        }
    }

    /**
     * The launch monitor put its proxy in the ActivityThread and the socket monitor its factory in
     * Socket: the test runner and the later tests need the JVM's own back.
     */
    @After
    public void restoreInstrumentationAndSockets() throws Exception {
        Field socketFactory = java.net.Socket.class.getDeclaredField("factory");
        socketFactory.setAccessible(true);
        socketFactory.set(null, null);
        Object activityThread = RuntimeEnvironment.getActivityThread();
        Field field = activityThread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(activityThread);
        if (instrumentation instanceof InstrumentationProxy) {
            field.set(activityThread, ((InstrumentationProxy) instrumentation).mBase);
        }
    }
}
