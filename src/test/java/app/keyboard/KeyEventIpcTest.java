package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.common.ipc.EventCallback;
import app.common.ipc.task.data.BackScreenEvent;
import app.device.util.AppGlobal;
import app.util.GlobalContext;
import d.d.v.ipc.IpcHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyEventIpcTest {

    /**
     * A key event sent over the IPC bridge reaches the target process's consumers through
     * KeyEventRemoteTask (carried as parcel bytes), and the answer comes back as a BackScreenEvent.
     */
    @Test
    public void keyEventCrossesTheIpcBridgeAndIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        final List<String> handled = new CopyOnWriteArrayList<>();
        KeyEventManager.getInstance().consumers.add(new KeyEventConsumer() {
            @Override
            public String getName() {
                return "recorder";
            }

            @Override
            public HashSet<String> getPackageNames() {
                return null;
            }

            @Override
            public HashSet<Integer> getActions(int eventType) {
                return null;
            }

            @Override
            public HashSet<Integer> getKeyCodes(int eventType) {
                return new HashSet<>(java.util.Collections.singletonList(66));
            }

            @Override
            public void handleEvent(KeyEventInfo event) {
                handled.add(event.keyCode + ":" + event.text);
            }
        });

        final CountDownLatch answered = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        IpcHelper.getInstance().invokeAsync("com.tencent.belvelio", new KeyEventInfo(1, 0, 66, "enter", false),
                KeyEventManager.KeyEventRemoteTask.class, new EventCallback<BackScreenEvent>() {
                    @Override
                    public void onCallback(BackScreenEvent result) {
                        success[0] = result != null && result.success;
                        answered.countDown();
                    }
                });

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertTrue(success[0]);
        assertEquals(1, handled.size());
        assertEquals("66:enter", handled.get(0));
    }
}
