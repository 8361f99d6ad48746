/*
 * Click listener that opens the error page for the task's activity with its tips text;
 * RebootDialogTask registers it as the error-code tap listener.
 */
package app.dialog;

import android.view.View;

import app.device2.ErrorUtils;
import app.ui.dialog.TipsDialog.ClickListener;

public class RebootConfirmListener implements ClickListener {

	public final RebootDialogTask task;

	public RebootConfirmListener(RebootDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		ErrorUtils.showErrorPage(this.task.activity, this.task.tips);
	}
}
