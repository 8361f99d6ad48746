/*
 * Runnable that replaces any reboot warning dialog still showing with a new ConfirmDialog, but
 * only while the activity is alive. The dialog's center button tries an automatic reboot and, if
 * that fails, asks for a manual one. Repeated taps on the error code open the error page through
 * RebootConfirmListener.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.device2.TorroVexSyncHelper;
import app.device2.ProcessUtils3;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.resources.StringIds;
import app.ui.dialog.TipsDialog.ClickListener;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.utils.ActivityUtil;

import pay.toast.ToastWrapper;

import java.lang.ref.WeakReference;

public final class RebootDialogTask implements Runnable {

	public final WeakReference activityRef;

	public final Activity activity;

	public final String tips;

	public final String errorCode;

	public RebootDialogTask(WeakReference activityRef, Activity activity, String tips, String errorCode) {
		this.activityRef = activityRef;
		this.activity = activity;
		this.tips = tips;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// Only one warning dialog is kept at a time: the previous one, if still referenced and
		// showing, is dismissed first.
		if (RebootDialogUtils.getDialogRef() != null) {
			ConfirmDialog dialogTmp = (ConfirmDialog) RebootDialogUtils.getDialogRef().get();
			if (dialogTmp != null && dialogTmp.isShowing()) {
				dialogTmp.dismiss();
			}
		}

		if (ActivityUtil.isActivityAlive((Activity) this.activityRef.get())) {
			final ConfirmDialog dialog = new ConfirmDialog(this.activity);
			RebootDialogUtils.setDialogRef(new WeakReference(dialog));
			// Argument order matters here. tips fills the error-code header and the report code,
			// while errorCode becomes the body text.
			dialog.showWithFeedback(this.tips, new RebootConfirmListener(this), this.errorCode, this.activity.getResources().
					getString(StringIds.dialog_confirm_with_reboot), new ClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("RebootDialogUtils", "showRebootWaringDialog:" + RebootDialogTask.this.tips);
					dialog.dismiss();
					boolean result = TorroVexSyncHelper.tryAutoReboot(RebootDialogTask.this.activity);
					// On failure the user is told to reboot by hand, and when getSdkId() returns 1
					// the process also ends itself.
					if (!result) {
						ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.try_manual_reboot,
								Toast.LENGTH_LONG).show();
						if (SdkFlavor.getSdkId() == 1) {
							ProcessUtils3.killSelf();
						}
					}

					// Cleared after the center button is handled, so a later run finds no dialog
					// to dismiss.
					RebootDialogUtils.setDialogRef(null);
				}
			});
		}

	}
}
