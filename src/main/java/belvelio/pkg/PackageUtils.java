package belvelio.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks at the separately installed IoT service package.
 */
public class PackageUtils {

    public static final String IOT_SERVICE_PACKAGE = "com.tencent.belvelio.iotservice";

    private static PackageInfo getIoTServicePackage(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(IOT_SERVICE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isIoTServicePkgExist(Context context) {
        return getIoTServicePackage(context) != null;
    }

    /** The installed IoT service's version code, or 0 when it isn't installed. */
    public static int getIoTServiceVersionCode(Context context) {
        PackageInfo info = getIoTServicePackage(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The installed IoT service's version name, or "" when it isn't installed. */
    public static String getIoTServiceVersionName(Context context) {
        PackageInfo info = getIoTServicePackage(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
