/*
 * Posts a long toast on the main thread saying automatic repair is not supported, followed by the
 * action's label, e.g. the cable hint ConnectionCheck passes in.
 */
package app.intent.action;

import android.widget.Toast;

import d.d.v.p2.base.BaseAction;
import app.task.core.Task;
import pay.toast.ToastWrapper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

public class AutoRepairAction extends BaseAction
{
	public AutoRepairAction( String label, String description )
	{
		super( label );
	}
	
	
	@Override
	public void run( Task task )
	{
		ThreadManager.getInstance().postToMainThread(
			new Runnable()
			{
				@Override
				public void run()
				{
					ToastWrapper.makeToast(
						AppGlobal.getContext(),
						"暂不支持自动修复，" + AutoRepairAction.this.getLabel(),
						Toast.LENGTH_LONG ).show();
				}
			} );
	}
}
