/*
 * Shows a status-bar notification while the code scanner is not running and cancels it once the
 * scanner runs, in the main process only. notifyId and notifyShowing are shared static state. The
 * id is allocated lazily, and the flag stops the same notification being posted twice. Cancelling
 * resets both, so the next pause gets a fresh id.
 */
package app.scan.util;

import android.content.Context;

import app.device.util.AppGlobal;
import app.device2.NotifyUtils;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.resources.DrawableRes;

public class CodeStatusBarUtils {

    public static int notifyId = Integer.MIN_VALUE;
    public static boolean notifyShowing = false;

    public static void updateScannerState(boolean isRunning) {
        XlogHelper.logInfoMessage("CodeStatusBarUtils", "updateCodeScannerState, isRunning : " + isRunning);

        Context context = AppGlobal.getContext();
        if (context == null) {
            return;
        }

        if (!ProcessUtils3.isMainProcess(context)) {
            return;
        }

        // Integer.MIN_VALUE marks "no id yet". A running call on fresh state allocates an id only
        // to cancel it straight away.
        if (notifyId == Integer.MIN_VALUE) {
            notifyId = NotifyUtils.nextNotificationId();
        }

        if (isRunning) {
            XlogHelper.logInfoMessage("CodeStatusBarUtils", "cancel notify");
            notifyShowing = false;
            NotifyUtils.cancelNotification(notifyId);
            notifyId = Integer.MIN_VALUE;
        } else {
            // Repeated not-running calls post the notification once until a running call clears
            // the flag.
            if (notifyShowing) {
                XlogHelper.logInfoMessage("CodeStatusBarUtils", "notify icon is showing, ignore it");
                return;
            }

            XlogHelper.logInfoMessage("CodeStatusBarUtils", "do real notify");
            notifyShowing = true;
            NotifyUtils.showDefaultNotification(notifyId, "", "", DrawableRes.ic_scanning_pausing);
        }
    }

}
