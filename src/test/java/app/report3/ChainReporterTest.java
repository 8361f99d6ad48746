package app.report3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.util.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChainReporterTest {

    /**
     * A chain event is built from its fields, queued, and drained once; one without an action is
     * dropped.
     */
    @Test
    public void eventsAreQueuedAndDrainedOnceAndOnesWithoutActionDropped() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.drainData();

        ChainReporter.newInstance().setFullInfo("faceapp.test.event", "trace-1", 0, 271378502, "download failed", 0L, "face_error").reportSync();
        ChainReporter.newInstance().setMessage("no action").reportSync();

        JsonArray drained = reporter.drainData();
        assertEquals(1, drained.size());
        JsonObject event = drained.get(0).getAsJsonObject();
        assertEquals("faceapp.test.event", event.get("action").getAsString());
        assertEquals("trace-1", event.get("trace_id").getAsString());
        assertEquals(271378502, event.get("error_code").getAsInt());
        assertEquals("download failed", event.get("error_msg").getAsString());
        assertNull(reporter.drainData());
    }
}
