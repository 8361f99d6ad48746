/*
 * Decides whether a mini app container is in the foreground and, combined with the mpRunning flag,
 * whether the mini app controls scanning instead of the activity-start logic. The main process
 * checks the current activity for one container name, and other processes check the top non-face
 * activity for the back-screen container name.
 */
package app.codescan;

import android.app.Activity;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;

public class MiniAppScanHelper
{
    public static boolean mpRunning;
    public static boolean sdkFlag;

    public MiniAppScanHelper()
    {

    }

    /**
     *
     * 检查当前前台是否为小程序容器页面
     */
    public static boolean isMiniAppRunning()
    {
        boolean stackBase = ProcessUtils3.isMainProcess(AppGlobal.getContext());
        boolean isRunning = false;
        Activity activity;
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            activity = ActivityTracker.getInstance().getCurrentActivity();
        } else {
            activity = ActivityTracker.getInstance().getTopNonFaceActivity();
        }

        String topActivityName = activity == null ? "" : activity.getClass().getSimpleName();
        String miniAppContainerName = "MiniAppContainerActivity";
        String miniAppBackScreenContainerName = "MiniAppContainerBackScreenActivity";
        // Each container name counts only in its own process kind: the plain container in the main
        // process, the back-screen container elsewhere.
        if ((TextUtils.equals(topActivityName, miniAppContainerName) && stackBase ||
                TextUtils.equals(topActivityName, miniAppBackScreenContainerName) && !stackBase)) {
            isRunning = true;
        }
        XlogHelper.logInfo("MiniAppCodeScannerHelper", "checkIfMpRunning : " + isRunning);

        return isRunning;
    }

    public static boolean isMiniAppScanActive()
    {
        // A false result also clears mpRunning, so once the container leaves the foreground the
        // flag has to be set again before mini app control resumes.
        boolean value = isMiniAppRunning() && mpRunning;
        if (!value) {
            mpRunning = false;
        }
        return value;
    }

    public static boolean isSdkFlagSet()
    {
        return sdkFlag;
    }
}
