package ota.report;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExecuteLogReporterTest {

    @Test
    public void eachStepIsReportedWithTheTasksSessionAndPackage() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        OTAExecuteLog log = new OTAExecuteLog("task-9", "session-9", "com.example.sub", "2.0");
        log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "md5 not match"));

        ExecuteLogReporter.getInstance().enqueueLog(log);

        boolean found = false;
        JsonArray nodes = ChainReporter.create().getBuffer();
        for (JsonElement node : nodes) {
            String text = node.toString();
            if (text.contains("iot.service.ota.v2.submit.execute.log") && text.contains("md5 not match")) {
                found = true;
                assertTrue(text, text.contains("session-9"));
                assertTrue(text, text.contains("com.example.sub"));
            }
        }
        assertTrue(found);
    }
}
