/*
 * Checks the app environment: storage and location permissions and the IoT service. onStop posts
 * permissionRefresher to a worker thread, which computes each permission, queries IoTManager, and
 * stores the results as facts under the keys the three rules depend on. Failed permission rules
 * carry grantAction, which opens the app settings page for the current activity. The IoT rule
 * carries the shared reboot action instead.
 */
package app.inspect2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.common.IoTException;

import app.device2.PermissionUtils;
import app.intent.action.RebootAction;
import app.inspect.module.BaseInspectModule;
import app.lifecycle.ActivityTracker;
import d.d.v.p2.base.BaseAction;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import app.task.core.Context2;
import app.task.core.Task;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

public class PermissionCheck extends BaseInspectModule
{
	public final BaseRule storagePermItem;
	public final BaseRule locationPermItem;
	
	public final BaseRule iotItem;
	
	/**
	 * Shared by both permission rules. It sends the user to the settings page to grant the
	 * permission rather than requesting it directly.
	 */
	public BaseAction grantAction = new BaseAction( "去授予" )
	{
		@Override
		public void run( Task task )
		{
			PermissionUtils.openAppSettings( ActivityTracker.getInstance().getCurrentActivity() );
		}
		
	};
	
	
	public PermissionCheck( Context context )
	{
		super( "app", "应用环境" );
		
		storagePermItem = BaseRule.builder()
			.setName( "check_storage_perm" )
			.setLabel( "存储空间读写权限" )
			.setDependencies( "storage_perm" )
			.setEvaluator(
				new TaskExecutor()
				{
					
					@Override
					public TaskResult execute( Context2 ctx )
					{
						boolean result = (boolean) ctx.getValue( "storage_perm" );
						// The boolean fact is used directly as pass/fail, with a granted or
						// not-granted message.
						String msg = result ? "已授予" : "未授予";
						return new BaseInfer( result, msg, grantAction );
					}
				} )
			.build();
		
		locationPermItem = BaseRule.builder()
			.setName( "check_location_perm" )
			.setLabel( "位置信息获取权限" )
			.setDependencies( "location_perm" )
			.setEvaluator(
				new TaskExecutor()
				{
					
					@Override
					public TaskResult execute( Context2 ctx )
					{
						boolean result = (boolean) ctx.getValue( "location_perm" );
						String msg = result ? "已授予" : "未授予";
						return new BaseInfer( result, msg, grantAction );
					}
				} )
			.build();
		
		iotItem = BaseRule.builder()
			.setName( "check_iot" )
			.setLabel( "IoT服务" )
			.setDependencies( "iot_version", "iot_activated" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					
					public TaskResult execute( Context2 ctx )
					{
						String iotVer = (String) ctx.getValue( "iot_version" );
						boolean activated = (boolean) ctx.getValue( "iot_activated" );
						String msg = activated ? "已连接" : "未连接";
						msg += ", 版本:" + iotVer;
						
						// Passes only when the version string is non-empty and the service reports
						// activated, so activated with an empty version still fails.
						return new BaseInfer( (!TextUtils.isEmpty( iotVer ) && activated), msg, RebootAction.getInstance() );
					}
				} )
			.build();
		
		
		registerRules( storagePermItem, locationPermItem, iotItem );
	}
	
	
	@Override
	public void onStart()
	{
	}
	
	
	@Override
	public void onStop()
	{
		// The refresh runs off the calling thread, so this returns before the facts are set.
		ThreadManager.getInstance().postToNormalThread( permissionRefresher );
	}
	
	
	public Runnable permissionRefresher = new Runnable()
	{
		
		@Override
		public void run()
		{
			setBoolParam( "storage_perm", isStorageGranted() );
			setBoolParam( "location_perm", isLocationGranted() );
			
			// If getIoTVersionName throws IoTException the version stays empty, which makes the
			// IoT rule fail even when isActivated returns true.
			String iotVerName = "";
			try
			{
				iotVerName = IoTManager.getInstance().getIoTVersionName( AppGlobal.getContext() );
			}
			catch ( IoTException e )
			{
				e.printStackTrace();
			}
			setStringParam( "iot_version", iotVerName );
			setBoolParam( "iot_activated", IoTManager.getInstance().isActivated() );
			
		}
	};
	
	
	//是否具有定位权限
	public final boolean isLocationGranted()
	{
		// Fine and coarse location are both required. Below Android 10 (Q) that is enough; from Q
		// on, background location must also be held. Example: API 28 with both foreground
		// permissions returns true.
		if ( !PermissionUtils.hasPermission( Manifest.permission.ACCESS_FINE_LOCATION ) )
		{
			return false;
		}
		
		if ( !PermissionUtils.hasPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) )
		{
			return false;
		}
		
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q )
		{
			return true;
		}
		
		return PermissionUtils.hasPermission( PermissionUtils.backgroundLocationPermission );
	}
	
	
	//是否允许读写用户外部存储
	public final boolean isStorageGranted()
	{
		// Counts as granted only when both write and read external storage are held.
		return PermissionUtils.hasPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE )
			&& PermissionUtils.hasPermission( Manifest.permission.READ_EXTERNAL_STORAGE );
	}
}
