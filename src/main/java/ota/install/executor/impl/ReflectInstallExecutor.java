/*
 * Installs the target APK by calling PackageManager's installPackage through reflection, and
 * refuses to run on Android 9 and later. Before Lollipop the call gets no observer, so success is
 * reported at once with canStartNextTask true. From Lollipop on, a PackageInstallObserver subclass
 * logs a formatted record and reports the outcome when the system calls it back. A reflection or
 * invocation error reports failure but leaves canStartNextTask true.
 */
package ota.install.executor.impl;

import android.app.PackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;
import ota.task.OTAUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectInstallExecutor extends InstallExecutor {

    @Override
    public boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log) {
        // Returning false makes the base execute add a CHECK step and report failure with
        // canStartNextTask false, in addition to the INSTALL step logged here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogFacade.error("InstallExecutorReflect", "reflect package installer not support 9.0");
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "reflect package installer not support 9.0"));
            return false;
        }
        return true;
    }

    @Override
    public void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        // 这里通过反射调用 安装接口
        PackageManager pm = GlobalContext.getContext().getPackageManager();
        Method install;
        Class<? extends PackageManager> pmClass = pm.getClass();
        try {
            // Below Lollipop the observer parameter type is IPackageInstallObserver. Null is
            // passed for it, so no completion callback arrives.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                install = pmClass.getDeclaredMethod("installPackage", Uri.class,
                    Class.forName("android.content.pm.IPackageInstallObserver"), int.class,
                    String.class);
                install.setAccessible(true);
                install.invoke(pm, Uri.fromFile(new File(task.getTargetFilePath())), null,
                    PackageManager.INSTALL_REPLACE_EXISTING, null);
                log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                    "handleOTA process finish, but not callback"));
                // Here true only means the invocation did not throw, because the actual install
                // result is never observed.
                callback.onResult(true, true, log);
            } else {
                Class<? extends PackageManager> aClass = pm.getClass();

                Class<?> packageInstallObserver = Class.forName("android.app.PackageInstallObserver");

                Constructor<?> declaredConstructor =
                    packageInstallObserver.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);

                // The parameter list (Uri, observer, int flags, String) must match exactly, or
                // getDeclaredMethod throws NoSuchMethodException, which lands in the catch.
                install = aClass.getDeclaredMethod("installPackage", Uri.class,
                    packageInstallObserver,
                    int.class, String.class);
                install.setAccessible(true);
                install.invoke(pm, Uri.fromFile(new File(task.getTargetFilePath())),
                    new PackageInstallObserver() {
                        @Override
                        public void onPackageInstalled(String basePackageName, int returnCode,
                                                       String msg, Bundle extras) {
                            super.onPackageInstalled(basePackageName, returnCode, msg, extras);
                            // A null message or package name is replaced by an empty string before
                            // the record is built.
                            String record = OTAUtils.buildErrorRecord(returnCode,
                                msg == null ? "" : msg, basePackageName == null ? "" :
                                    basePackageName);
                            log.appendStep(
                                new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, record));
                            LogFacade.info("InstallExecutorReflect", record);
                            // A return code of 1 is treated as success, and this path reports
                            // canStartNextTask false.
                            callback.onResult(returnCode == 1, false, log);
                        }
                    }, PackageManager.INSTALL_REPLACE_EXISTING, null);
            }
        } catch (Exception e) {
            LogFacade.error("OTAUpdater", e.getMessage());
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                OTAUtils.buildErrorRecord(-1, e.getMessage(), task.getPackageName())));
            // Unlike the observer path, a reflection error reports canStartNextTask true, so a
            // following task may still run.
            callback.onResult(false, true, log);
        }
    }
}
