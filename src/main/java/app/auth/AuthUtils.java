/*
 * Decides whether a package is a system app signed with the platform key. isTrustedSystemApp asks
 * isInSystemPartition about the install flags and isSignedBySystem about the signatures, and
 * passes only when both agree. Each check does its own PackageManager lookup. A package that is
 * not installed gives false rather than an exception.
 */
package app.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log2.LogFacade;

public class AuthUtils {
    private static final String TAG = "AuthUtils";

    /**
     * Both checks always run, even when the first is false, so both results appear in the log.
     * Exceptions other than NameNotFoundException that escape the two helpers are caught here and
     * turn into false.
     */
    public static boolean isTrustedSystemApp(Context context, String str) {
        try {
            boolean isInSystemPartition = isInSystemPartition(context, str);
            boolean isSignedBySystem = isSignedBySystem(context, str);
            
            LogFacade.info(TAG, "isInSystemPartition=" + isInSystemPartition + " isSignedBySystem=" + isSignedBySystem);
            
            return isInSystemPartition && isSignedBySystem;
        } catch (Exception e) {
            LogFacade.logWithThrowable(TAG, "exception", e);
            return false;
        }
    }

    public static boolean isInSystemPartition(Context context, String str) {
        try {
            PackageManager packageManager;
            ApplicationInfo applicationInfo;
            
            if ((packageManager = context.getPackageManager()) == null) {
                return false;
            }
            
            // A preinstalled app that has since been updated still counts as system, because
            // either of the two flag bits tested below is enough.
            applicationInfo = packageManager.getApplicationInfo(str, 0);
            if (applicationInfo == null) {
                return false;
            }
            
            // FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            return (applicationInfo.flags & 129) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logWithThrowable(TAG, "exception", e);
            return false;
        }
    }

    public static boolean isSignedBySystem(Context context, String str) {
        try {
            PackageManager packageManager;
            PackageInfo packageInfo;
            
            if ((packageManager = context.getPackageManager()) == null) {
                return false;
            }
            
            // 64 is PackageManager.GET_SIGNATURES, which fills the signatures arrays compared
            // below; the framework package "android" carries the platform signature. Only the
            // first signature of each package is compared.
            packageInfo = packageManager.getPackageInfo(str, 64);
            PackageInfo packageInfo2 = packageManager.getPackageInfo("android", 64);
            
            return (packageInfo == null || packageInfo2 == null || 
                    packageInfo == null || packageInfo.signatures == null)
                    ? false
                    : packageInfo2.signatures[0].equals(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logWithThrowable(TAG, "exception", e);
            return false;
        }
    }
}
