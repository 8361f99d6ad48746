/*
 * Turns an OTA execution log into per-step reports sent through ChainReporter, using one lazily
 * created shared instance. Each step becomes its own report. Every report carries the same session
 * id, task id, package and version context and total elapsed time, with the step's type and info
 * as details.
 */
package ota.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;

import app.util.StringUtils;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.report2.ReportCache;

public class ExecuteLogReporter extends ReportCache{
    public JsonArray queue = new JsonArray();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile ExecuteLogReporter getInstance = null;

    public static ExecuteLogReporter getInstance(){
        if(getInstance == null){
            synchronized (ExecuteLogReporter.class){
                if(getInstance == null){
                    getInstance = new ExecuteLogReporter();
                }
            }
        }
        return getInstance;
    }

    public void enqueueLog(OTAExecuteLog otaExecuteLog){
        if (otaExecuteLog.getSteps() == null ||
                otaExecuteLog.getSteps().isEmpty()) {
            return;
        }
        LogFacade.info("ExecuteLogReport",
                "OTAExecuteLog report add queue, " + "task_id = " +
                        otaExecuteLog.getTaskId() + ", session_id = " +
                        otaExecuteLog.getSessionId());
        String sessionId = otaExecuteLog.getSessionId();
        String taskId = otaExecuteLog.getTaskId();
        // An empty session id or the value "0a" is replaced once, before the loop, so every step's
        // report shares the same generated id.
        if(TextUtils.isEmpty(sessionId) ||
                TextUtils.equals(sessionId, "0a")){
            sessionId = StringUtils.generateNonce(12);
        }
        for (OTAExecuteStep otaExecuteStep : otaExecuteLog.getSteps()) {
            ChainReporter chainReporter = ChainReporter.create();
            chainReporter.withSessionId(sessionId);
            JsonObject jsonContext = new JsonObject();
            jsonContext.addProperty("package_name",
                    otaExecuteLog.getPackageName());
            jsonContext.addProperty("version_name",
                    otaExecuteLog.getVersionName());
            chainReporter.withContext(jsonContext.toString());

            // The span is measured to the last step, not the current one, so it is equal for every
            // report. For example, a start of 1000 and a last step at 4500 give 3500 each time.
            long spanTime = otaExecuteLog.getSteps()
                    .get(otaExecuteLog.getSteps().size() - 1).getTimestamp()
                    - otaExecuteLog.getStartTimestamp();
            String details = otaExecuteStep.getStep().name() + ":" +
                    otaExecuteStep.getStepInfo();
            chainReporter.
                    withCoreFields("iot.service.ota.v2.submit.execute.log",
                            taskId,
                            0,
                            2,
                            details,
                            spanTime,
                            "face_run");
            chainReporter.submit();
        }
    }

    @Override
    public JsonArray getBuffer() {
        return queue;
    }
}
