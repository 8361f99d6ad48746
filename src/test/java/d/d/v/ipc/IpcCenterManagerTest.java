package d.d.v.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.tencent.belvelio.ipc.event.EventCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import d.d.v.a1.api.EventListener;
import d.d.v.a1.api.ServiceCollection;
import d.d.v.a1.api.ServiceDescriptor;
import d.d.v.a1.event.EventMessage;
import d.d.v.a1.event.EventServiceInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpcCenterManagerTest {

    @Test
    public void subscribedProcessGetsOtherProcessesEventsButNotItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        EventCenterService center = Robolectric.buildService(EventCenterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EventCenterService.class), center.onBind(new Intent()));

        IpcCenterManager manager = new IpcCenterManager();
        manager.init(app, new ServiceCollection() {
            @Override
            public List<ServiceDescriptor> getServices() {
                return null;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }, null);
        final List<String> got = new ArrayList<>();
        manager.setIpcCallback(new EventListener() {
            @Override
            public void onEvent(int pid, String source, int what, Parcelable params) {
                got.add(pid + ":" + source + ":" + what);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // This process's own event comes back from the centre and is skipped.
        manager.publishEvent("Main", 11001, null);
        // The back-screen process (another pid) publishes through the same centre.
        Bundle other = EventMessage.toBundle("BackScreen", 11002, null);
        other.putInt("mPid", android.os.Process.myPid() + 1);
        manager.invokeAsync(EventServiceInfo.cmdIdFirst, other, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(center.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of((android.os.Process.myPid() + 1) + ":BackScreen:11002"), got);
    }
}
