package monitor.impl;

import static org.junit.Assert.assertEquals;

import app.log2.LogFacade;
import app.log2.LogSink;
import monitor.core.MonitorListener;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageMonitor2Test {

    /**
     * Free space under the 1 GB storage limit warns of low storage; logs over the 300 MB log size
     * limit warn that the log directory is full.
     */
    @Test
    public void lowSpaceAndFullLogsRaiseTheirWarnings() {
        LogFacade.setLogger((LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(),
                new Class<?>[]{LogSink.class}, (proxy, method, args) -> null));
        final List<Integer> warnings = new ArrayList<>();
        StorageMonitor2 monitor = new StorageMonitor2(new MonitorListener() {
            @Override
            public void onMonitorDataUpdateEvent(int event, String message, long value) {
            }

            @Override
            public void onMonitorExceptionEvent(int event, String message, long value) {
            }

            @Override
            public void onMonitorErrorEvent(int event, String message, long value, Object obj) {
            }

            @Override
            public void onMonitorWarningEvent(int event, String message, long value, Object obj) {
                warnings.add(event);
            }
        });
        monitor.internalAvailable = 500L * 1024 * 1024;
        monitor.externalAvailable = 4L * 1024 * 1024 * 1024;
        monitor.logTotal = 400L * 1024 * 1024;
        monitor.systemLogTotal = 10L * 1024 * 1024;

        monitor.checkLimits();

        List<Integer> expected = new ArrayList<>();
        expected.add(MonitorCodes.internalLowEvent);
        expected.add(MonitorCodes.internalLogFullEvent);
        assertEquals(expected, warnings);
    }
}
