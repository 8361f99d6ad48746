/*
 * Helpers for the keep-alive service. getVersionName does a cached lookup of the app's version
 * name. bindMonitor passes through tryBindService, checkBindParams and buildBindIntent to bind to
 * a service in another package by action.
 */
package app.keepalive.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.log2.LogFacade;

public class IoTAliveUtils {

    /**
     * 获取版本号
     * @param context context
     * @return result
     */
    public static String getVersionName(Context context) {
        // The first non-empty version is cached for the process, and later calls skip the package
        // lookup. If the lookup fails, the current cache value, empty at first, is returned. A
        // null versionName leaves the cache empty, so the next call queries again.
        String versionName = versionNameCache;
        if (TextUtils.isEmpty(versionNameCache)) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
                versionNameCache = versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Starts empty, which getVersionName treats as not yet loaded.
     */
    public static String versionNameCache = "";



    /**
     * 链接服务的方法
     * @param context context
     * @param packageName 包名
     * @param action 想要连接的 action
     * @param connection ServiceConnection
     * @return 是否已发起绑定，true-是，false-否
     */
    public static boolean bindMonitor(Context context, String packageName, String action, ServiceConnection connection) {
        return tryBindService(context, packageName, action, connection);
    }


    /**
     * Validates the parameters, builds an intent that names both package and action, then calls
     * bindService with BIND_AUTO_CREATE so the target is created if needed. True means bindService
     * was called without throwing, not that it returned true. Exceptions such as SecurityException
     * are logged and give false.
     */
    public static boolean tryBindService(Context context, String packageName, String action, ServiceConnection connection) {
        try {
            boolean isParamsValid = checkBindParams(context, packageName, action);
            if (!isParamsValid) {
                LogFacade.error("IoTAliveUtils", "call BindService fail");
                return false;
            }

            Intent intent = buildBindIntent(packageName, action);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            return true;
        } catch (Exception e) {
            LogFacade.errorWithException("IoTAliveUtils", e);
            return false;
        }
    }

    public static boolean checkBindParams(Context context, String packageName, String action) {
        if (context == null) {
            LogFacade.error("IoTAliveUtils", "call StartService or BindService but context is null");
            return false;
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            LogFacade.error("IoTAliveUtils", "call StartService or BindService but info is empty/null");
            return false;
        }
        return true;
    }

    public static Intent buildBindIntent(String packageName, String action) {
        // Empty values only produce a warning here. tryBindService has already rejected them
        // before it calls this.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action)) {
            LogFacade.warn("IoTAliveUtils", "call getIntent but info is null/empty");
        }
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }



}
