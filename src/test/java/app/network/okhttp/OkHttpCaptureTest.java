package app.network.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.performance.network.traffic.AppTrafficRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.DeviceHost;
import env.domain.LoopbackServers;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OkHttpCaptureTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /** From the app's start, a request through the shared OkHttp client is recorded by the performance monitor. */
    @Test
    public void requestThroughTheSharedClientIsRecorded() throws Exception {
        DeviceHost.startApp();
        HttpServer server = LoopbackServers.serve((path, body) -> "{\"ok\":1}");
        try {
            String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                    + server.getAddress().getPort() + "/traffic";
            try (Response response = OkHttpClientManager.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("{\"ok\":1}", response.body().string());
            }
            // The recorder counts on its own thread, in post order: a task posted after the count runs after it.
            CountDownLatch counted = new CountDownLatch(1);
            AppTrafficRecorder.getInstance().post(counted::countDown);
            assertTrue(counted.await(30, TimeUnit.SECONDS));
            AppTrafficRecorder.TrafficRecordInfo info = AppTrafficRecorder.getInstance().recordMap.get(url);
            assertEquals(AppTrafficRecorder.OKHTTP_TYPE, info.requestType);
            assertEquals(1, info.successCount);
        } finally {
            server.stop(0);
        }
    }
}
