/*
 * Uninstalls a package by opening the system delete screen for it and reports success as soon as
 * that screen is launched.
 */
package ota.uninstall;

import android.content.Intent;
import android.net.Uri;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;

public class UninstallExecutorNormal extends InstallExecutor {

    public UninstallExecutorNormal() {
    }

    @Override
    public void install(OTAInstallInfo installInfo,
                        OTAExecuteLog executeLog,
                        InstallCallback callback) {
        LogFacade.debug("UninstallExecutorNormal","call performOTA");
        Uri packageURI = Uri.parse("package:" + installInfo.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // NEW_TASK is required to start an activity from a context that may not be an Activity.
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalContext.getContext().startActivity(uninstallIntent);
        // Success is reported before the user confirms, so the result does not say whether the
        // package was removed.
        callback.onResult(true, true, executeLog);
    }

    @Override
    public boolean checkPermission(OTAInstallInfo installInfo,
                                   OTAExecuteLog executeLog) {
        return true;
    }
}
