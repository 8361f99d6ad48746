/*
 * Produces the SignInfo that authenticates this app for iLink and decides where the device
 * signature is made. build() asks ProcessUtils2 whether the current process is the service
 * process. If it is, ILinkSignHelper creates the signature locally; if not, ILinkBuilderByIPC
 * fetches it from the service. The installed-package check changes only the log line, because both
 * of its branches make that same choice.
 */
package app.ilink.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log2.LogFacade;
import app.util.GlobalContext;
import app.util.ProcessUtils2;

public class ILinkBuilder {

    private static final String TAG = "iLinkBuilder";

    /**
     * Plain holder with public mutable fields. ILinkBuilderByIPC leaves the signature fields at
     * null and 0 when signing fails.
     */
    public static class SignInfo {
        public int productId;
        public String deviceId;
        public String deviceSignature; // signed by the Attk
        public int signatureVersion;
        public int signatureTime;
    }

    /**
     * True only when the package manager knows the package. A missing package comes back from
     * getPackageInfo as null.
     */
    public static boolean hasIotServiceApk(Context context) {
        PackageInfo pi = getPackageInfo(context, "com.tencent.belvelio.iotservice");
        if (pi != null) {
            LogFacade.info (TAG, "cq: has iotservice apk");
            return true;
        } else {
            LogFacade.info(TAG, "cq: not has iotservice apk");
            return false;
        }
    }

    /**
     * Looks the package up with no extra flags. NameNotFoundException is logged and becomes a null
     * result, so callers test for null instead of catching.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logWithThrowable(TAG, "do not worry, getPackageInfo exception", e);
        }
        return pi;
    }

    public SignInfo build() {
        if (hasIotServiceApk(GlobalContext.getContext())) {
            // 如果手机上有iotservice，处于iotservice进程，直接返回SignInfo
            if (ProcessUtils2.isIotServiceProcess(GlobalContext.getContext())) {
                LogFacade.info(TAG, "cq: has package : loadSign by self");
                return ILinkSignHelper.createSignInfo();
            }

            LogFacade.info(TAG, "cq: has package : loadSign IPC");
            return ILinkBuilderByIPC.buildSignInfo();
        } else {
            // 如果待收款app内存在iotservice进程，直接返回
            if (ProcessUtils2.isIotServiceProcess(GlobalContext.getContext())) {
                LogFacade.info(TAG, "cq: has proccess : loadSign by self");
                return ILinkSignHelper.createSignInfo();
            }

            LogFacade.info(TAG, "cq: has proccess : loadSign IPC");
            return ILinkBuilderByIPC.buildSignInfo();
        }
    }
}
