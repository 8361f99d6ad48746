package d.d.v.invoke2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.report3.ChainReporter;
import app.util.GlobalContext;

/** The invoke watchdog the face engine and camera handlers keep over their calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvokeTimeOutObserverTest {

    private static final String ACTION = "facebase.facedetect.invoke.timeout";

    /**
     * The timeout reports drained so far (they are queued on the report thread): waits until
     * count are in, at most waitMs (the watchdog checks every 20 ms).
     */
    private static List<String> drainTimeouts(List<String> into, int count, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        do {
            JsonArray drained = ChainReporter.newInstance().drainData();
            if (drained != null) {
                for (JsonElement e : drained) {
                    if (ACTION.equals(e.getAsJsonObject().get("action").getAsString())) {
                        into.add(e.toString());
                    }
                }
            }
            if (into.size() >= count) {
                break;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return into;
    }

    @Test
    public void aCallThatOutlivesTheLimitIsReportedOnceAndACallThatEndsInTimeIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        ChainReporter.newInstance().drainData();

        InvokeTimeOutObserver watchdog = new InvokeTimeOutObserver("CameraHandler", 1000, 20);
        watchdog.beginInvoke("open");
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        watchdog.endInvoke();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        List<String> reports = drainTimeouts(new ArrayList<>(), 1, 500);
        assertTrue(reports.toString(), reports.isEmpty());

        watchdog.beginInvoke("restart");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        drainTimeouts(reports, 1, 5_000);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("CameraHandler"));
        assertTrue(reports.get(0), reports.get(0).contains("restart"));

        // After its one report the watchdog is off.
        watchdog.beginInvoke("close");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        drainTimeouts(reports, 2, 500);
        assertEquals(1, reports.size());

        // A negative limit leaves it off from the start.
        InvokeTimeOutObserver off = new InvokeTimeOutObserver("Off", -1, 20);
        off.beginInvoke("open");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        drainTimeouts(reports, 2, 500);
        assertEquals(1, reports.size());
    }
}
