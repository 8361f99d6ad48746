/*
 * Looks up installed packages through the PackageManager of the shared GlobalContext: version name
 * and code, the system flag, uid, and the signing certificate as an MD5 digest or as hex
 * characters. Failed lookups are logged and answered with a fallback value such as an empty
 * string, -1, false or null. Self-update keeps a small record in private preferences. installApk
 * writes that record before it hands the APK to the installer. checkInstallResult later reads the
 * record, clears it and sends one chain report, using getVersionCode for the running version.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import android.content.SharedPreferences;

import app.install.ApkInstaller;
import app.log2.LogFacade;
import app.report3.ChainReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ApkUtils {

    /**
     * Version code of this app, 0 until getVersionCode resolves it. Since 0 also means unknown, a
     * failed lookup leaves it 0 and is tried again on the next call.
     */
    public static int cachedVersionCode;

    public static String getVersionName() {
        return getVersionNameOf(GlobalContext.getPackageName());
    }

    public static int getVersionCode() {
        // The package manager is only queried while the cache is 0. After one success, every later
        // call returns the stored value without a lookup.
        if (cachedVersionCode == 0) {
            try {
                PackageInfo i = GlobalContext.getContext().getPackageManager().getPackageInfo(
                        GlobalContext.getPackageName(), 0);
                cachedVersionCode = i.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogFacade.errorWithException("APKUtils", e);
            }
        }
        return cachedVersionCode;
    }


    public static boolean isSystemApp(final String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager packageManager = GlobalContext.getContext().getPackageManager();
                PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
                int flag = info.applicationInfo.flags;
                // FLAG_SYSTEM is one bit of applicationInfo.flags, so the mask test is true
                // whenever that bit is set. An empty name, a missing package or any exception
                // gives false.
                if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            } catch (Exception e) {
                LogFacade.errorWithException("APKUtils", e);
            }
        }
        return false;
    }

    public static int getUidOf(String pkgName) {
        // -1 is the not-found result, returned for an empty name and whenever the lookup throws.
        int uid = -1;

        if (TextUtils.isEmpty(pkgName)) {
            return uid;
        }

        try {
            PackageManager packageManager = GlobalContext.getContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
            uid = info.applicationInfo.uid;
        } catch (Exception e) {
            LogFacade.errorWithException("APKUtils", e);
        }
        return uid;
    }

    public static String getPackageNameForUid(int uid) {
        PackageManager packageManager = GlobalContext.getContext().getPackageManager();
        // Several packages can share one uid. Null and an empty array both mean no package owns
        // it. When more than one does, only the first array entry is returned.
        String[] packageNames = packageManager.getPackagesForUid(uid);
        if (packageNames == null) {
            LogFacade.warn("APKUtils", "no package match");
            return null;
        } else if (packageNames.length == 0) {
            LogFacade.warn("APKUtils", "no package match");
            return null;
        } else if (packageNames.length > 1) {
            LogFacade.warn("APKUtils", "more than one package match");
            return packageNames[0];
        } else {
            LogFacade.warn("APKUtils", "package match");
            return packageNames[0];
        }
    }

    public static String getVersionNameOf(String pkgName) {
        // An empty name or a failed lookup yields an empty string; otherwise the versionName field
        // is returned as it is.
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager manager = GlobalContext.getContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(pkgName, 0);
                return info.versionName;
            } catch (Exception e) {
                LogFacade.errorWithException("APKUtils", e);
            }

        }
        return "";
    }

    /**
     * Hashes the encoded bytes of the first signing certificate with MD5 and returns 32 lowercase
     * hex digits with no separators, or null when the package is not found.
     */
    public static String getSignatureMd5(Context context, String packageName) {

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            byte[] certificateBytes = sign.toByteArray();
            byte[] digestBytes = MessageDigest.getInstance("MD5")
                    .digest(certificateBytes);
            StringBuilder result = new StringBuilder();
            for (byte aByte : digestBytes) {
                // Masking with 0xff turns a negative byte into 0..255 before hex conversion. For
                // example byte -1 becomes 255, giving FF, and 0x0A gives A, which the next check
                // pads to 0A.
                String temp = Integer.toHexString(aByte & 0xff).toUpperCase(Locale.US);
                if (temp.length() == 1) {
                    result.append("0");
                }
                result.append(temp).append(":");
            }
            // The colons added in the loop are stripped again and the letters lowercased, so a
            // digest starting with bytes 0x0A, 0xFF gives a string starting 0aff.
            return result.toString().replace(":", "").toLowerCase();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogFacade.errorWithException("APKUtils", e);
        }
        return null;

    }

    /** This app's version name; same as getVersionName(). */
    public static String getCurrentVersionName() {
        return getVersionName();
    }

    /** The version name of another installed package; "" when it isn't installed. */
    public static String getVersionName(String pkgName) {
        return getVersionNameOf(pkgName);
    }

    /** The package's first signing certificate as hex chars, or null when it can't be read. */
    public static String getSignatureChars(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            if (signs == null || signs.length == 0) {
                return null;
            }
            // toCharsString renders the whole certificate encoding as hex rather than a digest, so
            // the string is twice the certificate's byte length.
            return signs[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.errorWithException("APKUtils", e);
        }
        return null;
    }

    /*
     * Self-update (the heartbeat's app upgrade): installApk keeps the version it installs and when
     * it started the install; at the next start checkInstallResult compares that version with the
     * running one and reports the outcome once. Download and install outcomes go out as chain
     * events.
     */
    private static final String UPDATE_PREFS = "apk_self_update";

    /**
     * Each call asks the Context for the same private preferences file, so values committed
     * through one instance are seen through the next.
     */
    private static SharedPreferences updatePrefs() {
        return GlobalContext.getContext().getSharedPreferences(UPDATE_PREFS, Context.MODE_PRIVATE);
    }

    public static void installApk(String versionCode, Context context, String apkPath) {
        // The target version and start time are committed synchronously before the installer runs.
        // The record is therefore already stored if installing replaces or ends this process, and
        // checkInstallResult depends on it.
        updatePrefs().edit()
                .putString("target_version", versionCode)
                .putLong("launch_time", System.currentTimeMillis())
                .commit();
        // A non-empty returned string is the installer's error; an empty or null one is taken as
        // the install having started.
        String error = ApkInstaller.installApk(context, apkPath);
        if (!TextUtils.isEmpty(error)) {
            // Dropping the target after a failed start keeps checkInstallResult from reporting the
            // same attempt again at the next launch; launch_time stays behind.
            updatePrefs().edit().remove("target_version").commit();
            reportInstallFailure(versionCode, -1, error);
        }
    }

    /** When the last self-update install was started (ms since the epoch), 0 when none was. */
    public static long getLastLaunchTime() {
        return updatePrefs().getLong("launch_time", 0L);
    }

    /**
     * Logs the failure and sends one asynchronous chain report under the install event. It carries
     * result 0, the given error code and message, zero duration and the error level, with the
     * version in ext value 1.
     */
    public static void reportInstallFailure(String versionCode, int errCode, String msg) {
        LogFacade.error("APKUtils", "install " + versionCode + " failed: " + errCode + " " + msg);
        ChainReporter.newInstance()
                .setFullInfo("faceapp.hb.update.install", "", 0, errCode, msg, 0L, "face_error")
                .setExtValue1(versionCode)
                .reportAsync();
    }

    /** result 0 for a finished download, another value for a failed one. */
    public static void reportDownloadResult(int result, int errCode, String msg) {
        // The level is chosen from result: 0 sends the run level and any other value the error
        // level. No duration or version is attached.
        ChainReporter.newInstance()
                .setFullInfo("faceapp.hb.update.download", "", result, errCode, msg, 0L, result == 0 ? "face_run" : "face_error")
                .reportAsync();
    }

    /**
     * Call at startup, after GlobalContext has its Context; with no stored target it does nothing.
     */
    public static void checkInstallResult() {
        SharedPreferences prefs = updatePrefs();
        String target = prefs.getString("target_version", null);
        if (TextUtils.isEmpty(target)) {
            return;
        }
        // The target is removed before it is parsed or compared, so each recorded install is
        // reported at most once, even when parsing fails.
        prefs.edit().remove("target_version").commit();
        int targetCode;
        try {
            // Surrounding whitespace is trimmed; any other text that is not a decimal int is
            // reported as a failure.
            targetCode = Integer.parseInt(target.trim());
        } catch (NumberFormatException e) {
            reportInstallFailure(target, -1, "bad version code");
            return;
        }
        int running = getVersionCode();
        // A running code equal to or above the target counts as success. For example target 120
        // succeeds with running 120 or 121, while running 119 reports still running version 119.
        if (running >= targetCode) {
            LogFacade.info("APKUtils", "self-update to " + target + " installed");
            // The duration field is now minus the stored launch_time, that is, milliseconds from
            // starting the install to this check.
            ChainReporter.newInstance()
                    .setFullInfo("faceapp.hb.update.install", "", 0, 0, "", System.currentTimeMillis() - getLastLaunchTime(), "face_run")
                    .setExtValue1(target)
                    .reportAsync();
        } else {
            reportInstallFailure(target, -1, "still running version " + running);
        }
    }
}
