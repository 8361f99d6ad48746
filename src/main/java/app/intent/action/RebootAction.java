/*
 * Shows a reboot confirmation dialog. run posts rebootTask to the main thread, which calls the
 * synchronized showRebootDialog. A weak reference to the last dialog makes repeated runs return
 * early while that dialog is still showing. The shared instance comes from InstanceHolder, and the
 * constructor only stores the label and the dialog message.
 */
package app.intent.action;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.device2.TorroVexSyncHelper;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import d.d.v.p2.base.BaseAction;
import app.task.core.Task;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog;
import pay.toast.ToastWrapper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.resources.StringIds;

import java.lang.ref.WeakReference;

public class RebootAction extends BaseAction
{
	public String message;
	/**
	 * Weak, so holding it does not keep a dismissed dialog alive; a null or cleared reference lets
	 * a new dialog be shown.
	 */
	public WeakReference<ConfirmDialog> dialog;
	
	
	@Override
	public void run( Task task )
	{
		// run only posts the dialog work to the main thread and returns without waiting for it.
		ThreadManager.getInstance().postToMainThread( rebootTask );
	}
	
	
	public Runnable rebootTask = new Runnable()
	{
		@Override
		public void run()
		{
			showDialogOf( RebootAction.this );
		}
	};
	
	
	public static RebootAction getInstance()
	{
		return InstanceHolder.get();
	}
	
	
	public static class InstanceHolder
	{
		/**
		 * Created when InstanceHolder is first used, after which every getInstance call returns
		 * this one object.
		 */
		public static RebootAction instance = new RebootAction( "重启设备", "重启此设备?" );
		
		
		public static RebootAction get()
		{
			return instance;
		}
	}
	
	
	public RebootAction( String label, String message )
	{
		super( label );
		this.message = message;
	}
	
	
	public static void showDialogOf( RebootAction action )
	{
		action.showRebootDialog();
	}
	
	
	/**
	 * synchronized makes the check-then-show sequence atomic per instance, so two concurrent calls
	 * cannot both pass the showing check.
	 */
	public final synchronized void showRebootDialog()
	{
		if ( dialog != null )
		{
			if ( dialog.get() != null )
			{
				if ( dialog.get().isShowing() )
				{
					XlogHelper.logDebug( "RebootAction", "reboot dialog is showing, return" );
					return;
				}
			}
		}
		
		Activity activity = ActivityTracker.getInstance().getCurrentActivity();
		final ConfirmDialog confirmDialog = new ConfirmDialog( activity );
		
		confirmDialog.showWithFeedbackAndErrCode(
			"",
			null,
			message,
			"取消",
			"重启",
			new TipsDialog.ClickListener()
			{
				@Override
				public void onClick( View v )
				{
					confirmDialog.dismiss();
				}
			},
			new TipsDialog.ClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Shows a manual-reboot toast when isSynced returns false, and dismisses the
					// dialog in both cases.
					if ( !TorroVexSyncHelper.isSynced( AppGlobal.getContext() ) )
					{
						ToastWrapper.makeToast(
							AppGlobal.getContext(),
							StringIds.reboot_fail_please_manual_reboot,
							Toast.LENGTH_LONG ).show();
					}
					confirmDialog.dismiss();
				}
			} );
		
		XlogHelper.logDebug( "RebootAction", "show reboot dialog" );
		confirmDialog.show();
		// Stored after show, so the next call finds this dialog and skips while it is still
		// showing.
		dialog = new WeakReference<ConfirmDialog>( confirmDialog );
	}
}
