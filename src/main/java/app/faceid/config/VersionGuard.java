/*
 * Runs a hook once per app version. The constructor compares the current version name with the one
 * last stored under a per-name preference key; when they differ, it calls onVersionChanged and
 * then stores the new name.
 */
package app.faceid.config;

import android.content.Context;
import android.text.TextUtils;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.util.ApkUtils;

/**
 * 应用版本与上次记录的不同时回调 onVersionChanged, 并记录当前版本
 */
public abstract class VersionGuard {

    public VersionGuard(String sharedPreferenceName) {
        String spInfoKey = "com.tencent.wxpayface." + sharedPreferenceName + "_version";

        Context context = AppGlobal.getContext();
        if (context != null) {
            String versionName = ApkUtils.getCurrentVersionName();
            String preVersionName = SharePrefUtils.getString(context, spInfoKey, null);
            if (!TextUtils.equals(versionName, preVersionName)) {
                // The hook is invoked from the superclass constructor, before the subclass's own
                // field initializers have run.
                onVersionChanged(context);
                SharePrefUtils.putString(context, spInfoKey, versionName);
            }
        }
    }

    public abstract void onVersionChanged(Context context);
}
