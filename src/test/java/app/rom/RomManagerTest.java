package app.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.rom.report.SystemReporter;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

/**
 * The ROM monitor in the IoT service: the system's exception and hardware-error broadcasts become
 * chain reports; a network change with no SE chip asks for no clock sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RomManagerTest {

    private static String reportsWithin(long millis) throws InterruptedException {
        JsonArray all = new JsonArray();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonArray some = ChainReporter.create().getBuffer();
            if (some != null) {
                all.addAll(some);
            }
            Thread.sleep(50);
        }
        return all.toString();
    }

    @Test
    public void systemAndHardwareMonitorBroadcastsBecomeChainReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        RomManager.getInstance().start();
        ChainReporter.create().getBuffer();

        Bundle crash = new Bundle();
        crash.putString("EventType", "system_app_crash");
        crash.putString("ProcessName", "com.example.pos");
        app.sendBroadcast(new Intent("com.tencent.belvelio.action.rom.SYSTEM_MONITOR").putExtra("DropBoxInfo", crash));
        String reports = reportsWithin(500);
        assertTrue(reports, reports.contains("rom.monitor.sys.exception"));
        assertTrue(reports, reports.contains("system_app_crash"));
        assertTrue(reports, reports.contains("com.example.pos"));

        Bundle hw = new Bundle();
        hw.putString("EventType", "camera_lost");
        hw.putString("hwName", "ir-camera");
        app.sendBroadcast(new Intent("com.tencent.belvelio.action.HW.SYSTEM_MONITOR").putExtra("HwErrInfo", hw));
        // The system monitor's action without its extra is not a report.
        app.sendBroadcast(new Intent("com.tencent.belvelio.action.rom.SYSTEM_MONITOR"));
        reports = reportsWithin(500);
        assertTrue(reports, reports.contains("rom.monitor.hw.exception"));
        assertTrue(reports, reports.contains("ir-camera"));
        assertEquals(reports, -1, reports.indexOf("rom.monitor.sys.exception"));
    }

    /** Two broadcasts that arrive while the report thread is still busy both become reports. */
    @Test
    public void twoMonitorBroadcastsInARowAreBothReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        RomManager.getInstance().start();
        ChainReporter.create().getBuffer();
        final CountDownLatch busy = new CountDownLatch(1);
        SystemReporter.getInstance().executor.submit(() -> {
            busy.await();
            return null;
        });

        Bundle crash = new Bundle();
        crash.putString("EventType", "system_app_crash");
        crash.putString("ProcessName", "com.example.pos");
        app.sendBroadcast(new Intent("com.tencent.belvelio.action.rom.SYSTEM_MONITOR").putExtra("DropBoxInfo", crash));
        Bundle hw = new Bundle();
        hw.putString("EventType", "camera_lost");
        hw.putString("hwName", "ir-camera");
        app.sendBroadcast(new Intent("com.tencent.belvelio.action.HW.SYSTEM_MONITOR").putExtra("HwErrInfo", hw));
        shadowOf(Looper.getMainLooper()).idle();
        busy.countDown();
        String reports = reportsWithin(500);
        assertTrue(reports, reports.contains("com.example.pos"));
        assertTrue(reports, reports.contains("ir-camera"));
    }
}
