/*
 * Uninstalls a package by calling the hidden PackageManager deletePackage method through
 * reflection, then reports to the callback whether that call went through. The nested observer
 * only logs the system's later delete result, so the callback outcome reflects the invocation, not
 * the removal itself.
 */
package ota.uninstall;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;

import java.lang.reflect.Method;

public class UninstallExecutorReflect extends InstallExecutor {

    public UninstallExecutorReflect() {
    }

    @Override
    public void install(OTAInstallInfo installInfo,
                        OTAExecuteLog executeLog,
                        InstallCallback callback) {
        LogFacade.debug("UninstallExecutorReflect","call performOTA");
        String packageName = installInfo.getPackageName();
        try{
            PackageManager packageManager = GlobalContext.getContext()
                    .getPackageManager();
            // getDeclaredMethod looks only at the runtime class of the PackageManager object, not
            // its superclasses, and needs the exact (String, IPackageDeleteObserver, int)
            // signature. If the method is absent it throws, and the catch reports failure.
            Method deletePackage = packageManager.getClass()
                    .getDeclaredMethod("deletePackage",
                            String.class,
                            Class.forName("android.content.pm.IPackageDeleteObserver"),
                            int.class);
            deletePackage.setAccessible(true);
            deletePackage.invoke(packageManager,
                    packageName,
                    new UninstallExecutorReflect.DeleteObserver(),
                    0);
            LogFacade.debug("UninstallExecutorReflect","call handlePackageDelete finish");
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                    "call handlePackageDelete finish"));
            // Success is reported once invoke returns, without waiting for packageDeleted.
            callback.onResult(true, true, executeLog);
        } catch (Exception e){
            String stepInfo = "call handlePackageDelete error, " +
                    "packageName = " + packageName +
                    ",msg = " + (TextUtils.isEmpty(e.getMessage()) ?
                    "null" : e.getMessage());
            LogFacade.debug("UninstallExecutorReflect", stepInfo);
            LogFacade.errorWithException("UninstallExecutorReflect", e);
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                    stepInfo));
            callback.onResult(false, false, executeLog);
        }
    }

    @Override
    public boolean checkPermission(OTAInstallInfo installInfo,
                                   OTAExecuteLog executeLog) {
        return true;
    }

    public static class DeleteObserver extends IPackageDeleteObserver.Stub {

        public DeleteObserver() {
        }

        @Override
        public void packageDeleted(String packageName, int returnCode) {
            LogFacade.debug("UninstallExecutorReflect",
                    "call packageDeleted, packageName = " + packageName +
                            ",returnCode = " + returnCode);
        }
    }
}
