/*
 * Completes a package-installer session started elsewhere. When the install-way broadcast arrives,
 * its session id is matched against SessionInstallExecutor.pendingSessions and the entry is
 * removed. The entry's callback is then told whether the install succeeded, and failures are
 * recorded as an INSTALL step in the session's log. Broadcasts with other actions or unknown ids
 * are only logged.
 */
package ota.install.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.text.TextUtils;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;

import app.log2.LogFacade;
import ota.install.executor.impl.SessionInstallExecutor;
import ota.task.OTAUtils;

public class InstallFirstReceiver extends BroadcastReceiver {

    public InstallFirstReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogFacade.debug("InstallFirstReceiver", "onReceive: " + intent);
        if (intent != null
                && TextUtils.equals(intent.getAction(),
                "com.tencent.belvelio.iotbase.PACKAGE_INSTALL_WAY")) {
            int sessionId = intent.getIntExtra(
                    PackageInstaller.EXTRA_SESSION_ID, -1);
            // A missing extra defaults to -1, so absent and non-positive ids both stop here.
            if(sessionId <= 0){
                LogFacade.error("InstallFirstReceiver",
                        "receive install action, but sessionId is below 0");
                return;
            }
            SessionInstallExecutor.PendingSession session =
                    SessionInstallExecutor.pendingSessions.get(sessionId);
            if(session == null){
                LogFacade.error("InstallFirstReceiver",
                        "receive install action, but can't find holder object");
                return;
            }
            // Removing the entry before reporting means a repeated broadcast for the same id finds
            // nothing and returns above, so the callback fires once per session.
            SessionInstallExecutor.pendingSessions.remove(sessionId);

            String statusMessage = intent.getStringExtra(
                    PackageInstaller.EXTRA_STATUS_MESSAGE);
            int returnCode = intent.getIntExtra(
                    PackageInstaller.EXTRA_STATUS, -1);
            String packageName = intent.getStringExtra(
                    PackageInstaller.EXTRA_PACKAGE_NAME);
            // Every status other than STATUS_SUCCESS, including a missing status read as -1, takes
            // the failure path.
            if(returnCode == PackageInstaller.STATUS_SUCCESS){
                LogFacade.info("InstallFirstReceiver",
                        "receive install action, install success");
                session.getCallback().onResult(true,
                        false,
                        session.getLog());
            } else{
                // The error record is built from the status code, message and package name. It is
                // both logged and appended to the log handed back to the callback.
                String stepInfo = OTAUtils.buildErrorRecord(returnCode,
                        statusMessage,
                        packageName);
                LogFacade.error("InstallFirstReceiver",
                        "receive install action, install fail, " + stepInfo);
                session.getLog().appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                        stepInfo));
                session.getCallback().onResult(false,
                        false,
                        session.getLog());
            }
        } else{
            LogFacade.info("InstallFirstReceiver",
                    "receive broadcast, but not need handle" + (intent == null));
        }
    }

}
