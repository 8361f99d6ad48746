package d.d.v.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.device.util.AppGlobal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpcHelperTest {

    /** What the main process does for a caller: doubles the amount it is given. */
    public static class DoubleAmount implements EventHandler<Bundle, Bundle> {
        @Override
        public void handle(Bundle param, EventCallback<Bundle> callback) {
            Bundle result = new Bundle();
            result.putInt("amount", param.getInt("amount") * 2);
            result.putString("thread", Thread.currentThread().getName());
            callback.onCallback(result);
        }
    }

    @Test
    public void callToTheMainProcessFromItselfRunsOnTheIpcThreadAndUnknownProcessesAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        final AtomicReference<Bundle> got = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        Bundle param = new Bundle();
        param.putInt("amount", 21);

        IpcHelper.getInstance().invokeAsync("com.tencent.belvelio", param, DoubleAmount.class, new EventCallback<Bundle>() {
            @Override
            public void onCallback(Bundle result) {
                got.set(result);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(42, got.get().getInt("amount"));
        assertEquals("IpcThread", got.get().getString("thread"));

        assertThrows(RuntimeException.class, () -> IpcHelper.getInstance().invokeAsync(
                "com.tencent.belvelio:other", param, DoubleAmount.class, null));
    }
}
