/*
 * Base action that launches an activity from an Intent supplied by a subclass through getIntent.
 * run uses the back screen in overseas mode on a dual display, and startActivityAuto otherwise. A
 * null intent does nothing, and any launch exception is logged rather than thrown.
 */
package app.intent.action;

import android.content.Intent;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;
import d.d.v.p2.base.BaseAction;
import app.task.core.Task;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;

public abstract class IntentAction extends BaseAction
{
	public IntentAction( String label )
	{
		super( label );
	}
	
	
	@Override
	public void run( Task task )
	{
		XlogHelper.logDebug( "IntentAction", "exec" );
		
		Intent intent = getIntent();
		if ( intent != null )
		{
			try
			{
				// The launcher call depends on overseas mode together with DeviceManager.isDualDisplay().
				if ( SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay() )
				{
					ActivityUtil.startActivityOnBackScreen( AppGlobal.getContext(), intent );
				}
				else
				{
					ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent );
				}
			}
			catch ( Exception e )
			{
				XlogHelper.logErrorTrace( "IntentAction", "startActivity", e );
			}
		}
	}
	
	
	public abstract Intent getIntent();
}
