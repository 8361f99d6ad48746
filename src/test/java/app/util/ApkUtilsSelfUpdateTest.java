package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.log2.LogSink;
import app.report3.ChainReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkUtilsSelfUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger((LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(),
                new Class<?>[]{LogSink.class}, (proxy, method, args) -> null));
        ChainReporter.newInstance().drainData();
    }

    /**
     * The heartbeat's check after an upgrade: a version the app now runs is reported installed,
     * one it does not run yet as failed; the record is consumed by the first check.
     */
    @Test
    public void installOutcomeIsReportedOnceAtTheNextStart() throws Exception {
        int running = ApkUtils.getVersionCode();
        app.getSharedPreferences("apk_self_update", 0).edit()
                .putString("target_version", String.valueOf(running + 1)).putLong("launch_time", 1000L).commit();
        ApkUtils.checkInstallResult();
        ApkUtils.checkInstallResult();

        app.getSharedPreferences("apk_self_update", 0).edit()
                .putString("target_version", String.valueOf(running)).commit();
        ApkUtils.checkInstallResult();

        JsonArray reports = waitForReports(2);
        assertEquals(2, reports.size());
        JsonObject failed = reports.get(0).getAsJsonObject();
        assertEquals("faceapp.hb.update.install", failed.get("action").getAsString());
        assertEquals(-1, failed.get("error_code").getAsInt());
        JsonObject installed = reports.get(1).getAsJsonObject();
        assertEquals(0, installed.get("error_code").getAsInt());
        assertEquals(1000L, ApkUtils.getLastLaunchTime());
    }

    /** An install that cannot start (no file) is reported as failed and leaves nothing to check. */
    @Test
    public void installWithoutFileIsReportedAndNotCheckedAgain() throws Exception {
        ApkUtils.installApk("999", app, app.getFilesDir() + "/missing.apk");
        assertTrue(ApkUtils.getLastLaunchTime() > 0);
        ApkUtils.checkInstallResult();

        JsonArray reports = waitForReports(1);
        assertEquals(1, reports.size());
        JsonObject failed = reports.get(0).getAsJsonObject();
        assertTrue(failed.get("error_msg").getAsString().contains("not exist"));
        assertNull(app.getSharedPreferences("apk_self_update", 0).getString("target_version", null));
    }

    private JsonArray waitForReports(int count) throws InterruptedException {
        JsonArray all = new JsonArray();
        long end = System.currentTimeMillis() + 5000;
        while (all.size() < count && System.currentTimeMillis() < end) {
            JsonArray part = ChainReporter.newInstance().drainData();
            if (part != null) {
                all.addAll(part);
            } else {
                Thread.sleep(20);
            }
        }
        Thread.sleep(100);
        JsonArray rest = ChainReporter.newInstance().drainData();
        if (rest != null) {
            all.addAll(rest);
        }
        return all;
    }
}
