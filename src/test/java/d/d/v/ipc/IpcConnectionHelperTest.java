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

    /**
     * Two polled processes come up at once and each one's callback connects a further process:
     * both callbacks run and the further processes are polled too.
     */
    @Test
    public void aCallbackMayConnectAnotherProcessWhileOthersArePolled() throws Exception {
        final String[] first = {"test:first-a", "test:first-b"};
        final CountDownLatch connected = new CountDownLatch(4);
        final IpcConnectionHelper.ConnectionCallback counter = new IpcConnectionHelper.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected.countDown();
            }

            @Override
            public void onFailed() {
            }
        };
        for (final String process : first) {
            IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback(process, new IpcConnectionHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    connected.countDown();
                    IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback(process + "-next", counter);
                }

                @Override
                public void onFailed() {
                }
            });
        }
        Shadows.shadowOf(ThreadManager.getInstance().getAppInitThreadLooper()).idle();

        for (String process : first) {
            ProcessConnectionState.onConnected(process);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        Shadows.shadowOf(ThreadManager.getInstance().getAppInitThreadLooper()).idle();
        assertEquals(2, connected.getCount());

        for (String process : first) {
            ProcessConnectionState.onConnected(process + "-next");
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        Shadows.shadowOf(ThreadManager.getInstance().getAppInitThreadLooper()).idle();
        assertEquals(0, connected.getCount());
    }
}
