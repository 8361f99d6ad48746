package iot.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.kit.service.feature.message.MessageBus;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdCenterTest {

    private static SignedEntry<?> queued(String type) {
        SignedEntry<?> last = null;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if (type.equals(entry.key)) {
                last = entry;
            }
        }
        return last;
    }

    private static int count(String type) {
        int n = 0;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            if (type.equals(((SignedEntry<?>) o).key)) {
                n++;
            }
        }
        return n;
    }

    private static void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        shadowOf(ThreadManager.getInstance().getSingleThreadLooper()).idle();
    }

    @Test
    public void pushedCommandWithABadSignatureIsReportedFailedAndThePullStartsAfterThirtySeconds() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        CmdCenter.obtain().start();

        long now = System.currentTimeMillis() / 1000;
        JsonObject cmd = new JsonObject();
        cmd.addProperty("id", "cmd-1");
        cmd.addProperty("name", "uploadLog");
        cmd.addProperty("type", 0);
        cmd.addProperty("target", app.getPackageName());
        cmd.addProperty("create_time", now);
        cmd.addProperty("expire_time", now + 3600);
        cmd.addProperty("signature", "MEUCIQDnotavalidsignature");
        assertEquals(1, MessageBus.getInstance().publish("SEND_COMMAND", cmd.toString()));

        // The state report waits out its 1 s debounce, then goes to the link queue.
        advance(Duration.ofSeconds(2));
        SignedEntry<?> report = queued("UPDATE_COMMAND_STATE");
        assertNotNull(report);
        JsonObject state = JsonParser.parseString(report.value).getAsJsonObject();
        assertEquals("cmd-1", state.get("id").getAsString());
        assertEquals(271378759, state.get("error_code").getAsInt());

        int pulls = count("PULL_COMMAND");
        advance(Duration.ofSeconds(31));
        assertTrue(count("PULL_COMMAND") > pulls);
    }

    /** The connected app's command handler; it records each command id it is handed. */
    private static List<String> handle(final String failingId) {
        final List<String> got = new CopyOnWriteArrayList<>();
        Application app = IoTCmdFakes.connect();
        CmdCenter.obtain().addCmdHandler(app.getPackageName(), new CmdApi.CmdListener() {
            @Override
            public void onNewCmd(String cmdId, String cmdName, String cmdParam) {
                got.add(cmdId);
                if (cmdId.equals(failingId)) {
                    throw new IllegalStateException("handler failed");
                }
            }

            @Override
            public void onCancelCmd(String cmdId, String cmdName) {
            }
        });
        return got;
    }

    private static void waitFor(List<String> got, int size, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (got.size() < size && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aCommandPushedAgainAfterItsDispatchIsNotDispatchedTwice() throws Exception {
        List<String> got = handle(null);

        CmdCenter.obtain().onCmdReceived(new IoTCmdFakes.CheckedCmd("twice-1", "uploadLog", "{}"));
        waitFor(got, 1, 8000);
        assertEquals(List.of("twice-1"), got);
        // The next pull brings the same command again while the app still runs it.
        CmdCenter.obtain().onCmdReceived(new IoTCmdFakes.CheckedCmd("twice-1", "uploadLog", "{}"));
        waitFor(got, 2, 8000);
        assertEquals(List.of("twice-1"), got);
    }

    @Test
    public void aHandlerThatThrowsDoesNotStopLaterCommands() throws Exception {
        List<String> got = handle("fails-1");

        CmdCenter.obtain().onCmdReceived(new IoTCmdFakes.CheckedCmd("fails-1", "uploadLog", "{}"));
        waitFor(got, 1, 8000);
        CmdCenter.obtain().onCmdReceived(new IoTCmdFakes.CheckedCmd("next-1", "uploadLog", "{}"));
        waitFor(got, 2, 12000);
        assertEquals(List.of("fails-1", "next-1"), got);
    }
}
