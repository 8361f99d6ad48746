package com.tencent.belvelio.ipc.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import d.d.v.a1.event.EventServiceInfo;
import d.d.v.ipc.IpcCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterServiceTest {

    public static class RecordingCallback extends IpcCallback.CallbackStub {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onResult(Bundle bundleResult) {
            events.add(bundleResult.getString("event"));
        }
    }

    @Test
    public void dispatchedEventReachesTheLatestCallbackOfEachProcess() {
        EventCenterService service = Robolectric.buildService(EventCenterService.class).create().get();
        RecordingCallback first = new RecordingCallback();
        RecordingCallback second = new RecordingCallback();
        // The same process registers twice: only its second callback stays.
        service.handleAsyncRequest(EventServiceInfo.cmdIdSecond, EventCenterService.createPidBundle(), first);
        service.handleAsyncRequest(EventServiceInfo.cmdIdSecond, EventCenterService.createPidBundle(), second);
        // A registration without a PID is ignored.
        service.handleAsyncRequest(EventServiceInfo.cmdIdSecond, new Bundle(), new RecordingCallback());

        Bundle event = new Bundle();
        event.putString("event", "pay_success");
        service.handleAsyncRequest(EventServiceInfo.cmdIdFirst, event, new RecordingCallback());
        shadowOf(service.handler.getLooper()).idle();

        assertEquals(0, first.events.size());
        assertEquals(1, second.events.size());
        assertEquals("pay_success", second.events.get(0));
    }
}
