package d.d.v.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import app.common.ipc.ProcessConnectionState;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpcConnectionHelperTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callsBackOnceThePolledProcessComesUp() throws Exception {
        final String process = "com.tencent.belvelio:backScreen";
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> outcome = new AtomicReference<>();

        IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback(process, new IpcConnectionHelper.ConnectionCallback() {
            @Override
            public void onConnected() {
                outcome.set("connected");
                done.countDown();
            }

            @Override
            public void onFailed() {
                outcome.set("failed");
                done.countDown();
            }
        });

        // Not connected yet: the helper keeps polling every 400 ms until the binding comes up.
        Shadows.shadowOf(ThreadManager.getInstance().getAppInitThreadLooper()).idle();
        assertEquals(1, done.getCount());
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        Shadows.shadowOf(ThreadManager.getInstance().getAppInitThreadLooper()).idle();
        ProcessConnectionState.onConnected(process);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("connected", outcome.get());
    }
}
