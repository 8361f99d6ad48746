package com.tencent.belvelio.network.ilink.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.init.IpListManager;
import iot.api.RequestCallback;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import iotservice.app.LogAdapter;

/**
 * The link's HTTP side against a server on this machine, named by the IoT environment's URLs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IlinkApiManagersTest {

    /** One request the server saw. */
    static class Seen {
        String path;
        String body;
        Map<String, String> headers = new ConcurrentHashMap<>();
    }

    private HttpServer server;
    private EnvironmentUrls previous;
    private final BlockingQueue<Seen> seen = new ArrayBlockingQueue<>(16);
    /** Path → reply body. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        // Made on the main thread at start-up, as the app does; the proxy selector reads it.
        env.domain.EnvironmentManager.getInstance();
        // a proxy set in an earlier test starts the link (the key-store scheme), whose product-id
        // request may still be out: it would turn this test's request away
        GetProductIdManager.getInstance().isRequesting = false;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Seen s = new Seen();
            s.path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            s.body = bytes.toString("UTF-8");
            exchange.getRequestHeaders().forEach((k, v) -> s.headers.put(k.toLowerCase(), v.get(0)));
            seen.add(s);
            String reply = replies.get(s.path);
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        previous = EnvironmentSingleton.getInstance().delegate;
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base; }
            public String getFaceReportUrl() { return base + "facereport/"; }
            public String getFaceUrl() { return base + "face/"; }
            public String getRandomIotManageUrl() { return base; }
        };
    }

    @After
    public void tearDown() {
        EnvironmentSingleton.getInstance().delegate = previous;
        ILinkInterfaceManagerImpl.getInstance().hasIlinkPrepared = false;
        server.stop(0);
    }

    /**
     * With the link prepared but no session key, the request waits for GET_SESSION_KEY; the
     * device is not logged in, so that fails and the waiting request goes to the degrade URL as
     * a signed HTTP request ({data, device_sn, type}); the server's answer reaches the caller.
     */
    @Test
    public void requestWithoutSessionKeyFallsBackToSignedHttp() throws Exception {
        ILinkInterfaceManagerImpl.getInstance().hasIlinkPrepared = true;
        replies.put("/iotpconn/degrade", "{\"errcode\":0,\"data\":\"{\\\"ok\\\":1}\"}");
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);

        IoTIlinkApiManager.getInstance().sendCommonRequest("QUERY_UNICONFIG", "{\"k\":\"v\"}",
                new RequestCallback<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        answers.add("ok " + result);
                    }

                    @Override
                    public void onReqFailed(String msg) {
                        answers.add("failed " + msg);
                    }
                });

        Seen request = seen.poll(10, TimeUnit.SECONDS);
        assertNotNull("the request went out over HTTP", request);
        assertEquals("/iotpconn/degrade", request.path);
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        assertEquals("QUERY_UNICONFIG", body.get("type").getAsString());
        assertEquals("{\"k\":\"v\"}", body.get("data").getAsString());
        assertTrue(body.has("device_sn"));
        assertTrue(request.headers.containsKey("iot-timestamp"));
        assertTrue(request.headers.containsKey("iot-noncestr"));
        assertTrue(request.headers.containsKey("iot-sign"));
        String answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("ok "));
        assertTrue(IoTIlinkApiManager.getInstance().IlinkSessionTasks.isEmpty());
    }

    /**
     * The IP-list query posts the open id to ipconverge/queryiplist; a list with errcode 0 is
     * loaded and switched on (its domains resolve to the listed address), and the caller gets it
     * back marked as supporting IP domains; a non-zero errcode is the caller's -1.
     */
    @Test
    public void ipListQueryLoadsTheListOrReportsTheServersError() throws Exception {
        replies.put("/ipconverge/queryiplist", "{\"errcode\":0,\"msg\":\"\",\"data\":{"
                + "\"ilink_ips\":{\"long\":[\"127.0.0.1\"],\"short\":[\"127.0.0.1\"]},"
                + "\"domain_ips\":[{\"domain\":\"iot.pay.test\",\"ips\":[\"127.0.0.1\"]}]}}");
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
        IpListManager.IpListCallback callback = (code, msg, source) -> results.add(new Object[]{code, msg, source});

        IpListManager.getInstance().queryIpList("open-id-1", callback);
        Object[] first = pollPumping(results);
        Seen request = nextRequestTo("/ipconverge/queryiplist");
        assertEquals("open-id-1", request.body);
        assertEquals(0, first[0]);
        assertEquals("SUCCESS", first[1]);
        assertTrue(JsonParser.parseString((String) first[2]).getAsJsonObject().get("suport_ipsdomain").getAsBoolean());
        d.d.v.w0.iplist.IpListManager list = d.d.v.w0.iplist.IpListManager.getInstance();
        assertTrue(list.isEnabled());
        assertEquals("127.0.0.1", list.resolveDomainIp("iot.pay.test"));
        assertEquals(List.of("127.0.0.1"), list.getLongIpList());

        replies.put("/ipconverge/queryiplist", "{\"errcode\":7,\"msg\":\"no list\"}");
        IpListManager.getInstance().queryIpList("open-id-1", callback);
        Object[] second = pollPumping(results);
        assertEquals(-1, second[0]);
        assertEquals("no list, 错误码:7", second[1]);
        assertEquals("", second[2]);
    }

    /**
     * The product id the server gives is kept and goes into the device's sign info; the device
     * key upload posts its token to keymgmt/uploadpublickey. Outside the IoT service process the
     * signature is asked of the IoT service, which is not connected here: the sign info then has
     * the ids and no signature.
     */
    @Test
    public void productIdIsKeptAndSignedWithTheDeviceIds() throws Exception {
        replies.put("/iotpconn/getdeviceproductid", "{\"errcode\":0,\"product_id\":7}");
        replies.put("/keymgmt/uploadpublickey", "{\"errcode\":0}");
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
        GetProductIdManager.getInstance().doGetProductId((code, productId) -> results.add(new Object[]{code, productId}));
        Object[] got = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals(0, got[0]);
        assertEquals(7, got[1]);
        Seen request = nextRequestTo("/iotpconn/getdeviceproductid");
        assertEquals("IOTSERVICE", JsonParser.parseString(request.body).getAsJsonObject().get("app_name").getAsString());
        assertEquals(7, GetProductIdManager.getDeviceProductId());
        assertTrue(GetProductIdManager.getHasDeviceProductId());

        app.ilink.auth.ILinkBuilder.SignInfo sign = new app.ilink.auth.ILinkBuilder().build();
        assertEquals(7, sign.productId);
        assertEquals(app.util.DeviceUtils.getDeviceSerial(), sign.deviceId);
        assertEquals(null, sign.deviceSignature);
        assertEquals(0, sign.signatureVersion);

        final BlockingQueue<String> uploads = new ArrayBlockingQueue<>(2);
        IoTApiManager.getInstance().doUploadAttk("{\"attk\":\"pem\"}", new app.location.ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                uploads.add("ok " + result);
            }

            @Override
            public void onReqFailed(String errMsg) {
                uploads.add("failed " + errMsg);
            }
        });
        assertEquals("ok {\"errcode\":0}", uploads.poll(10, TimeUnit.SECONDS));
        // the link's own start (the key-store scheme's key upload) may post here too
        Seen upload = seen.poll(1, TimeUnit.SECONDS);
        while (upload != null && !upload.body.equals("{\"attk\":\"pem\"}")) {
            upload = seen.poll(1, TimeUnit.SECONDS);
        }
        assertNotNull(upload);
        assertEquals("/keymgmt/uploadpublickey", upload.path);
    }

    /**
     * A proxy set through the link API (address, port, user, password) carries the IoT requests,
     * and its Basic challenge is answered with the configured credentials.
     */
    @Test
    public void configuredProxyCarriesTheRequestsWithItsCredentials() throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final BlockingQueue<String> proxied = new ArrayBlockingQueue<>(4);
        proxy.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
            // the link's own start (the key-store scheme's key upload) may come through here too
            if (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).equals("{}")) {
                proxied.offer(exchange.getRequestURI() + " " + auth);
            }
            if (auth == null) {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"iot\"");
                exchange.sendResponseHeaders(407, -1);
                exchange.close();
                return;
            }
            byte[] out = "{\"errcode\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        proxy.start();
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return "http://iot.pay.test/"; }
            public String getFaceReportUrl() { return "http://iot.pay.test/facereport/"; }
            public String getFaceUrl() { return "http://iot.pay.test/face/"; }
            public String getRandomIotManageUrl() { return "http://iot.pay.test/"; }
        };
        try {
            app.link.manager.LinkApiManager.getInstance().setProxy("{\"ip\":\"127.0.0.1\",\"port\":\""
                    + proxy.getAddress().getPort() + "\",\"user\":\"kiosk\",\"password\":\"pw\"}");
            final BlockingQueue<String> uploads = new ArrayBlockingQueue<>(2);
            IoTApiManager.getInstance().doUploadAttk("{}", new app.location.ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    uploads.add("ok " + result);
                }

                @Override
                public void onReqFailed(String errMsg) {
                    uploads.add("failed " + errMsg);
                }
            });
            assertEquals("ok {\"errcode\":0}", uploads.poll(10, TimeUnit.SECONDS));
            assertEquals("http://iot.pay.test/keymgmt/uploadpublickey null", proxied.poll(1, TimeUnit.SECONDS));
            assertEquals("http://iot.pay.test/keymgmt/uploadpublickey Basic a2lvc2s6cHc=",
                    proxied.poll(1, TimeUnit.SECONDS));
        } finally {
            app.link.manager.LinkApiManager.getInstance().clearProxy();
            System.getProperties().remove("proxyPort");
            proxy.stop(0);
        }
    }

    /** The next request to the path: the link's own start, from an earlier test, may post others first. */
    private Seen nextRequestTo(String path) throws InterruptedException {
        Seen request = seen.poll(1, TimeUnit.SECONDS);
        while (request != null && !request.path.equals(path)) {
            request = seen.poll(1, TimeUnit.SECONDS);
        }
        assertNotNull(path, request);
        return request;
    }

    private static Object[] pollPumping(BlockingQueue<Object[]> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        Object[] got = null;
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            got = results.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("an answer came", got);
        return got;
    }
}
