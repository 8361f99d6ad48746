package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.ThreadManager;
import app.ilink.auth.ILinkFlags;
import app.log2.LogFacade;
import app.util.GlobalContext;
import env.domain.LoopbackServers;
import iotservice.app.LogAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The environment reports: once started, the reporter sends one report a round, each reporter in
 * turn, to the report server, with the device's serial and the reporter's own data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EnvReportTest {

    private HttpServer server;

    @After
    public void tearDown() {
        ILinkFlags.enabled = true;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void reportersReportInTurnToTheReportServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());

        final List<JsonObject> reports = new CopyOnWriteArrayList<>();
        server = LoopbackServers.serve((path, body) -> {
            if (path.endsWith("/comm_report")) {
                reports.add(JsonParser.parseString(body).getAsJsonObject());
            }
            return "{\"return_code\":\"SUCCESS\",\"return_msg\":\"ok\"}";
        });
        // Made on the main thread as the app does; its URLs point at the server on this machine.
        LoopbackServers.pointUrlsAt(server);

        // The reports go over HTTP (the other route, over the link, needs a signed-in link).
        ILinkFlags.enabled = false;
        EnvManager.getInstance().start();
        // The first round comes a minute after the start, the next ones three minutes apart;
        // five reporters take their turns (the IoT app's one is not installed here). The location
        // reporter's turn sends nothing while there is no location.
        int[] expected = {1, 2, 2, 3, 4};
        for (int round = 0; round < expected.length; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(round == 0 ? 1 : 3));
            // The round runs on the reporters' thread and posts the next one from the clock it
            // finds: let it finish before the clock moves on.
            shadowOf(ThreadManager.getInstance().getHandlerThread("NormalThread").getHandler().getLooper()).idle();
            boolean sends = round == 0 || expected[round] > expected[round - 1];
            long end = System.currentTimeMillis() + (sends ? 10_000 : 1_000);
            while (reports.size() < expected[round] && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (!sends) {
                // nothing may come in this round
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("round " + round, expected[round], reports.size());
        }

        List<String> names = new ArrayList<>();
        for (JsonObject report : reports) {
            assertTrue(report.has("device_sn"));
            assertTrue(report.get("report_data").isJsonObject());
            names.add(report.get("business_name").getAsString());
        }
        assertEquals(4, new HashSet<>(names).size());
    }
}
