/*
 * Hands the target APK to the system installer screen with an ACTION_VIEW intent. The path is
 * checked first, and an empty, missing or directory path fails with canStartNextTask false.
 * Success is reported with canStartNextTask true as soon as the installer activity starts. It
 * means the screen opened, not that the package was installed.
 */
package ota.install.executor.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import iot.kit.service.feature.fileprovider.FileProviderHelper;
import app.log2.LogFacade;
import app.util.GlobalContext;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;

import java.io.File;
import java.util.List;

public class SystemIntentInstallExecutor extends InstallExecutor {

    @Override
    public void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        // TextUtils.isEmpty covers both a null and an empty path.
        if (TextUtils.isEmpty(task.getTargetFilePath())) {
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "handleSystemInstall fail, because filePath is empty/null"));
            callback.onResult(false, false, log);
            return;
        }

        File apkFile = new File(task.getTargetFilePath());
        if (!apkFile.exists() || apkFile.isDirectory()) {
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "handleSystemInstall fail, because file not valid, path = " + task.getTargetFilePath()));
            callback.onResult(false, false, log);
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity, 需要添加新任务flag
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogFacade.debug("InstallExecutorNormal", "use provider url");
                installIntent.setFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri =
                    FileProviderHelper.getInstance().getUri(GlobalContext.getContext(),
                        apkFile);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // Each activity that can handle the intent gets read access to the content Uri,
                // because the installer that opens it runs in another package.
                List<ResolveInfo> resInfoList =
                    GlobalContext.getContext().getPackageManager().queryIntentActivities(installIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    GlobalContext.getContext().grantUriPermission(packageName, contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                LogFacade.debug("InstallExecutorNormal", "use path url");
                installIntent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            GlobalContext.getContext().startActivity(installIntent);
        } catch (Exception e) {
            LogFacade.error("InstallExecutorNormal", e.getMessage());
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "handleSystemInstall fail, message = " + e.getMessage()));
            callback.onResult(false, false, log);
            return;
        }
        callback.onResult(true, true, log);
    }

    @Override
    public boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log) {
        return true;
    }
}
