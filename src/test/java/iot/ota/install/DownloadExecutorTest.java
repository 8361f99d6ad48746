package iot.ota.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.Md5Utils;
import iot.ota.manager.OTAManager;
import iotservice.app.LogAdapter;
import ota.state.OtaState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadExecutorTest {

    private static final byte[] FIRMWARE = "firmware image bytes".getBytes();

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        FileDownloader.setup(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fw.zip", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, FIRMWARE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(FIRMWARE);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private OTAUpdateQueueStruct firmwareTask(String md5) {
        OTAUpdateInfo info = new OTAUpdateInfo();
        info.setContentType(OtaState.STATE_RUNNING);
        info.setId(7);
        info.setPackageName("fw.camera");
        info.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/fw.zip");
        info.setDownloadMac(md5);
        return new OTAUpdateQueueStruct(info, new OTAExecuteLog("task-1", "session-1", "fw.camera", "1.0"));
    }

    private void runUntil(long timeoutMs, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firmwareWhoseDigestDoesNotMatchIsDeletedAndDownloadedThreeTimesInAll() throws Exception {
        OTAUpdateQueueStruct task = firmwareTask("00000000000000000000000000000000");
        DownloadExecutor executor = new DownloadExecutor();
        executor.startDownload(task, true);
        runUntil(10000, () -> hits.get() >= 3 && executor.retryCounts.isEmpty());
        // Give a fourth attempt the chance to show up if the retry count were wrong.
        Thread.sleep(200);
        runUntil(200, () -> false);

        assertEquals(3, hits.get());
        assertTrue(executor.retryCounts.isEmpty());
        assertFalse(new File(task.getUpdateInfo().getStorePath()).exists());
    }

    @Test
    public void firmwareWithMatchingDigestIsKeptAfterOneDownload() throws Exception {
        OTAUpdateQueueStruct task = firmwareTask(Md5Utils.md5Hex(FIRMWARE).toLowerCase());
        DownloadExecutor executor = new DownloadExecutor();
        executor.startDownload(task, true);
        File stored = new File(task.getUpdateInfo().getStorePath());
        runUntil(10000, () -> stored.exists() && executor.retryCounts.isEmpty());

        assertEquals(1, hits.get());
        assertTrue(stored.exists());
        assertEquals(FIRMWARE.length, stored.length());
    }
}
