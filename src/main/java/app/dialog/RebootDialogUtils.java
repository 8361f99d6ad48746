/*
 * Holds a weak reference to the current reboot warning dialog and starts new dialogs by posting a
 * RebootDialogTask. It also reports whether the REBOOT permission is granted.
 */
package app.dialog;

import android.app.Activity;

import app.device.util.ThreadManager;
import app.device2.PermissionUtils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.lang.ref.WeakReference;

public class RebootDialogUtils {

	public static WeakReference<ConfirmDialog> dialogRef;

	public static WeakReference getDialogRef() {
		return dialogRef;
	}

	public static WeakReference setDialogRef(WeakReference dialogRef) {
		RebootDialogUtils.dialogRef = dialogRef;
		return RebootDialogUtils.dialogRef;
	}

	public static void reportRebootPermission() {
		// Sends error code 1 when the permission is granted and 0 when it is not, each with a
		// matching session text.
		boolean rebootGranted = PermissionUtils.hasPermission("android.permission" + ".REBOOT");
		ChainReporter chainReporter = ChainReporter.newInstance();
		chainReporter.setAction("facebase.facedetect.reboot.permission.granted");
		chainReporter.setErrorCode(rebootGranted ? 1 : 0);
		chainReporter.setAppSession(rebootGranted ? "支持重启权限" : "不支持重启权限");
		chainReporter.reportAsync();
	}

	public static void showRebootWarningDialog(Activity activity, String errorCode, String tips) {
		// A null activity is logged and ignored. Otherwise the dialog work is handed to
		// postToMainThread instead of running inline.
		if (activity == null) {
			XlogHelper.logErrorMessage("RebootDialogUtils", "showRebootWaringDialog, activity is null");
			return;
		}
		WeakReference activityRef = new WeakReference(activity);
		ThreadManager.getInstance().postToMainThread(
				new RebootDialogTask(activityRef, activity, tips, errorCode));
	}

}
