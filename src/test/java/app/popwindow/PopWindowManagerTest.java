package app.popwindow;

import app.util.TestApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.business.popwin.ui.PopWindowActivity;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.control.LinkPrepareManager;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import env.domain.BaseDomainUrls;
import env.domain.EnvironmentManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopWindowManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The link's degrade channel on this machine: answers the config query and the session checks. */
    private String startServer(final List<String> types) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = JsonParser.parseString(body).getAsJsonObject().get("type").getAsString();
            types.add(type);
            String data;
            if ("QUERY_UNICONFIG".equals(type)) {
                JsonObject info = new JsonObject();
                info.addProperty("device_sn", "SN1");
                info.addProperty("session_id", "S1");
                info.addProperty("title", "Bind this device");
                info.addProperty("sub_title", "Scan with the merchant app");
                info.addProperty("qrcode", "https://example.invalid/bind?s=S1");
                info.addProperty("manually_close", 2);
                info.addProperty("timeout", 60);
                info.addProperty("is_show", true);
                JsonObject config = new JsonObject();
                config.addProperty("key", "operate_iot_device_popwindow_config");
                config.addProperty("value", info.toString());
                JsonObject reply = new JsonObject();
                com.google.gson.JsonArray configs = new com.google.gson.JsonArray();
                configs.add(config);
                reply.add("configs", configs);
                data = reply.toString();
            } else {
                data = "{\"device_sn\":\"SN1\",\"session_id\":\"S1\",\"session_status\":0}";
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("errcode", 0);
            answer.addProperty("data", data);
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * At boot the pop-window config is queried once; a config to show opens the pop-window screen
     * and its session is polled; a pushed success closes the screen after its 5 s prompt.
     */
    @Test
    public void bootQueryOpensThePopWindowAndAPushedSuccessClosesIt() throws Exception {
        Application app = TestApps.start();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        final List<String> types = new CopyOnWriteArrayList<>();
        final String base = startServer(types);
        EnvironmentManager.getInstance().urls = new BaseDomainUrls() {
            @Override
            public String iotManageUrl() {
                return base;
            }
        };
        LinkPrepareManager.getInstance().linkReady = true;

        PopWindowManager manager = PopWindowManager.getInstance();
        manager.startPopWindowCheck();
        Intent started = null;
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && (started == null || !types.contains("CHECK_POP_WINDOW_SESSION"))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(started);
        assertEquals(PopWindowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("QUERY_UNICONFIG", types.get(0));
        assertTrue(types.toString(), types.contains("CHECK_POP_WINDOW_SESSION"));
        // A second start does not query again.
        manager.startQueryPopWindowInfo();

        ActivityController<PopWindowActivity> controller = Robolectric.buildActivity(PopWindowActivity.class, started).setup();
        PopWindowActivity activity = controller.get();
        assertEquals("Bind this device", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.closeImage.getVisibility());
        assertEquals(1, activity.state);

        // The session ends successfully (status 2, pushed): the next tick shows the success and closes in 5 s.
        WxpayIlinkApiManager.getInstance().observerMap.get("PUSH_POP_WINDOW_SESSION")
                .onNotify("{\"device_sn\":\"SN1\",\"session_id\":\"S1\",\"session_status\":2,\"prompt\":\"Bound\"}");
        assertEquals(2, manager.getCheckResponse().getSessionStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.state);
        assertEquals("Bound", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.successLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(3, activity.state);
        assertTrue(activity.isFinishing());
        assertEquals(1, types.stream().filter("QUERY_UNICONFIG"::equals).count());
        controller.pause().stop().destroy();
    }
}
