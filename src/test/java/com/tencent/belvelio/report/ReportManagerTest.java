package com.tencent.belvelio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.report3.ChainReporter;
import app.stats.StatCounter;
import com.tencent.belvelio.deamon.WxHeartBeatService;
import env.domain.EnvUrls;
import env.domain.EnvironmentManager;
import app.util.TestApps;

/**
 * Reports leave through the link's HTTP fallback (the IoT service is not connected here) to a
 * server on this machine that the environment's IoT management URL names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    private HttpServer server;
    private EnvUrls previousUrls;
    private final List<JsonObject> posted = new ArrayList<>();
    /** null: answer HTTP 500; else the degrade reply's data. */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Application app = TestApps.start();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            JsonObject body = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            body.addProperty("path", exchange.getRequestURI().getPath());
            synchronized (posted) {
                posted.add(body);
            }
            String data = answer.get();
            if (data == null) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errcode", 0);
            reply.addProperty("data", data);
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        EnvironmentManager env = EnvironmentManager.getInstance();
        previousUrls = env.urls;
        env.urls = new EnvUrls() {
            public String iotManageUrl() { return base; }
            public String facereportUrl() { return base + "facereport/"; }
            public String faceUrl() { return base + "face/"; }
            public String faceAppUrl() { return base + "faceapp/"; }
            public String faceUrlAlt() { return base + "face/"; }
            public String faceAppUrlAlt() { return base + "faceapp/"; }
        };
    }

    @After
    public void tearDown() {
        EnvironmentManager.getInstance().urls = previousUrls;
        server.stop(0);
    }

    private static JsonArray nodes(int count) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject node = new JsonObject();
            node.addProperty("event_id", "test.node." + i);
            array.add(node);
        }
        return array;
    }

    /** Idles the main looper until the condition holds or 15 s pass. */
    private static void pumpUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private int postCount() {
        synchronized (posted) {
            return posted.size();
        }
    }

    /**
     * 450 cached chain nodes go out as batches of 200, 200 and 50 (COMM_REPORT through the degrade
     * URL); batches the server fails are kept for the next round, and a batch the server accepts
     * is counted for the day.
     */
    @Test
    public void chainNodesGoOutInBatchesFailedOnesAreKeptAcceptedOnesCounted() throws Exception {
        ChainReporter.newInstance().saveReportData(nodes(450));

        ReportManager.getInstance().reportChain(true);
        // The failures come back on the main thread and put the batches back in the cache.
        final java.util.Collection<JsonArray> cache = ChainReporter.newInstance().cacheQueue;
        pumpUntil(() -> postCount() >= 3 && cache.size() >= 3);
        assertEquals(3, posted.size());
        for (JsonObject body : posted) {
            assertEquals("/iotpconn/degrade", body.get("path").getAsString());
            assertEquals("COMM_REPORT", body.get("type").getAsString());
            assertTrue(body.get("data").getAsString().contains("WxpayChainReport"));
        }

        // The three failed batches are back in the cache, whole.
        List<Integer> kept = new ArrayList<>();
        JsonArray batch;
        List<JsonArray> batches = new ArrayList<>();
        while ((batch = ChainReporter.newInstance().fetchReportData(true)) != null) {
            kept.add(batch.size());
            batches.add(batch);
        }
        kept.sort(null);
        assertEquals(List.of(50, 200, 200), kept);

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        int before = StatCounter.getCount(today);
        answer.set("{\"ret_code\":0}");
        ChainReporter.newInstance().saveReportData(batches.get(0));
        ReportManager.getInstance().reportChain(true);
        final int expected = before + batches.get(0).size();
        pumpUntil(() -> StatCounter.getCount(today) >= expected);
        assertEquals(4, posted.size());
        assertEquals(before + batches.get(0).size(), StatCounter.getCount(today));
        assertNull(ChainReporter.newInstance().fetchReportData(true));
    }

    /**
     * The send_report_immediate broadcast makes the heartbeat service send its reports at once: a
     * chain event just reported reaches the server without waiting for the 60 s report period
     * (the service's own early flush re-sends only cached batches).
     */
    @Test
    public void sendReportImmediateBroadcastSendsTheNewChainEventsAtOnce() throws Exception {
        answer.set("{\"ret_code\":0}");
        WxHeartBeatService service = Robolectric.buildService(WxHeartBeatService.class).create().get();
        assertNotNull(service);

        ChainReporter.newInstance().setEventId("test.report.immediate").reportSync();
        long end = System.currentTimeMillis() + 30_000;
        boolean sent = false;
        while (!sent && System.currentTimeMillis() < end) {
            LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("send_report_immediate"));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            synchronized (posted) {
                for (JsonObject body : posted) {
                    String data = body.get("data").getAsString();
                    if (data.contains("WxpayChainReport") && data.contains("test.report.immediate")) {
                        sent = true;
                    }
                }
            }
        }
        assertTrue("the new chain event was sent on the broadcast", sent);
    }
}
