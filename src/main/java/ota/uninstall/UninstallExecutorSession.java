/*
 * Uninstalls a package by delegating to a new SessionInstallExecutor and reports success to the
 * callback right after that call returns.
 */
package ota.uninstall;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import app.log2.LogFacade;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;
import ota.install.executor.impl.SessionInstallExecutor;

public class UninstallExecutorSession extends InstallExecutor {

    public UninstallExecutorSession() {
    }

    @Override
    public void install(OTAInstallInfo installInfo,
                        OTAExecuteLog executeLog,
                        InstallCallback callback) {
        LogFacade.debug("UninstallExecutorSession","call performOTA");
        String packageName = installInfo.getPackageName();
        new SessionInstallExecutor().uninstallPackage(packageName);
        // No result from uninstallPackage is read, so success here means only that the request was
        // made without throwing.
        callback.onResult(true, true, executeLog);
    }

    @Override
    public boolean checkPermission(OTAInstallInfo installInfo,
                                   OTAExecuteLog executeLog) {
        // No permission check is done; every call is allowed.
        return true;
    }


}
