package app.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.DropBoxManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.report3.ChainReporter;

/**
 * Crash reports from the system's DropBox: the first run marks the time, and every twelve hours
 * the crash entries since then are reported, one chain event each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropBoxCollectorTest {

    private static JsonArray drainWithin(long millis) throws InterruptedException {
        JsonArray all = new JsonArray();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonArray some = ChainReporter.newInstance().drainData();
            if (some != null) {
                all.addAll(some);
            }
            Thread.sleep(50);
        }
        return all;
    }

    @Test
    public void crashEntriesSinceTheLastRunAreReportedEveryTwelveHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        MMKV.initialize(app);
        ChainReporter.newInstance().drainData();
        DropBoxManager box = (DropBoxManager) app.getSystemService(Context.DROPBOX_SERVICE);
        long old = System.currentTimeMillis() - 60_000;
        // Before the first run: never reported.
        shadowOf(box).addData("system_app_crash", old, "old crash".getBytes());

        DropBoxCollector.getInstance().start();
        Looper worker = ThreadManager.getInstance().getSingleThreadLooper();
        shadowOf(worker).idle();
        long mark = MMKV.defaultMMKV().getLong("dropbox_last_report_time", 0);
        assertTrue(mark > old);
        assertEquals(0, countCrashEvents(drainWithin(300)));

        shadowOf(box).addData("data_app_crash", mark + 1000, "java.lang.IllegalStateException: boom".getBytes());
        shadowOf(box).addData("system_app_anr", mark + 2000, "not a crash".getBytes());
        shadowOf(worker).idleFor(Duration.ofHours(12));

        JsonArray events = drainWithin(1000);
        assertEquals(1, countCrashEvents(events));
        String event = crashEvent(events);
        assertTrue(event, event.contains("java.lang.IllegalStateException: boom"));
        assertTrue(event, event.contains("data_app_crash"));
    }

    private static int countCrashEvents(JsonArray events) {
        int n = 0;
        for (int i = 0; i < events.size(); i++) {
            if ("facebase.app.dropbox.crash".equals(events.get(i).getAsJsonObject().get("action").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static String crashEvent(JsonArray events) {
        for (int i = 0; i < events.size(); i++) {
            if ("facebase.app.dropbox.crash".equals(events.get(i).getAsJsonObject().get("action").getAsString())) {
                return events.get(i).toString();
            }
        }
        return "";
    }
}
