/*
 * Starts the system package installer for an APK file on disk and returns an empty string once the
 * installer activity is launched, or an error message otherwise. On Android N and later,
 * FileProviderHelper turns the file into a content URI, and read access is granted to each
 * activity that can handle the install intent. Older releases get a plain file URI.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.log2.LogFacade;

import iot.kit.service.feature.fileprovider.FileProviderHelper;

import java.io.File;
import java.util.List;

public class ApkInstaller {
    /**
     * A null or empty path and a missing file each return their own fixed message before any
     * intent is built. Any exception thrown while building or starting the intent is caught,
     * logged, and its message is returned instead of "".
     */
    public static String installApk(Context context, String apkPath) {
        File apkFile;
        if (TextUtils.isEmpty(apkPath)) {
            LogFacade.debug("PackageInstaller", "apk file path is empty/null");
            return "apk file path is empty/null";
        }

        apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            LogFacade.debug("PackageInstaller", "apk file is not exist: " + apkPath);
            return "apk file is not exist: " + apkPath;
        }

        LogFacade.debug("PackageInstaller", "use normal install");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogFacade.debug("PackageInstaller", "use provider url");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri = FileProviderHelper.getInstance().getUri(context, apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // Each resolved package also gets an explicit read grant on the content URI, so
                // whichever installer handles the intent can open the file.
                List<ResolveInfo> resInfoList= context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                LogFacade.debug("PackageInstaller", "use path url");
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            LogFacade.debug("PackageInstaller", "use normal install end");
            return "";
        } catch (Exception e) {
            LogFacade.error("PackageInstaller", "execute system intent install apk fail, msg = " + e.getMessage());
            return e.getMessage();
        }
    }

}
