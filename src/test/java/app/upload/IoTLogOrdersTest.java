package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.log2.LogFacade;
import app.netcheck.NetworkTestManager;
import app.storage.StorageInfoManager;
import app.util.GlobalContext;
import com.liulishuo.filedownloader.FileDownloader;
import iot.kit.service.feature.message.MessageBus;
import iotservice.app.LogAdapter;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import order.center.Order;
import order.center.OrderCenter;

/**
 * The IoT service's log orders and the network-test command: what each collects and uploads to the
 * management server (a server on this machine), and how the order is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IoTLogOrdersTest {

    /** One upload the management server received: path with query, and the multipart body. */
    static final class Upload {
        final String uri;
        final String body;

        Upload(String uri, String body) {
            this.uri = uri;
            this.body = body;
        }
    }

    private final BlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();
    /** The management server's ret_code for uploads: 0 takes them, anything else rejects them. */
    private volatile int uploadRetCode = 0;
    private HttpServer server;
    private OkHttpClient previousClient;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        // The kiosk's storage is mounted; the host's starts unmounted and the files stay unwritten.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            byte[] answer;
            if (exchange.getRequestURI().getPath().endsWith("/uploadlog")) {
                uploads.add(new Upload(exchange.getRequestURI().toString(), bytes.toString("ISO-8859-1")));
                answer = ("{\"ret_code\":" + uploadRetCode + ",\"ret_msg\":\"ok\"}").getBytes();
            } else {
                // The network test's download.
                answer = new byte[64 * 1024];
            }
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The management domain resolves to the server of this run.
        final int port = server.getAddress().getPort();
        previousClient = UploadFileManager.getInstance().httpClient;
        UploadFileManager.getInstance().httpClient = previousClient.newBuilder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme("http").host("127.0.0.1").port(port).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                })
                .build();
    }

    @After
    public void tearDown() {
        UploadFileManager.getInstance().httpClient = previousClient;
        if (server != null) {
            server.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String order(String id, String name, JsonObject param) {
        JsonObject target = new JsonObject();
        target.addProperty("target_appid", "app");
        target.addProperty("target_package_name", GlobalContext.getIotServicePackage());
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_name", name);
        order.add("order_param", param);
        order.add("order_target", target);
        return order.toString();
    }

    private static boolean tracked(String orderId) {
        return OrderCenter.getInstance().findOrder(GlobalContext.getIotServicePackage(), orderId) != null;
    }

    @Test
    public void uploadLogOrderZipsTheMatchingLogsUploadsThemAndClosesTheOrder() throws Exception {
        OrderCenter.getInstance().register();
        UploadManager.getInstance().registerOrderHandler();
        File logDir = new File(app.getFilesDir(), "iotlog");
        logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "iot_20261216.xlog"))) {
            out.write("log line".getBytes());
        }
        JsonObject param = new JsonObject();
        param.addProperty("log_file_rule", "\\.xlog$");
        param.addProperty("log_target_path", logDir.getPath());
        assertEquals(1, MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-1", "uploadLog", param)));

        Upload upload = uploads.poll(10, TimeUnit.SECONDS);
        assertTrue(upload.uri, upload.uri.startsWith("/iotmanage/uploadlog?"));
        assertTrue(upload.uri, upload.uri.contains("order_id=o-1"));
        assertTrue(upload.body.contains("IOT_log_o-1"));
        waitFor(() -> !tracked("o-1"), 5000);
        assertNull(OrderCenter.getInstance().findOrder(GlobalContext.getIotServicePackage(), "o-1"));

        // No log matches: the order fails at once ("nothing to upload") and is closed, so the
        // same order id is taken again later.
        param.addProperty("log_file_rule", "\\.nothing$");
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-2", "uploadLog", param));
        assertNull(uploads.poll(300, TimeUnit.MILLISECONDS));
        assertNull(OrderCenter.getInstance().findOrder(GlobalContext.getIotServicePackage(), "o-2"));
    }

    @Test
    public void uploadLogOrderWhoseUploadIsRejectedClosesAsFailed() throws Exception {
        OrderCenter.getInstance().register();
        UploadManager.getInstance().registerOrderHandler();
        File logDir = new File(app.getFilesDir(), "iotlog");
        logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "iot_20261217.xlog"))) {
            out.write("log line".getBytes());
        }
        JsonObject param = new JsonObject();
        param.addProperty("log_file_rule", "\\.xlog$");
        param.addProperty("log_target_path", logDir.getPath());
        uploadRetCode = 1;
        Order order = new Order("o-5", "uploadLog", param.toString(), "app", GlobalContext.getIotServicePackage());
        OrderCenter.getInstance().dispatchOrder(GlobalContext.getIotServicePackage(), order);

        assertTrue(uploads.poll(10, TimeUnit.SECONDS) != null);
        waitFor(() -> !tracked("o-5"), 5000);
        assertEquals(OrderApi.OrderStatus.ORDER_FAILED, order.getStatus());
    }

    @Test
    public void dirSpaceOrderUploadsTheFileListAndClosesTheOrder() throws Exception {
        OrderCenter.getInstance().register();
        StorageInfoManager.getInstance().registerOrderHandler();
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o-3", "getDirSpaceInfo", new JsonObject()));

        Upload upload = uploads.poll(10, TimeUnit.SECONDS);
        assertTrue(upload.uri, upload.uri.contains("order_id=o-3"));
        assertTrue(upload.uri, upload.uri.contains("iot_filestorage"));
        assertTrue(upload.body.contains("temp_upload_fileinfo"));
        waitFor(() -> !tracked("o-3"), 5000);
        assertNull(OrderCenter.getInstance().findOrder(GlobalContext.getIotServicePackage(), "o-3"));
    }

    @Test
    public void networkTestCommandDownloadsTheUrlAndUploadsItsLog() throws Exception {
        FileDownloader.setup(app);
        NetworkTestManager.getInstance().registerCmdHandler();
        JsonObject param = new JsonObject();
        param.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/probe.bin");
        param.addProperty("method", 0);
        // Only the URL test: the network-state test would ping outside hosts.
        param.addProperty("only_test_url", true);
        ((CmdApi.CmdListener) CmdModuleProxy.getImpl()).onNewCmd("c-1", "networkTest", param.toString());

        Upload upload = null;
        long end = System.currentTimeMillis() + 10000;
        while (upload == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            upload = uploads.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(upload != null);
        assertTrue(upload.uri, upload.uri.contains("order_id=c-1"));
        assertTrue(upload.body, upload.body.contains("startDownloadTest: " + param.get("url").getAsString()));
        assertTrue(upload.body, upload.body.contains("completed success"));
    }
}
