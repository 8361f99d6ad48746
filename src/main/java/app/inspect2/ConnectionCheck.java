/*
 * Checks the link to the cashier (POS) machine. onStop posts posRefresher to a worker thread,
 * which stores the POS state, the PL2303 cable state and the notify setting as facts under the
 * keys the single rule reads. The rule is registered only when overseas mode and POS mode are both
 * on; otherwise it is built but left out.
 */
package app.inspect2;

import android.content.Context;

import app.device3.DoublePl2303CableMonitor;
import app.intent.action.AutoRepairAction;
import app.inspect.module.BaseInspectModule;
import app.device.control.PosMonitor;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import d.d.v.p2.base.NoOpAction;
import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;

//收银机连接状态检测
public class ConnectionCheck extends BaseInspectModule
{
	public BaseRule posItem;
	
	
	public ConnectionCheck( Context context )
	{
		super( "connect", "收银机连接" );
		posItem = BaseRule.builder()
			.setName( "check_pos_state" )
			.setLabel( "收银机连接状态" )
			.setDependencies( "pos_state", "pl2303_connected", "pos_notify" )
			.setEvaluator(
				new TaskExecutor()
				{
					
					@Override
					public TaskResult execute( Context2 ctx )
					{
						// With the notify setting off, the rule returns code 3 at once, without
						// reading the other two facts.
						boolean posNotify = (boolean) ctx.getValue( "pos_notify" );
						if ( !posNotify )
						{
							return new BaseInfer(
								3,
								"未开启收银机连接提醒",
								NoOpAction.INSTANCE );
						}
						
						int posState = (int) ctx.getValue( "pos_state" );
						boolean pl2303Connected = (boolean) ctx.getValue( "pl2303_connected" );
						
						int code = 3;
						String msg = "已连接";
						// The cable check comes first, so a connected cable gives code 1 even when
						// the state is 10002. Any state other than 10001 or 10002 with no cable
						// gives code 3 and an unsupported message.
						if ( pl2303Connected || posState == 10001 )
						{
							code = 1;
						}
						else if ( posState == 10002 )
						{
							code = 2;
							msg = "未连接";
						}
						else
						{
							msg = "暂不支持";
						}
						
						return new BaseInfer(
							code,
							msg,
							new AutoRepairAction( "请检查线缆连接", "" ) );
					}
				} )
			.build();
		
		
		if ( SdkFlavor.isOverseasMode() && GlobalSettings.isPosMode() )
		{
			registerRules( posItem );
		}
	}
	
	
	@Override
	public void onStart()
	{
	}
	
	
	@Override
	public void onStop()
	{
		// Facts are refreshed asynchronously, so they may lag this call.
		ThreadManager.getInstance().postToNormalThread( posRefresher );
	}
	
	public Runnable posRefresher = new Runnable()
	{
		
		@Override
		public void run()
		{
			//对应收银机连接
			int posState = PosMonitor.getInstance().getPosState();
			setIntParam( "pos_state", posState );
			boolean pl2303Connected = DoublePl2303CableMonitor.getInstance().isCableConnected();
			setBoolParam( "pl2303_connected", pl2303Connected );
			boolean posNotify = GlobalSettings.isLposPosConnectNotifyResultSwitch();
			setBoolParam( "pos_notify", posNotify );
			
		}
	};
	
}
