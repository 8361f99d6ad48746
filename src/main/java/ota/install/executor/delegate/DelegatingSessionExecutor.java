/*
 * Runs a session install of the task's backup file with downgrade allowed, so a backup whose
 * version is lower than the installed one can still be installed. The task must be an InstallTask
 * or the cast throws ClassCastException. The permission check always passes.
 */
package ota.install.executor.delegate;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;
import ota.install.executor.InstallTask;
import ota.install.executor.impl.SessionInstallExecutor;

/**
 * 通过代理调用到 SessionInstallExecutor
 */
public class DelegatingSessionExecutor extends InstallExecutor {

    @Override
    public void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        InstallTask installTask = (InstallTask) task;
        // A fresh SessionInstallExecutor per call is enough because the pending-session map and
        // the session callback are static.
        new SessionInstallExecutor().installFromPath(installTask.getBackupFilePath(), log, callback,
            true);
    }

    @Override
    public boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log) {
        return true;
    }
}
