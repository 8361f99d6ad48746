package monitor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.log2.LogFacade;
import app.log2.LogSink;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import monitor.core.MonitorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorCenterTest {

    /**
     * The device monitor's first cycle queues its memory figures as chain reports, and the
     * heartbeat's drain takes them once.
     */
    @Test
    public void firstCycleQueuesMemoryFiguresForTheHeartbeatDrain() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger((LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(),
                new Class<?>[]{LogSink.class}, (proxy, method, args) -> null));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000L * 1024 * 1024;
        memoryInfo.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        ChainReporter.create().buildPayload(false);

        MonitorCenter center = MonitorCenter.getInstance();
        center.start();
        shadowOf(center.thread.getLooper()).idleFor(Duration.ofSeconds(1));

        JsonArray nodes = ChainReporter.create().buildPayload(false);
        JsonObject total = nodes.get(0).getAsJsonObject();
        assertEquals("iotservice.device.monitor.data", total.get("action").getAsString());
        assertEquals(String.valueOf(MonitorCodes.memTotalEvent), total.get("ext_value_1").getAsString());
        assertEquals(memoryInfo.totalMem, total.get("ext_value_3").getAsLong());
        JsonObject usage = nodes.get(1).getAsJsonObject();
        assertEquals(String.valueOf(MonitorCodes.memUsageEvent), usage.get("ext_value_1").getAsString());
        assertEquals(75, usage.get("ext_value_3").getAsLong());
        assertNull(ChainReporter.create().buildPayload(false));
    }

    @Test
    public void aFailingCollectorDoesNotStopTheHourlyCycle() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger((LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(),
                new Class<?>[]{LogSink.class}, (proxy, method, args) -> null));
        int[] runs = {0};
        MonitorCenter center = new MonitorCenter();
        center.monitors.add(0, new MonitorItem(null) {
            @Override public void collect() {
                runs[0]++;
                throw new IllegalStateException("storage size query failed");
            }
        });
        center.start();
        shadowOf(center.thread.getLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(2, runs[0]);
    }
}
