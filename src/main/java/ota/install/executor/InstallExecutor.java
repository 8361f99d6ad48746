/*
 * Base for install strategies, where execute runs the subclass permission check and calls install
 * only when it passes. A refused check adds a CHECK step and reports failure with canStartNextTask
 * false, so install never runs. Subclasses must report their own outcome through the callback.
 */
package ota.install.executor;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

public abstract class InstallExecutor {

    public void execute(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        if (!checkPermission(task, log)) {
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.CHECK,
                "check permission fail"));
            callback.onResult(false, false, log);
            return;
        }
        install(task, log, callback);
    }

    public abstract boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log);

    public abstract void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback);
}
