package app.device.control;

import app.util.TestApps;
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

import com.google.gson.JsonObject;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.ThreadManager;
import app.faceid.config.IoTConfigWrapper;
import app.log2.LogFacade;
import app.resources.StringIds;
import app.resources.drawable2.JsonObjectWrapper2;
import app.tts.CodeParams;
import app.tts.MchInfo;
import app.tts.MeldeToParams;
import app.tts.PresentationInfo;
import app.tts.TradeInfo;
import app.face.report.FaceImageRecorder;
import camera.model.FrameData;
import com.tencent.belvelio.model.OrientationControl;
import app.util.GlobalContext;
import d.d.v.domainwatch.config.CloudConfigManager;
import d.d.v.domainwatch.config.DomainCloudConfig;
import env.domain.EnvUrls;
import env.domain.EnvironmentManager;
import env.domain.LoopbackServers;
import face.onevsn.session.RecognizeResultCallback;
import iotservice.app.LogAdapter;

/** Link bring-up with the network monitor's states, the 1:N recognize replies, cloud configs and network diagnostics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceControlJobsTest {

    private Application app;
    private HttpServer server;
    private EnvUrls previousUrls;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = TestApps.start();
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
        server = LoopbackServers.serve((path, body) -> {
            requests.add(path);
            return "{\"data\":{\"registration\":0,\"qrcode\":\"\"}}";
        });
        previousUrls = EnvironmentManager.getInstance().urls;
        LoopbackServers.pointUrlsAt(server);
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

    @Test
    public void cloudConfigsFromTheHeartbeatReachTheUiConfigAndTheDomainSettingWithTheirOwnChecks() {
        // UI config through the terminal config the heartbeat hands on ("ui_config" is one of the
        // types the heartbeat registers).
        JsonObject uiConfig = new JsonObject();
        uiConfig.addProperty("use_simple_recognize", true);
        uiConfig.addProperty("threshold_match_localrecogn", 60);
        uiConfig.addProperty("local_recogn_min_clear_timegap", 3600);
        uiConfig.addProperty("tips_openid_not_match", "");
        uiConfig.addProperty("local_recogn_depth_quality_threshold", 0.25);
        TestApps.heartbeatConfig("ui_config", 9, 2, uiConfig.toString());

        UiConfig ui = UiConfig.getInstance();
        assertTrue(ui.useSimpleRecognize);
        // A threshold under 70 and an empty tip are not taken.
        assertEquals(90f, ui.getMatchThreshold(), 0f);
        assertEquals("系统发生错误，请重新识别", ui.getNotMatchTip());
        assertEquals(3600L, ui.getClearTimeGap());
        assertEquals(0.25f, ui.getDepthQualityThreshold(), 1e-6f);
        // Kept for the next start.
        assertEquals(3600L, new UiConfig().getClearTimeGap());

        // Domain setting through the IoT config update.
        CloudConfigManager cloud = CloudConfigManager.getInstance();
        assertEquals(new DomainCloudConfig(1, 1, 1, 5, 60), cloud.getConfig());
        final List<DomainCloudConfig> changes = new ArrayList<>();
        cloud.setConfigListener(changes::add);
        cloud.listenForUpdates();
        JsonObject domain = new JsonObject();
        domain.addProperty("key", "DomainSetting");
        domain.addProperty("ret_code", 0);
        domain.addProperty("version", "3");
        domain.addProperty("value", "{\"force_domain\":0,\"enable_detect\":1,\"check_success_times\":2,"
                + "\"check_fail_times\":3,\"limit_times\":10}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[] {new JsonObjectWrapper2(domain)});
        DomainCloudConfig pushed = new DomainCloudConfig(0, 1, 2, 3, 10);
        assertEquals(Collections.singletonList(pushed), changes);
        assertEquals(pushed, cloud.getConfig());
        // The same push again changes nothing.
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[] {new JsonObjectWrapper2(domain)});
        assertEquals(1, changes.size());
        // A value that does not parse puts the defaults back.
        domain.addProperty("version", "4");
        domain.addProperty("value", "not json");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[] {new JsonObjectWrapper2(domain)});
        assertEquals(2, changes.size());
        assertEquals(new DomainCloudConfig(1, 1, 1, 5, 60), cloud.getConfig());
    }

    @Test
    public void networkDiagnosticsReportTheProxyTheMissingNetworkAndTheAverages() {
        final List<String> lines = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        NetStateTestManager.TestListener listener = new NetStateTestManager.TestListener() {
            @Override
            public void onError(String str) {
                lines.add("E " + str);
            }

            @Override
            public void onFinish() {
                finished.add("done");
            }

            @Override
            public void onLog(String str) {
                lines.add("I " + str);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetStateTestManager manager = new NetStateTestManager(app, listener);
        // The test takes the steps one by one (the chain would go on to ping and resolve the real
        // server).
        manager.handlerThread.quit();
        try {
            manager.readProxySettings();
            System.setProperty("proxyHost", "proxy.test");
            System.setProperty("proxyPort", "8080");
            manager.readProxySettings();
        } finally {
            System.clearProperty("proxyHost");
            System.clearProperty("proxyPort");
        }
        assertEquals("I " + app.getString(StringIds.ip_no_proxy), lines.get(0));
        assertEquals("I " + String.format(app.getString(StringIds.ip_address_port), "proxy.test", 8080), lines.get(1));

        manager.checkDomain("server.test");
        assertEquals("E " + app.getString(StringIds.is_no_network), lines.get(2));

        // A firewall domain with no configured IP is called out.
        manager.testHostEntry("server.test", "server.test");
        assertEquals("E server.test (server.test) 配置错误，没配置该域名对应的IP", lines.get(3));

        // One upload round ends the test with the averages.
        manager.roundCount = 1;
        manager.lastTimeMillis = System.currentTimeMillis() - 400;
        manager.lastTrafficKb = manager.getTrafficKb();
        manager.finishSpeedReport();
        assertTrue(lines.get(4), lines.get(4).startsWith("I 请求耗时："));
        assertTrue(lines.get(5), lines.get(5).startsWith("I 平均时间："));
        assertEquals("E 平均速度：0kb/s", lines.get(6));
        assertTrue(lines.get(7).contains("测试结束"));
        assertEquals(Collections.singletonList("done"), finished);
        manager.release();
    }

    @Test
    public void anUploadAnsweredInTheMillisecondItStartedStillEndsTheRun() {
        final List<String> finished = new ArrayList<>();
        NetStateTestManager manager = new NetStateTestManager(app, new NetStateTestManager.TestListener() {
            @Override
            public void onError(String str) {
            }

            @Override
            public void onFinish() {
                finished.add("done");
            }

            @Override
            public void onLog(String str) {
            }
        });
        manager.handlerThread.quit();
        // An upload that fails at once: its answer comes in the millisecond its baseline was taken.
        manager.roundCount = 1;
        manager.snapshotTraffic();
        manager.finishSpeedReport();
        assertEquals(Collections.singletonList("done"), finished);
        manager.release();
    }

    @Test
    public void faceImageReportGoesToTheServerWithTheMerchantsAuthInfoAndAutomaticOnesAtMostOnceASecond() throws Exception {
        startRegistrationServer();
        // The last frames the camera gave the face SDK.
        byte[] rgb = new byte[8 * 8 * 3];
        java.util.Arrays.fill(rgb, (byte) 0x7f);
        byte[] depth = new byte[8 * 8 * 2];
        FaceImageRecorder.getInstance().record(new FrameData(rgb, 8, 8, 3), new FrameData(depth, 8, 8, 2), null);
        CodeParams withAuth = new CodeParams("auth-1", MchInfo.EMPTY, TradeInfo.EMPTY, "", "", "", "", "", false,
                "", false, "", false, OrientationControl.AUTO, PresentationInfo.EMPTY, "", null, false, false,
                MeldeToParams.EMPTY, "", "", false);
        ImageReporter reporter = ImageReporter.getInstance();

        // Without the merchant's auth info nothing is sent.
        reporter.reportImage(1, 3, CodeParams.DEFAULT, null, 1200L, -1f, "timeout");
        reporter.reportImage(1, 3, withAuth, null, 1200L, -1f, "timeout");
        long end = System.currentTimeMillis() + 10_000;
        while (requests.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("/upload_youtu_log"), requests);

        // An automatic report (type 0) within a second of the last one is refused.
        reporter.reportImage(0, 3, withAuth, null, 1200L, -1f, "timeout");
        Thread.sleep(300);
        assertEquals(1, requests.size());
    }
}
