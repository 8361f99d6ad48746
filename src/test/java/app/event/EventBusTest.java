package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Recorder implements EventCenter.EventListener {
        final List<EventMessage> got = new ArrayList<>();

        @Override
        public void onEvent(EventMessage message) {
            got.add(message);
        }
    }

    @Test
    public void deliversToListenersOfThatSourceAndCodeOnly() {
        EventBus bus = EventBus.getInstance();
        Recorder report = new Recorder();
        Recorder other = new Recorder();
        bus.register(report, "Report", new int[]{26001, 26007});
        bus.register(other, "RedPack", new int[]{26001});

        Object data = new Object();
        bus.post("Report", 26007, data);
        bus.post("Report", 26002);

        assertEquals(1, report.got.size());
        assertEquals("Report", report.got.get(0).source);
        assertEquals(26007, report.got.get(0).code);
        assertSame(data, report.got.get(0).data);
        assertEquals(0, other.got.size());

        bus.unregister(report);
        bus.post("Report", 26001);
        assertEquals(1, report.got.size());
        bus.unregister(other);
    }

    @Test
    public void runsAsyncListenersOnTheExecutor() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<Integer> codes = new ArrayList<>();
        EventCenter.AsyncEventListener listener = new EventCenter.AsyncEventListener() {
            @Override
            public void onEventAsync(EventMessage message) {
                codes.add(message.code);
                latch.countDown();
            }
        };
        EventBus.getInstance().subscribe(listener, "Config", 27001);
        EventBus.getInstance().post("Config", 27001);
        assertEquals(true, latch.await(5, TimeUnit.SECONDS));
        assertEquals(27001, (int) codes.get(0));
        EventBus.getInstance().unsubscribe(listener);
    }
}
