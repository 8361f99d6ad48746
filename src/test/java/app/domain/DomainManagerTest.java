package app.domain;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.belvelio.business.environment.domain.ServerDomainType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import app.faceid.config.IoTConfigWrapper;
import d.d.v.domainwatch.config.CloudConfigManager;
import app.resources.drawable2.JsonObjectWrapper2;
import app.network.okhttp.OkHttpClientManager;
import d.d.v.netreq.BelveLioApiManager;
import d.d.v.netreq.ReportLifecycle;
import env.domain.preset.ServerDomainUtil;
import app.util.TestApps;

/**
 * Domain detection as the main process starts it: the cloud config's success/fail counts set the
 * request pattern that triggers a detection, and a forced domain from a pushed config is applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainManagerTest {

    /** Counts the watcher's detections in place of the network probe. */
    static class CountingTarget implements DomainDetectTarget {
        int detects;

        @Override
        public void detect() {
            detects++;
        }

        @Override
        public void setEnabled(boolean enable) {
        }

        @Override
        public void setIntervalMillis(long interval) {
        }
    }

    private DomainManager manager;
    private CountingTarget target;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Application app = TestApps.start();
        manager = new DomainManager();
        target = new CountingTarget();
        Field field = DomainWatcher.class.getDeclaredField("detectTarget");
        field.setAccessible(true);
        field.set(manager.updater, target);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void pushConfig(String version, int force) {
        JsonObjectWrapper2 pushed = new JsonObjectWrapper2("{\"ret_code\":0,\"key\":\"DomainSetting\",\"version\":\"" + version + "\","
                + "\"value\":\"{\\\"force_domain\\\":" + force + ",\\\"enable_detect\\\":1,\\\"check_success_times\\\":1,"
                + "\\\"check_fail_times\\\":5,\\\"limit_times\\\":60}\"}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{pushed});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void probeOnTheSharedClientFallsBackToTheOldDomainWhenTheNewOneFails() throws Exception {
        CloudConfigManager.getInstance().listenForUpdates();
        // Detection decides (force_domain 1).
        pushConfig("8", 1);
        ServerDomainUtil.setDomainType(ServerDomainType.NEW);
        final String newHost = ServerDomainUtil.primaryUrls.host();
        final List<String> probes = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the probes: the switch then starts iLink, whose own requests come here too.
            if (path.endsWith("/device/detect")) {
                synchronized (probes) {
                    probes.add(path);
                }
            }
            // The new domain's probe fails, the old one's answers.
            int status = path.startsWith("/" + newHost + "/") ? 503 : 200;
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        final int port = server.getAddress().getPort();
        // Each domain resolves to this run's server, its host kept as the first path segment.
        OkHttpClient shared = OkHttpClientManager.getInstance().getClient();
        BelveLioApiManager.getInstance().httpClient = shared.newBuilder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port)
                            .encodedPath("/" + url.host() + url.encodedPath()).build();
                    return chain.proceed(chain.request().newBuilder().url(local).build());
                })
                .build();

        DomainDetector detector = (DomainDetector) manager.detector;
        detector.doDetect();
        // The probe's callback (on the client's thread) clears detecting before it stores the
        // type: wait for both.
        long end = System.currentTimeMillis() + 10_000;
        while ((detector.detecting || ServerDomainUtil.getDomainType() != ServerDomainType.OLD)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(false, detector.detecting);
        assertEquals(ServerDomainType.OLD, ServerDomainUtil.getDomainType());
        synchronized (probes) {
            // The new domain first, the old one last (a dropped keep-alive connection may make the
            // client send a probe twice).
            assertEquals("/" + newHost + HttpUrl.get(DomainDetector.newDetectUrl).encodedPath(), probes.get(0));
            assertEquals("/" + ServerDomainUtil.legacyUrls.host() + HttpUrl.get(DomainDetector.oldDetectUrl).encodedPath(),
                    probes.get(probes.size() - 1));
        }
        // The defaults again, for the other test of this run.
        pushConfig("9", 1);
    }

    @Test
    public void defaultThenPushedConfigSetTheDetectionPatternAndTheForcedDomain() {
        // No stored cloud config: the default (check_success_times 1, check_fail_times 5).
        manager.start();
        ShadowLooper.idleMainLooper();
        assertEquals("boot detection", 1, target.detects);
        ReportLifecycle requests = BelveLioApiManager.getInstance().statusListener;
        requests.onRelease();
        for (int i = 0; i < 4; i++) {
            requests.onPrepare();
        }
        assertEquals("four failures after a success", 1, target.detects);
        requests.onPrepare();
        assertEquals("the fifth failure triggers detection", 2, target.detects);
        requests.onPrepare();
        assertEquals(2, target.detects);

        // A pushed config that forces the old domain, with its own counts.
        ServerDomainUtil.setDomainType(ServerDomainType.NEW);
        JsonObjectWrapper2 pushed = new JsonObjectWrapper2("{\"ret_code\":0,\"key\":\"DomainSetting\",\"version\":\"7\","
                + "\"value\":\"{\\\"force_domain\\\":3,\\\"enable_detect\\\":1,\\\"check_success_times\\\":3,"
                + "\\\"check_fail_times\\\":2,\\\"limit_times\\\":60}\"}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{pushed});
        ShadowLooper.idleMainLooper();
        assertEquals(ServerDomainType.OLD, ServerDomainUtil.getDomainType());

        int before = target.detects;
        // Three successes, then two failures: the second failure triggers detection.
        requests.onRelease();
        requests.onRelease();
        requests.onRelease();
        requests.onPrepare();
        assertEquals(before, target.detects);
        requests.onPrepare();
        assertEquals(before + 1, target.detects);
    }
}
