package device.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenCallback;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenConfigCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cynefen.CyneFenManager;
import device.registration.DeviceRegistManager;
import env.domain.EnvUrls;
import env.domain.EnvironmentManager;
import iot.environment.EnvironmentSingleton;
import iot.environment.EnvironmentUrls;
import wxpay.ilink.prepare.ILinkPrepareManager;
import app.util.TestApps;

/**
 * Device auth: the registration check picks the scheme, and the inspection requests of the
 * CyneFen manager go through the scheme's checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAuthTest {

    private HttpServer server;
    /** Path → answer body; a path without one answers 500. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> posted = new ConcurrentHashMap<>();
    private EnvironmentUrls previousUrls;
    private EnvUrls previousEnvUrls;
    private boolean previousSe;

    @Before
    public void setUp() throws Exception {
        Application app = TestApps.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // Offline: the link start that a finished auth asks for only schedules its watchdog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            posted.put(path, bytes.toString("UTF-8"));
            String answer = answers.get(path);
            byte[] out = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(answer == null ? 500 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        previousUrls = EnvironmentSingleton.getInstance().delegate;
        EnvironmentSingleton.getInstance().delegate = new EnvironmentUrls() {
            public String getIotManageUrl() { return base + "iotmanage/"; }
            public String getFaceReportUrl() { return base + "facereport/"; }
            public String getFaceUrl() { return base + "face/"; }
            public String getRandomIotManageUrl() { return base + "iotmanage/"; }
        };
        previousEnvUrls = EnvironmentManager.getInstance().urls;
        EnvironmentManager.getInstance().urls = new EnvUrls() {
            public String iotManageUrl() { return base + "iotmanage/"; }
            public String facereportUrl() { return base + "facereport/"; }
            public String faceUrl() { return base + "face/"; }
            public String faceAppUrl() { return base + "faceapp/"; }
            public String faceUrlAlt() { return base + "face/"; }
            public String faceAppUrlAlt() { return base + "faceapp/"; }
        };
        previousSe = SEInterface.isSupportSE;
        ILinkPrepareManager.mInstance = null;
        DeviceRegistManager.instance = null;
        DeviceRegistManager.registered = true;
        DeviceRegistManager.checked = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
        EnvironmentSingleton.getInstance().delegate = previousUrls;
        EnvironmentManager.getInstance().urls = previousEnvUrls;
        SEInterface.isSupportSE = previousSe;
        ILinkPrepareManager.mInstance = null;
        DeviceRegistManager.instance = null;
    }

    private void checkRegistration() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        DeviceRegistManager.getInstance().startDeviceCheckRegist(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void registeredSeDeviceOfKeystoreTypeIsRepairedToTheKeystoreScheme() throws Exception {
        SEInterface.isSupportSE = true;
        assertTrue(ILinkPrepareManager.getInstance().deviceAuth instanceof SEDeviceAuthentication);

        String registeredAnswer = "{\"errcode\":0,\"data\":{\"registration\":1,\"qrcode\":\"q\",\"auth_type\":0}}";
        answers.put("/iotmanage/device/queryregistration", registeredAnswer);
        checkRegistration();

        JsonObject sent = JsonParser.parseString(posted.get("/iotmanage/device/queryregistration")).getAsJsonObject();
        assertTrue(sent.has("device_sn"));
        assertTrue(DeviceRegistManager.checked);
        assertTrue(DeviceRegistManager.registered);
        assertEquals(0, DeviceRegistManager.getInstance().getDeviceType());
        assertFalse(SEInterface.isSupportSE);
        assertTrue(ILinkPrepareManager.getInstance().deviceAuth instanceof DefaultDeviceAuthentication);
        assertEquals(registeredAnswer, DeviceRegistManager.getInstance().getLastResponse());

        // A later check the server does not answer falls back to the stored type: the SE device
        // is repaired again.
        SEInterface.isSupportSE = true;
        ILinkPrepareManager.getInstance().deviceAuth = new SEDeviceAuthentication();
        answers.remove("/iotmanage/device/queryregistration");
        checkRegistration();
        // The callback is told before the repair runs on the request's thread.
        long until = System.currentTimeMillis() + 5000;
        while (!(ILinkPrepareManager.getInstance().deviceAuth instanceof DefaultDeviceAuthentication)
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertFalse(SEInterface.isSupportSE);
        assertTrue(ILinkPrepareManager.getInstance().deviceAuth instanceof DefaultDeviceAuthentication);
        assertEquals(registeredAnswer, DeviceRegistManager.getInstance().getLastResponse());

        // An unregistered answer reads no auth type.
        answers.put("/iotmanage/device/queryregistration",
                "{\"errcode\":0,\"data\":{\"registration\":0,\"qrcode\":\"q\",\"auth_type\":2}}");
        checkRegistration();
        assertFalse(DeviceRegistManager.registered);
        assertEquals(0, DeviceRegistManager.getInstance().getDeviceType());
    }

    private static final class ConfigResult implements CyneFenConfigCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int status;
        String message;

        @Override
        public void onResult(int status, String message, String data, String timeAndHint) {
            this.status = status;
            this.message = message;
            done.countDown();
        }
    }

    private static final class InspectResult implements CyneFenCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int status;
        String message;

        @Override
        public void onResult(int status, String message, String data, String timeAndHint) {
            this.status = status;
            this.message = message;
            done.countDown();
        }
    }

    @Test
    public void inspectionAnswersPassTheKeystoreSchemesAuthCheck() throws Exception {
        SEInterface.isSupportSE = false;
        ILinkPrepareManager.getInstance().deviceAuth = new DefaultDeviceAuthentication();

        // The config's auth data names the keystore scheme (0): the server's status stands.
        answers.put("/iotmanage/cynefen/queryinspectconfig", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"return_code\":0,\"return_msg\":\"ok\",\"auth_data\":{\"auth_type\":0}}}");
        ConfigResult config = new ConfigResult();
        CyneFenManager.getInstance().queryInspectConfig(new JsonObject(), config);
        assertTrue(config.done.await(10, TimeUnit.SECONDS));
        assertEquals(1, config.status);
        assertEquals("ok", config.message);

        // Another scheme (TEE, 2) is refused by this device's check with -600.
        answers.put("/iotmanage/cynefen/queryinspectconfig", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"return_code\":0,\"return_msg\":\"ok\",\"auth_data\":{\"auth_type\":2}}}");
        config = new ConfigResult();
        CyneFenManager.getInstance().queryInspectConfig(new JsonObject(), config);
        assertTrue(config.done.await(10, TimeUnit.SECONDS));
        assertEquals(2, config.status);
        assertEquals("[-600]系统错误，请联系微信支付", config.message);

        // The inspection report: a WARN answer is finished by the scheme and keeps its status and
        // the warnings as the message.
        answers.put("/iotmanage/cynefen/reportinspectresult", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"result\":\"WARN\",\"warnings\":[\"camera slow\"],\"auth_result_data\":{}}}");
        InspectResult inspect = new InspectResult();
        CyneFenManager.getInstance().reportInspectResult(new JsonObject(), inspect);
        assertTrue(inspect.done.await(10, TimeUnit.SECONDS));
        assertEquals(2, inspect.status);
        assertEquals("[检测告警]camera slow\n", inspect.message);
        assertTrue(posted.containsKey("/iotmanage/cynefen/reportinspectresult"));

        // No answer: the report fails with status 3.
        answers.remove("/iotmanage/cynefen/reportinspectresult");
        inspect = new InspectResult();
        CyneFenManager.getInstance().reportInspectResult(new JsonObject(), inspect);
        assertTrue(inspect.done.await(10, TimeUnit.SECONDS));
        assertEquals(3, inspect.status);
    }

    /** Waits for the latch, running the main looper's tasks (the downloader answers there). */
    private static boolean awaitPumping(CountDownLatch latch) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(20, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tidSchemeFinishesInspectionsByFlashingTheServersTidFile() throws Exception {
        SEInterface.isSupportSE = false;
        TidDeviceAuth tid = new TidDeviceAuth();
        ILinkPrepareManager.getInstance().deviceAuth = tid;
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        answers.put("/tid/wbc.bin", "tid file bytes");

        // No TID auth code could be read for the request (the TID client has no chip), and the
        // answer carries no auth result: the scheme refuses with -509.
        answers.put("/iotmanage/cynefen/reportinspectresult", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"result\":\"SUCCESS\"}}");
        InspectResult inspect = new InspectResult();
        CyneFenManager.getInstance().reportInspectResult(new JsonObject(), inspect);
        assertTrue(awaitPumping(inspect.done));
        assertEquals(3, inspect.status);
        assertEquals("[-509]系统错误，请联系微信支付", inspect.message);
        JsonObject sent = JsonParser.parseString(posted.get("/iotmanage/cynefen/reportinspectresult")).getAsJsonObject();
        assertEquals(0, sent.getAsJsonObject("device_auth_info").size());

        // The answer names a TID file: it is downloaded and flashed, which the chipless client
        // refuses (-504).
        answers.put("/iotmanage/cynefen/reportinspectresult", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"result\":\"SUCCESS\",\"auth_result_data\":{\"tid_url\":\"" + base + "tid/wbc.bin\"}}}");
        inspect = new InspectResult();
        CyneFenManager.getInstance().reportInspectResult(new JsonObject(), inspect);
        assertTrue(awaitPumping(inspect.done));
        assertEquals(3, inspect.status);
        assertEquals("[-504]系统错误，请联系微信支付", inspect.message);
        assertTrue(posted.containsKey("/tid/wbc.bin"));
        assertEquals("tid file bytes", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(TidFlushProcessor.tidFilePath).toPath()), "UTF-8"));

        // Activation without a readable auth code fails before anything is sent.
        final CountDownLatch activated = new CountDownLatch(1);
        final int[] error = {0};
        new TidFlushProcessor().activateTid(new TidFlushProcessor.FlushListener() {
            @Override
            public void onFailed(int err, String msg) {
                error[0] = err;
                activated.countDown();
            }

            @Override
            public void onSuccess() {
                activated.countDown();
            }
        });
        assertTrue(activated.await(1, TimeUnit.SECONDS));
        assertEquals(-506, error[0]);

        // Recovery of a checked, ready device asks the server for a repair file; a download that
        // fails marks the scheme failed and no longer recovering.
        // (A failed flash leaves the downloaded file, which the downloader would reuse: drop it.)
        assertTrue(new java.io.File(TidFlushProcessor.tidFilePath).delete());
        DeviceRegistManager.checked = true;
        tid.ready = true;
        answers.put("/iotmanage/deviceauth/reportandfixabnormality",
                "{\"errcode\":0,\"data\":{\"tid_url\":\"" + base + "tid/missing.bin\",\"repair_num\":\"1\"}}");
        tid.doRecovery();
        assertTrue(tid.recovering);
        long until = System.currentTimeMillis() + 10000;
        while (!tid.failed && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(tid.failed);
        assertFalse(tid.recovering);
        JsonObject repair = JsonParser.parseString(
                posted.get("/iotmanage/deviceauth/reportandfixabnormality")).getAsJsonObject();
        assertTrue(repair.has("device_sn"));
        assertTrue(posted.keySet().toString(), posted.containsKey("/tid/missing.bin"));
    }

    @Test
    public void seSchemeSendsItsUnlockRequestAndChecksTheUnlockCommand() throws Exception {
        SEInterface.isSupportSE = true;
        ILinkPrepareManager.getInstance().deviceAuth = new SEDeviceAuthentication();

        // The server leaves the element as it is (se_unlock_action): accepted.
        answers.put("/iotmanage/cynefen/queryinspectconfig", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"return_code\":0,\"return_msg\":\"ok\","
                + "\"auth_data\":{\"auth_type\":1,\"se_unlock_action\":1}}}");
        ConfigResult config = new ConfigResult();
        CyneFenManager.getInstance().queryInspectConfig(new JsonObject(), config);
        assertTrue(config.done.await(10, TimeUnit.SECONDS));
        assertEquals(1, config.status);
        // The request carries the element's unlock request (empty: no element answers here).
        JsonObject sent = JsonParser.parseString(posted.get("/iotmanage/cynefen/queryinspectconfig")).getAsJsonObject();
        assertEquals("", sent.getAsJsonObject("auth_info").get("se_unlock_request").getAsString());

        // An unlock command the element does not take, with no chip config: refused.
        answers.put("/iotmanage/cynefen/queryinspectconfig", "{\"errcode\":0,\"hint\":\"h\",\"time\":\"t\","
                + "\"data\":{\"return_code\":0,\"return_msg\":\"ok\","
                + "\"auth_data\":{\"auth_type\":1,\"se_unlock_cmd\":\"AAEC\"}}}");
        config = new ConfigResult();
        CyneFenManager.getInstance().queryInspectConfig(new JsonObject(), config);
        assertTrue(config.done.await(10, TimeUnit.SECONDS));
        assertEquals(2, config.status);
        assertEquals("[-602]系统错误，请联系微信支付", config.message);
    }
}
