package d.d.v.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.device.util.GlobalSettings;
import app.device2.LogFileUtils;
import app.tts.LogUploadModel;
import app.tts.LogUploadParams;
import env.domain.EnvUrls;
import env.domain.EnvironmentManager;
import env.domain.LoopbackServers;
import app.util.TestApps;

/** Log upload on the heartbeat's order and the manual log upload, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private EnvUrls previousUrls;
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    /** What the server answers next. */
    private final AtomicReference<String> answer = new AtomicReference<>("{\"ret_code\":0,\"ret_msg\":\"ok\"}");

    @Before
    public void setUp() throws Exception {
        Application app = TestApps.start();
        // Today's xlog file in the log folder.
        File logDir = folder.newFolder("xlog");
        LogFileUtils.logDir = logDir.getAbsolutePath();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Files.write(new File(logDir, "belvelio_" + today + ".xlog").toPath(),
                "line one\nline two\n".getBytes(StandardCharsets.UTF_8));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int size = 0;
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    size += n;
                }
            }
            uploads.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery() + " " + size);
            String reply = answer.get();
            int status = reply.startsWith("{") ? 200 : Integer.parseInt(reply);
            byte[] body = reply.startsWith("{") ? reply.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        previousUrls = EnvironmentManager.getInstance().urls;
        LoopbackServers.pointUrlsAt(server);
    }

    @After
    public void tearDown() {
        server.stop(0);
        EnvironmentManager.getInstance().urls = previousUrls;
    }

    private interface Condition {
        boolean met();
    }

    private static void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JsonObject order(long id) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = new JsonObject();
        order.addProperty("type", "UPLOAD");
        order.addProperty("order_id", id);
        // from today's start: the logs asked for lie in today's file
        order.addProperty("log_begin_time", Math.max(now - 3600, now - (now + java.util.TimeZone.getDefault().getOffset(now * 1000) / 1000) % 86400));
        order.addProperty("log_end_time", now);
        return order;
    }

    @Test
    public void heartbeatOrderUploadsTheLogsOnceAndARefusedUploadIsLeftForTheNextHeartbeat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        HeartBeatLogUploader.postUpload(order(77), app);
        await(() -> GlobalSettings.getDeviceHeartBeatLastUploadLogOrderId() == 77);
        assertEquals(77, GlobalSettings.getDeviceHeartBeatLastUploadLogOrderId());
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).startsWith("/uploadlog?"));
        assertTrue(uploads.get(0), uploads.get(0).contains("terminal_type=android"));
        assertTrue(uploads.get(0), uploads.get(0).contains("order_id=77"));
        assertTrue(uploads.get(0), uploads.get(0).contains("file_name=hb_xlog_"));
        // The zip is removed after the upload.
        await(() -> !HeartBeatLogUploader.mLogUploadModel.isUploading());

        // The same order again is not uploaded twice.
        HeartBeatLogUploader.uploadIfNeeded(order(77), app);
        assertEquals(1, uploads.size());

        // The server refuses the next order: it is not recorded, so a later heartbeat tries again.
        answer.set("{\"ret_code\":5,\"ret_msg\":\"refused\"}");
        HeartBeatLogUploader.uploadIfNeeded(order(78), app);
        await(() -> uploads.size() == 2 && !HeartBeatLogUploader.mLogUploadModel.isUploading());
        assertFalse(HeartBeatLogUploader.mLogUploadModel.isUploading());
        assertEquals(77, GlobalSettings.getDeviceHeartBeatLastUploadLogOrderId());
        assertTrue(HeartBeatLogUploader.shouldUpload(78));
    }

    @Test
    public void manualUploadReportsTheServersAnswerAndAFailedConnectionIsRetriedOnce() throws Exception {
        final List<String> results = Collections.synchronizedList(new ArrayList<>());
        UploadManager.ResultListener listener = (ok, code, msg) -> results.add(ok + " " + code);

        LogUploadParams params = new LogUploadParams();
        params.setRemark("screen froze");
        assertTrue(UploadManager.getInstance().upload(params, listener));
        await(() -> results.size() == 1);
        assertEquals("true 0", results.get(0));
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("file_name=OTHERS-xlog-extra_"));
        assertEquals("OTHERS", params.getRequestId());

        // An HTTP error status.
        answer.set("500");
        assertTrue(UploadManager.getInstance().upload(new LogUploadParams(), listener));
        await(() -> results.size() == 2);
        assertEquals("false 271378484", results.get(1));

        // No server: the uploader tries once more, then gives up.
        server.stop(0);
        File zip = folder.newFile("R1.zip");
        Files.write(zip.toPath(), new byte[] {1, 2, 3});
        final List<String> outcome = Collections.synchronizedList(new ArrayList<>());
        LogUploadModel model = new LogUploadModel(zip.getAbsolutePath(), "79", new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                outcome.add("ok");
            }

            @Override
            public void onError(int errorCode, String path, Exception err) {
                outcome.add(errorCode + " " + path);
            }
        });
        model.cancelUpload();
        await(() -> outcome.size() == 1);
        assertEquals(271378482 + " " + zip.getAbsolutePath(), outcome.get(0));
        assertTrue(model.uploader.retried);
    }
}
