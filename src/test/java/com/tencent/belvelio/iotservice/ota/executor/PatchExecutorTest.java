package com.tencent.belvelio.iotservice.ota.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotservice.ota.model.IncrementalUpgradeInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.ota.manager.OTAManager;
import iotservice.app.LogAdapter;
import ota.state.OtaState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchExecutorTest {

    @Test
    public void ownAppWithoutAPatchOnTheServerFallsBackToTheFullPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        FileDownloader.setup(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.tencent.belvelio").versionName = "1.0";

        final List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().endsWith(".apk")) {
                byte[] apk = "full package".getBytes();
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            OTAUpdateInfo info = new OTAUpdateInfo();
            info.setContentType(OtaState.STATE_NONE);
            info.setId(3);
            info.setPackageName("com.tencent.belvelio");
            info.setVersion("1.1");
            info.setDownloadUrl(base + "full.apk");
            info.setDownloadMac("00000000000000000000000000000000");
            info.setIncrementalUpgradeInfo(new IncrementalUpgradeInfo(false, base + "1.0_1.1.patch",
                    "11111111111111111111111111111111", "1.0"));
            OTAManager.getInstance().startDownloadTask(
                    new OTAUpdateQueueStruct(info, new OTAExecuteLog("task-3", "s-3", "com.tencent.belvelio", "1.0")));

            long end = System.currentTimeMillis() + 10000;
            while (!asked.contains("/full.apk") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("/1.0_1.1.patch", asked.get(0));
            assertTrue("the full package is downloaded instead", asked.contains("/full.apk"));
        } finally {
            server.stop(0);
        }
    }
}
