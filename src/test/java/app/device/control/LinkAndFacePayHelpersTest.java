package app.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.ThreadManager;
import app.log2.LogFacade;
import app.resources.StringIds;
import app.tts.CodeParams;
import app.util.GlobalContext;
import env.domain.EnvUrls;
import env.domain.EnvironmentManager;
import face.onevsn.session.RecognizeResultCallback;
import iotservice.app.LogAdapter;

/** Link bring-up with the network monitor's states, and the 1:N recognize reply handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkAndFacePayHelpersTest {

    private Application app;
    private HttpServer server;
    private EnvUrls previousUrls;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        // The IoT process is not running here: its bind answers a live binder with no service behind it.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(
                app.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"), new android.os.Binder());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (previousUrls != null) {
            EnvironmentManager.getInstance().urls = previousUrls;
        }
    }

    /** The registration server on this machine answers "not registered". */
    private void startRegistrationServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"data\":{\"registration\":0,\"qrcode\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
        previousUrls = EnvironmentManager.getInstance().urls;
        EnvironmentManager.getInstance().urls = new EnvUrls() {
            public String iotManageUrl() { return base; }
            public String facereportUrl() { return base; }
            public String faceUrl() { return base; }
            public String faceAppUrl() { return base; }
            public String faceUrlAlt() { return base; }
            public String faceAppUrlAlt() { return base; }
        };
    }

    private static void await(List<?> list, int count, Looper worker) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (list.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(worker).idle();
        }
    }

    @Test
    public void offlineStartTimesOutAfter25SecondsAndTheLinkIsRetriedOnceWhenTheNetworkComesBack() throws Exception {
        startRegistrationServer();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.start();
        final List<Integer> states = new ArrayList<>();
        monitor.addListener(states::add);
        assertFalse(monitor.isNetworkReady());

        LinkPrepareManager manager = LinkPrepareManager.getInstance();
        final List<String> results = Collections.synchronizedList(new ArrayList<>());
        manager.addNetworkListener((state, code, msg) -> results.add(state + "/" + code + "/" + msg));

        // The start pipeline runs it off the main thread (the IoT connection waits for its bind).
        Thread starter = new Thread(manager::initILink);
        starter.start();
        starter.join(15_000);
        assertFalse(starter.isAlive());
        Looper worker = ThreadManager.getInstance().getHandlerThread("NormalThread").getLooper();
        shadowOf(worker).idleFor(Duration.ofSeconds(24));
        assertTrue(results.isEmpty());
        assertTrue(requests.isEmpty());
        shadowOf(worker).idleFor(Duration.ofSeconds(2));
        String timeout = app.getString(StringIds.netconnect_timeout);
        assertEquals(Collections.singletonList("-2/271378551/" + timeout + "(104)"), results);

        // Back online: the monitor reports Wi-Fi and the link asks the server for the registration.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(10002), states);
        await(results, 3, worker);
        assertEquals(Collections.singletonList("/device/queryregistration"), requests);
        // Not registered: 303, then 104 for the stopped start.
        String failed = app.getString(StringIds.init_failed);
        assertEquals("-1/271378551/" + failed + "(303)", results.get(1));
        assertEquals("-1/271378551/" + failed + "(104)", results.get(2));
        assertEquals(104, manager.getInitCode());

        // One retry two seconds later, then no more.
        shadowOf(worker).idleFor(Duration.ofSeconds(2));
        await(results, 5, worker);
        assertEquals(2, requests.size());
        shadowOf(worker).idleFor(Duration.ofSeconds(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests.size());
        assertEquals(5, results.size());
    }

    @Test
    public void oneVsNReplyIsHandedOnByItsReturnCodeAndAFailedRequestBecomesTheNetworkFailure() {
        final List<RecognizeResult> got = new ArrayList<>();
        RecognizeResultCallback listener = got::add;
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData request =
                WxPayTdiInterface.RecognizeUser1vsNReqBusinessData.newBuilder().build();
        OneVsNRecognizeCallback callback = new OneVsNRecognizeCallback(true, "mch1", "trace1",
                android.os.SystemClock.elapsedRealtime(), CodeParams.DEFAULT, request, listener);

        callback.onReqSuccess(WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("NOT_REGISTER"))
                .setReturnMsg(ByteString.copyFromUtf8("not registered"))
                .setPromptMsg(ByteString.copyFromUtf8("请先注册"))
                .setErrCode(404)
                .build());
        assertEquals(1, got.size());
        RecognizeResult notRegistered = got.get(0);
        assertEquals("NOT_REGISTER", notRegistered.getReturnCode());
        assertEquals("404", notRegistered.getErrorCode());
        assertEquals(404, notRegistered.getBsErrorCode());
        assertEquals("请先注册", notRegistered.getPromptMsg());
        assertEquals("trace1", notRegistered.getTraceId());
        assertNull(notRegistered.getExtVerifyParams());

        callback.onReqFailed("timeout");
        assertEquals(2, got.size());
        RecognizeResult failed = got.get(1);
        assertEquals("FAIL", failed.getReturnCode());
        assertEquals(271378437, failed.getBsErrorCode());
        assertEquals(app.getString(StringIds.net_connect_overtime) + "可通过扫码完成支付", failed.getPromptMsg());
    }
}
