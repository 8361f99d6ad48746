package d.d.v.frontscreen.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import app.event.FrontScreenDataEvent;
import app.event.FrontScreenStateEvent;
import d.d.v.frontscreen.model.FrontScreenState;
import d.d.v.frontscreen.model.ResultInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrontScreenIpcCenterTest {

    @Test
    public void sceneAndResultNotesReachTheFrontScreenChannelsOnlyWhenTheFeedIsOn() throws Exception {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        final List<EventMessage> got = new ArrayList<>();
        final CountDownLatch two = new CountDownLatch(2);
        EventCenter.EventListener listener = new EventCenter.EventListener() {
            @Override
            public void onEvent(EventMessage message) {
                synchronized (got) {
                    got.add(message);
                }
                two.countDown();
            }
        };
        EventBus.getInstance().register(listener, FrontScreenStateEvent.SOURCE, 1001, 1002);
        EventBus.getInstance().register(listener, FrontScreenDataEvent.SOURCE, 2003);

        // This build is the "sdk" flavour, not overseas: the feed is off and drops everything.
        FrontScreenIpcCenter center = new FrontScreenIpcCenter();
        assertFalse(center.enabled);
        center.noteSceneOutByCode(8);

        // With the feed on (overseas flavour on a dual display), notes go out in order.
        java.lang.reflect.Field enabled = FrontScreenIpcCenter.class.getField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(center, true);
        center.noteSceneInByCode(5, FrontScreenState.backEvent);
        center.noteSimpleState(3);
        assertTrue(two.await(5, TimeUnit.SECONDS));
        EventBus.getInstance().unregister(listener);

        assertEquals(2, got.size());
        assertEquals(1001, got.get(0).code);
        assertEquals("RESULT", ((FrontScreenState) got.get(0).data).stateName);
        assertEquals(FrontScreenState.backEvent, ((FrontScreenState) got.get(0).data).event);
        assertEquals(2003, got.get(1).code);
        assertTrue(got.get(1).data instanceof ResultInfo);
    }
}
