/*
 * Puts the libxhook-lib.so asset into the app's private "libs" directory, and reports whether the
 * library is present there or among the assets. copyXHookSo builds two paths, a test copy under
 * external storage and the private destination, and hands them to copyFromAssets. copyFromAssets
 * copies only when neither file exists yet. checkSoMD5 compares two files by their MD5 digests.
 */
package com.tencent.belvelio.performance.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoUtils {

    public static final String TAG = "Performance-Base-SoUtils";
    public static final String X_HOOK_SO = "libxhook-lib.so";

    /**
     * Two null digests also count as equal, since TextUtils.equals treats two nulls as the same.
     */
    public static boolean checkSoMD5(File testFile, File appLibSoFile) {
        String testFileMD5 = MD5Utils.getFileMD5(testFile);
        String appLibSoFileMD5 = MD5Utils.getFileMD5(appLibSoFile);

        if (TextUtils.equals(testFileMD5, appLibSoFileMD5)) {
            Logger.w(TAG, "appLibs:" + "xHook so was existed:" + appLibSoFile);
            return true;
        }
        return false;
    }

    public static boolean copyFromAssets(Context context, File testLibSoFile, File appLibSoFile) {
        // An existing file at either path blocks the copy, so a library placed at the external
        // test path keeps the asset from being copied, and an existing destination is never
        // overwritten.
        if (testLibSoFile.exists() || appLibSoFile.exists()) {
            return false;
        }

        // The output stream opens first and creates the destination before the asset is opened. If
        // opening or copying fails, the deletion below removes that empty or partial file, which
        // would otherwise block every later copy through the existence check above.
        try (FileOutputStream outputStream = new FileOutputStream(appLibSoFile);
             InputStream inputStream = context.getAssets().open(X_HOOK_SO)) {

            FileUtils.copyFile(inputStream, outputStream);
            Logger.d(TAG, "copy asset xHook so successful");
        } catch (Exception e) {
            Logger.e(TAG, e);
            appLibSoFile.delete();
            return false;
        }
        return true;
    }

    public static void copyXHookSo(Context context) {
        if (!PerformanceManager.isMainProcess()) {
            return;
        }

        if (context == null) {
            return;
        }

        File appLibSoDir = context.getDir("libs", Context.MODE_PRIVATE);
        String appLibSoBasePath = appLibSoDir.getAbsolutePath();

        File testPluginLibSoFile = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/performance/" + X_HOOK_SO);

        File appLibSoFile = new File(appLibSoBasePath, X_HOOK_SO);

        copyFromAssets(context, testPluginLibSoFile, appLibSoFile);
    }

    public static boolean isAppLisXHookSoExisted(Context context) {
        File appLibSoDir = context.getDir("libs", Context.MODE_PRIVATE);
        String appLibSoBasePath = appLibSoDir.getAbsolutePath();

        File appLibSoFile = new File(appLibSoBasePath, X_HOOK_SO);
        // A zero-length file counts as absent.
        return appLibSoFile.exists() && appLibSoFile.length() > 0;
    }

    public static boolean isAssetXHookSoExisted(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] assetsFileArrays = assetManager.list("");
            for (int i = 0; i < assetsFileArrays.length; i++) {
                if (X_HOOK_SO.equals(assetsFileArrays[i])) {
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
        return false;
    }
}
