package d.d.v.netreq;

import app.util.TestApps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.location.ReqCallback;
import app.log2.LogFacade;
import app.util.GlobalContext;
import env.domain.EnvironmentManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelveLioApiManagerTest {

    @Test
    public void locationLookupAgainstAServerOnThisMachineAnswersItsBodyOrFailsOnAnErrorStatus() throws Exception {
        Application app = TestApps.start();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        // The client's TLS setup logs through LogFacade when the bundled certificate is missing.
        LogFacade.setLogger(new LogAdapter());
        // Made on the main thread at start-up, as the app does; the proxy selector reads it.
        EnvironmentManager.getInstance();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ip/location");
            byte[] body = (ok ? "{\"city\":\"Shenzhen\"}" : "no").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        final List<String> got = new ArrayList<>();
        ReqCallback<String> callback = new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                got.add("ok " + result);
            }

            @Override
            public void onReqFailed(String errMsg) {
                got.add("failed " + errMsg);
            }
        };
        try {
            BelveLioApiManager api = new BelveLioApiManager();
            api.requestLocation(base + "/ip/location", callback);
            awaitAnswers(got, 1);
            api.requestLocation(base + "/missing", callback);
            awaitAnswers(got, 2);
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("ok {\"city\":\"Shenzhen\"}", "failed 请求返回失败"), got);
    }

    /** Answers come back on the main thread. */
    private static void awaitAnswers(List<String> got, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (got.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
