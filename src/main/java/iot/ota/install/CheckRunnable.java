/*
 * Runs on the main-looper handler after an executor reports success but asks for verification, and
 * confirms the install by the installed version before finishing the stage or falling through to
 * the next executor.
 */
package iot.ota.install;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

import app.log2.LogFacade;

public class CheckRunnable implements Runnable {

    public final StepCallback stepCallback;
    public final OTAExecuteLog log;

    public CheckRunnable(StepCallback stepCallback, OTAExecuteLog log) {
        this.stepCallback = stepCallback;
        this.log = log;
    }

    @Override
    public void run() {
        boolean checkResult = InstallExecutor.checkStepResult(stepCallback.executor, stepCallback.task);
        LogFacade.debug("InstallExecutor", "handleOTA checkResult " + checkResult);
        if (checkResult) {
            InstallExecutor.finishStep(stepCallback.executor, true, stepCallback.task, log, stepCallback.callback);
        } else {
            // Counting this as a failure makes runCurrentStep pick the next executor in the task's
            // list.
            stepCallback.task.incrementFailures();
            InstallExecutor.runStep(stepCallback.executor, stepCallback.task, log, stepCallback.callback);
        }
    }
}
