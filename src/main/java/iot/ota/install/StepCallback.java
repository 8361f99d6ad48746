/*
 * Bridges one executor's outcome back into InstallExecutor. A failure moves to the next executor,
 * a plain success finishes the stage, and a success needing verification schedules a CheckRunnable
 * after the task's timeout.
 */
package iot.ota.install;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;

import app.log2.LogFacade;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallTask;

public class StepCallback implements InstallCallback {
    public final InstallExecutor executor;
    public final InstallTask task;
    public final UpgradeCallback callback;

    public StepCallback(InstallExecutor executor, InstallTask task, UpgradeCallback callback) {
        this.executor = executor;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, boolean needsCheck, OTAExecuteLog log) {
        // Read before any increment, so the logs show the index of the executor that just
        // reported.
        int currentFailures = task.getFailures();
        if (success) {
            LogFacade.debug("InstallExecutor", "handleOTA success " + currentFailures);
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "handleOTA success"));

            if (needsCheck) {
                LogFacade.debug("InstallExecutor", "handleOTA need check " + currentFailures);
                // The delay is the stage's timeout: 60 s for the install stages, 10 s for removal.
                InstallExecutor.getHandler(executor)
                    .postDelayed(new CheckRunnable(this, log), task.getTimeoutMillis());
            } else {
                LogFacade.debug("InstallExecutor", "handleOTA need check " + currentFailures);
                InstallExecutor.finishStep(executor, true, task, log, callback);
            }
        } else {
            LogFacade.debug("InstallExecutor", "handleOTA fail " + currentFailures);
            task.incrementFailures();
            InstallExecutor.runStep(executor, task, log, callback);
        }
    }
}
