package app.keepalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.tencent.belvelio.iotservice.api.ApiService;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Keep-alive: a service of the IoT process registers itself with the device's monitor app when it
 * is created, and after the monitor drops it, binds again three seconds later, five times at most.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeepAliveServiceTest {

    @Test
    public void serviceRegistersWithTheMonitorAndRebindsAfterADrop() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());

        // The monitor app's side of the binder: transaction 1 carries the MonitorInfo.
        final List<MonitorInfo> registered = new ArrayList<>();
        Binder monitor = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) {
                    return false;
                }
                data.enforceInterface("com.tencent.wxpayface.iotalive.IBelveLioMonitorAIDL");
                registered.add(data.readInt() != 0 ? new MonitorInfo(data) : null);
                reply.writeNoException();
                return true;
            }
        };
        Intent bind = new Intent().setPackage("com.tencent.wxpayface.iotbase")
                .setAction("com.tencent.wxpayface.iotbase.monitor");
        ComponentName monitorName = new ComponentName("com.tencent.wxpayface.iotbase", "Monitor");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, monitorName, monitor);

        ApiService service = Robolectric.buildService(ApiService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, registered.size());
        assertEquals(app.getPackageName(), registered.get(0).packageName);
        assertEquals("com.tencent.belvelio.iotservice.api", registered.get(0).actionName);

        // Dropped by the monitor: bound and registered again after three seconds.
        service.registerConnection.onServiceDisconnected(monitorName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_900));
        assertEquals(1, registered.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, registered.size());
        assertEquals(0, service.failCount);

        // Five drops in a row without a connection in between: the sixth gives up.
        for (int i = 0; i < 6; i++) {
            service.registerConnection.onServiceDisconnected(monitorName);
        }
        assertEquals(0, service.failCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2 + 5, registered.size());
    }
}
