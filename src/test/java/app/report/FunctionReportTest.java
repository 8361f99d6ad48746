package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.event.EventBus;
import app.util.GlobalContext;
import report.function.FunctionReportImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionReportTest {

    /**
     * Behaviour events another process posts on the "Report" bus are replayed by the main
     * process's FunctionReport into the report queue, with the slots the sender filled.
     */
    @Test
    public void eventPostedByAnotherProcessIsQueuedByTheMainProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        FunctionReportImpl.getInstance().drainData();
        FunctionReport.getInstance().register();

        EventBus.getInstance().post("Report", 26008,
                new ReportData(1, "", "", "pay_result", "click_close", "btn", "close", "", ""));

        JsonArray queued = null;
        long end = System.currentTimeMillis() + 5000;
        while (queued == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            queued = FunctionReportImpl.getInstance().drainData();
        }
        assertNotNull(queued);
        assertEquals(1, queued.size());
        JsonObject event = queued.get(0).getAsJsonObject();
        assertEquals("pay_result", event.get("position").getAsString());
        assertEquals("click_close", event.get("action").getAsString());
        assertEquals("btn", event.get("expand1_type").getAsString());
        assertEquals("close", event.get("expand1_info").getAsString());
    }
}
