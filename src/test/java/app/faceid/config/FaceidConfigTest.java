package app.faceid.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.wxpayface.deamon.SilenceHelper;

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
import java.util.function.BooleanSupplier;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;
import app.util.Md5Utils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceidConfigTest {

    private static final byte[] APK = "upgrade apk bytes".getBytes();

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        // As the app's start does: the install reports log through LogFacade.
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        FileDownloader.setup(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upgrade.apk", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade.apk";
    }

    private static void runUntil(long timeoutMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heartbeatUpgradeIsKeptAndInstalledOnlyWhenItsMd5Matches() throws Exception {
        String md5 = Md5Utils.md5Hex(APK).toLowerCase();
        File apk = new File(SilenceHelper.getDownloadApkPath());

        // A digest the download does not have: the file is deleted, nothing is installed.
        WxFileDownloader.downloadFile(url(), "0123456789abcdef0123456789abcdef", 7, true);
        // The downloader's callbacks run on the main looper: the file is in place before the
        // completion check runs.
        long end = System.currentTimeMillis() + 10000;
        while (!apk.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(apk.exists());
        runUntil(200, () -> false);
        assertEquals(1, hits.get());
        assertFalse(apk.exists());
        assertEquals("", SilenceHelper.getFailApkMd5());

        // The matching digest: the file stays and its digest is kept as the one being installed.
        WxFileDownloader.downloadFile(url(), md5, 7, true);
        runUntil(10000, () -> md5.equals(SilenceHelper.getFailApkMd5()));
        assertEquals(2, hits.get());
        assertTrue(apk.exists());
        assertEquals(APK.length, apk.length());
        assertEquals(md5, SilenceHelper.getFailApkMd5());
    }

    private static ConfigDataModel register(String type) {
        // As the heartbeat registers each config type it asks the server for.
        ConfigDataModel model = new ConfigDataModel();
        model.setType(type);
        ConfigDataWrapper.getInstance().putConfig(type, model);
        return model;
    }

    @Test
    public void terminalConfigFromTheHeartbeatReachesTheUpgradeAndOfflineStores() {
        register("operate_upgrade");
        register("operate_offline_config");
        ConfigDataModel pos = register("pos_config");
        pos.setConfig("{\"old\":1}");
        pos.setVersion(4);

        String configs = "{\"configs\":["
                + "{\"code\":0,\"type\":\"operate_upgrade\",\"id\":11,\"version\":2,\"config\":\"{\\\"gapDaytime\\\":3}\"},"
                + "{\"code\":0,\"type\":\"operate_offline_config\",\"id\":12,\"version\":5,"
                + "\"config\":\"{\\\"topN\\\":5,\\\"faceDistanceMinThresHold\\\":250}\"},"
                + "{\"code\":1,\"type\":\"pos_config\",\"id\":13,\"config\":\"{}\"},"
                + "{\"code\":0,\"type\":\"not_registered\",\"id\":14,\"config\":\"{}\"}]}";
        com.google.gson.JsonObject response = new com.google.gson.JsonObject();
        response.addProperty("terminal_conf_info", configs);
        ConfigDataWrapper.getInstance().parseTerminalConfig(response);

        assertEquals(2, ConfigDataWrapper.getInstance().getVersion("operate_upgrade"));
        assertEquals(3, UpgradeConfigModel.getInstance().getUpgradeGapDaytime());
        // Kept in the preferences for the next start.
        assertEquals(3, new UpgradeConfigModel().getUpgradeGapDaytime());
        assertEquals(5, OfflineConfigModel.getInstance().topN);
        assertEquals(250, OfflineConfigModel.getInstance().getFaceDistanceMinThreshold());
        // An item the server answered with an error code leaves its config as it was; an
        // unregistered type is skipped.
        assertEquals(4, ConfigDataWrapper.getInstance().getVersion("pos_config"));
        assertEquals(0, ConfigDataWrapper.getInstance().getVersion("not_registered"));

        // A type answered without a config id falls back to no config.
        response.addProperty("terminal_conf_info", "{\"configs\":[{\"code\":0,\"type\":\"operate_upgrade\"}]}");
        ConfigDataWrapper.getInstance().parseTerminalConfig(response);
        assertEquals(0, ConfigDataWrapper.getInstance().getVersion("operate_upgrade"));
        assertEquals(null, ConfigDataWrapper.getInstance().getConfigJson("operate_upgrade"));
    }
}
