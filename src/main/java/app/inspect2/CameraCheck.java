/*
 * Checks the camera: opening it, starting its colour, depth and IR streams, and their average
 * frame rates. The constructor builds seven rules whose evaluators read integer facts by key.
 * onStop queues a task on a single-thread executor that runs the camera self-test, writes those
 * same keys with setIntParam, and sends a chained report whose error code packs each failure into
 * its own bit. onStart stops the self-test manager, and the one selfTester object is shared by
 * every queued run and reset before each test.
 */
package app.inspect2;

import android.content.Context;
import android.os.SystemClock;

import app.camera2.CameraController;
import app.intent.action.RebootAction;
import app.fw.upgrade.core.CameraSelfTest;
import app.inspect.module.BaseInspectModule;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import d.d.v.selftest.CameraSelfTestManager;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import d.d.v.p2.base.NoOpAction;
import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskListener;
import app.task.core.TaskResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//相机是否打开
//帧率是否正常
public class CameraCheck extends BaseInspectModule
{
	/**
	 * Passed to CameraSelfTestManager.start and then read through its getters; the same instance
	 * is reused by every run, which is why the task resets it first.
	 */
	public CameraSelfTest.CameraSelfTestResult selfTester;
	
	/**
	 * Each rule names the fact keys it depends on: the open rules take a result code and a time,
	 * the frame-rate rules take only an average FPS.
	 */
	public BaseRule openCameraItem;
	public BaseRule openColorItem;
	public BaseRule openDepthItem;
	public BaseRule openIrItem;
	public BaseRule frameRateColorItem;
	public BaseRule frameRateDepthItem;
	public BaseRule frameRateIrItem;
	
	/**
	 * Passing results carry the no-op action, while failing ones carry RebootAction's shared
	 * instance, whose run shows a reboot confirmation dialog.
	 */
	public final TaskListener normalResult = NoOpAction.INSTANCE;
	public final TaskListener abnormalResult = RebootAction.getInstance();
	
	/**
	 * Single worker thread, so self-test runs queued by repeated onStop calls execute one after
	 * another and never overlap on selfTester.
	 */
	public final ExecutorService executor;
	
	
	public CameraCheck( Context context )
	{
		super( "camera", "摄像头检测" );
		
		// Passes when the open result is 0, and the message shows the result code and the open
		// time. The casts unbox the stored value, so a value that is null or not an Integer makes
		// them throw.
		openCameraItem = BaseRule.builder()
			.setName( "test_camera_open" )
			.setLabel( "打开摄像头" )
			.setDependencies( "fact_camera_open", "fact_camera_open_time" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_camera_open" );
						int openTime = (int) ctx.getValue( "fact_camera_open_time" );
						
						// A result of 999 skips the pass/fail test and returns code 3 with the
						// no-op action; all seven rules treat 999 this way.
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							// Any nonzero code, e.g. 5, fails with the message "打开结果: 5
							// 打开耗时<time>" and the reboot action.
							boolean isOk = ( openRet == 0 ) ? true : false;
							return new BaseInfer(
								isOk,
								"打开结果: " + openRet + " 打开耗时" + openTime,
								abnormalResult );
						}
					}
				} )
			.build();
		
		// Same evaluation as the camera-open rule, applied to the colour stream's start result and
		// first-frame time.
		openColorItem = BaseRule.builder()
			.setName( "test_stream_open_color" )
			.setLabel( "打开彩色图" )
			.setDependencies( "fact_stream_open_color", "fact_stream_open_color_time" )
			.setEvaluator(
				new TaskExecutor()
				{
					
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_stream_open_color" );
						int openTime = (int) ctx.getValue( "fact_stream_open_color_time" );
						
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = ( openRet == 0 ) ? true : false;
							return new BaseInfer(
								isOk,
								"打开结果: " + openRet + " 打开耗时" + openTime,
								abnormalResult );
						}
					}
				} )
			.build();
		
		// Depth stream variant of the same open check.
		openDepthItem = BaseRule.builder()
			.setName( "test_stream_open_depth" )
			.setLabel( "打开深度图" )
			.setDependencies( "fact_stream_open_depth", "fact_stream_open_depth_time" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_stream_open_depth" );
						int openTime = (int) ctx.getValue( "fact_stream_open_depth_time" );
						
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = ( openRet == 0 ) ? true : false;
							return new BaseInfer(
								isOk,
								"打开结果: " + openRet + " 打开耗时" + openTime,
								abnormalResult );
						}
					}
				} )
			.build();
		
		// IR stream variant of the same open check.
		openIrItem = BaseRule.builder()
			.setName( "test_stream_open_ir" )
			.setLabel( "打开红外图" )
			.setDependencies( "fact_stream_open_ir", "fact_stream_open_ir_time" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_stream_open_ir" );
						int openTime = (int) ctx.getValue( "fact_stream_open_ir_time" );
						
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = ( openRet == 0 ) ? true : false;
							return new BaseInfer(
								isOk,
								"打开结果: " + openRet + " 打开耗时" + openTime,
								abnormalResult );
						}
					}
				} )
			.build();
		
		// Colour FPS passes at 18 or more: 18 passes, while 17 fails and carries the reboot
		// action.
		frameRateColorItem = BaseRule.builder()
			.setName( "test_frame_rate_color" )
			.setLabel( "彩色图帧率" )
			.setDependencies( "fact_frame_rate_color" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_frame_rate_color" );
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = openRet >= 18 ? true : false;
							return new BaseInfer( isOk, "帧率: " + openRet, abnormalResult );
						}
					}
				} )
			.build();
		
		// Depth and IR use a floor of 6 frames per second, so 6 passes and 5 fails.
		frameRateDepthItem = BaseRule.builder()
			.setName( "test_frame_rate_depth" )
			.setLabel( "深度图帧率" )
			.setDependencies( "fact_frame_rate_depth" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_frame_rate_depth" );
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = openRet >= 6 ? true : false;
							return new BaseInfer( isOk, "帧率: " + openRet, abnormalResult );
						}
					}
				} )
			.build();
		
		frameRateIrItem = BaseRule.builder()
			.setName( "test_frame_rate_ir" )
			.setLabel( "红外图帧率" )
			.setDependencies( "fact_frame_rate_ir" )
			.setEvaluator(
				new TaskExecutor()
				{
					@Override
					public TaskResult execute( Context2 ctx )
					{
						int openRet = (int) ctx.getValue( "fact_frame_rate_ir" );
						if ( openRet == 999 )
						{
							return new BaseInfer( 3, "正 常", normalResult );
						}
						else
						{
							boolean isOk = openRet >= 6 ? true : false;
							return new BaseInfer( isOk, "帧率: " + openRet, abnormalResult );
						}
					}
				} )
			.build();
		
		executor = Executors.newSingleThreadExecutor();
		selfTester = new CameraSelfTest.CameraSelfTestResult();
		
		registerRules(
			openCameraItem,
			openColorItem,
			openDepthItem,
			openIrItem,
			frameRateColorItem,
			frameRateDepthItem,
			frameRateIrItem );
		
	}
	
	
	/**
	 * Stops the self-test manager when the module starts; the test itself is only started from
	 * onStop's queued task.
	 */
	@Override
	public void onStart()
	{
		XlogHelper.logInfo( "InspectCamera", "StopCameraSelfTest " );
		CameraSelfTestManager.stop();
	}
	
	
	/**
	 * Returns at once. The self-test, the fact writes and the report all happen on the executor
	 * thread, so the facts may not be set yet when onStop returns.
	 */
	@Override
	public void onStop()
	{
		Runnable cameraTestTask = new Runnable()
		{
			@Override
			public void run()
			{
				// Read once and reused in both the log line and the report's FW info pair.
				String cacheFwVersion = CameraController.getInstance().getCachedFwVersion();
				XlogHelper.logInfo(
					"InspectCamera",
					"fw:"
						+ cacheFwVersion
						+ " sdk:"
						+ CameraController.getInstance().getCachedSdkVersion()
						+ " SN:"
						+ CameraController.getInstance().getCachedSerialNumber()
						+ " ProviderCode:"
						+ CameraController.getInstance().getProvideCode()
						+ " HW:"
						+ CameraController.getInstance().getCameraModel() );
				
				XlogHelper.logInfo( "InspectCamera", "StartCameraSelfTest st" );
				
				// The test starts from a reset holder. timeCost spans only the start call and
				// later becomes the report's timestamp.
				selfTester.reset();
				long timeStart = SystemClock.elapsedRealtime();
				CameraSelfTestManager.start( selfTester );
				long timeEnd = SystemClock.elapsedRealtime();
				long timeCost = timeEnd - timeStart;
				XlogHelper.logInfo( "InspectCamera", "StartCameraSelfTest ed, timeCost = " + timeCost );
				
				try
				{
					// An interrupt only shortens this 100 ms pause; the task goes on to read the
					// results either way.
					Thread.sleep( 100 );
				}
				catch ( InterruptedException e )
				{
				}
				
				// The keys match the rules' dependencies exactly, and the long times are narrowed
				// to int before they are stored.
				setIntParam( "fact_camera_open", selfTester.getOpenResult() );
				setIntParam( "fact_camera_open_time", (int) selfTester.getOpenTime() );
				setIntParam( "fact_stream_open_color", selfTester.getStartColorResult() );
				setIntParam( "fact_stream_open_color_time", (int) selfTester.getFirstColorTime() );
				setIntParam( "fact_stream_open_depth", selfTester.getStartDepthResult() );
				setIntParam( "fact_stream_open_depth_time", (int) selfTester.getFirstDepthTime() );
				setIntParam( "fact_stream_open_ir", selfTester.getStartIrResult() );
				setIntParam( "fact_stream_open_ir_time", (int) selfTester.getFirstIrTime() );
				setIntParam( "fact_frame_rate_color", selfTester.getColorAverageFPS() );
				setIntParam( "fact_frame_rate_depth", selfTester.getDepthAverageFPS() );
				setIntParam( "fact_frame_rate_ir", selfTester.getIrAverageFPS() );
				
				XlogHelper.logInfo( "InspectCamera", "StartCameraSelfTest end, result: " + selfTester.toString() );
				
				XlogHelper.logInfo( "InspectCamera", "getFactsJson(): " + getModules() );
				
				// Normally a bitmask with one bit per failed check. Example: open result 5 and
				// colour FPS 15, with everything else passing, sets bits 0 and 4, giving 0b10001 =
				// 17.
				int bsErrorCode = 0;
				int openRet = selfTester.getOpenResult();
				int openTime = (int) selfTester.getOpenTime();
				int startColorRet = selfTester.getStartColorResult();
				int firstColorTime = (int) selfTester.getFirstColorTime();
				int startDepthRet = selfTester.getStartDepthResult();
				int firstDepthTime = (int) selfTester.getFirstDepthTime();
				int startIrRet = selfTester.getStartIrResult();
				int firstIrTime = (int) selfTester.getFirstIrTime();
				
				int colorFpsRet = selfTester.getColorAverageFPS();
				int depthFpsRet = selfTester.getDepthAverageFPS();
				int irFpsRet = selfTester.getIrAverageFPS();
				
				// Open results 997, 998 and 999 skip the bitmask and are reported as the raw code,
				// so 998 is sent as 998.
				if ( openRet != 999
					&& openRet != 997
					&& openRet != 998 )
				{
					if ( openRet != 0 )
					{
						bsErrorCode |= ( 1 << 0 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_OPEN_FAIL_BIT" );
					}
					
					// For the stream starts, 999 counts as not failed, just like 0.
					if ( startColorRet != 0 && startColorRet != 999 )
					{
						bsErrorCode |= ( 1 << 1 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_START_COLOR_FAIL_BIT" );
					}
					
					if ( startDepthRet != 0 && startDepthRet != 999 )
					{
						bsErrorCode |= ( 1 << 2 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_START_DEPTH_FAIL_BIT" );
					}
					
					if ( startIrRet != 0 && startIrRet != 999 )
					{
						bsErrorCode |= ( 1 << 3 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_START_IR_FAIL_BIT" );
					}
					
					// FPS bits are set at or below the limits 18 (colour) and 6 (depth, IR), with
					// 999 excluded: depth 6 sets bit 5, while depth 7 does not.
					if ( colorFpsRet <= 18 && colorFpsRet != 999 )
					{
						bsErrorCode |= ( 1 << 4 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_FPS_COLOR_FAIL_BIT" );
					}
					
					if ( depthFpsRet <= 6 && depthFpsRet != 999 )
					{
						bsErrorCode |= ( 1 << 5 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_FPS_DEPTH_FAIL_BIT" );
					}
					
					if ( irFpsRet <= 6 && irFpsRet != 999 )
					{
						bsErrorCode |= ( 1 << 6 );
						XlogHelper.logInfo( "InspectCamera", "CAMERA_SELF_TEST_FPS_IR_FAIL_BIT" );
					}
					
				}
				else
				{
					// 打开失败时直接上报打开结果
					bsErrorCode = openRet;
				}
				
				// Logged in binary so the individual failure bits can be read off, e.g. 17 logs as
				// 10001.
				XlogHelper.logInfo( "InspectCamera", "bsErrorCode: " + Integer.toBinaryString( bsErrorCode ) );
				
				// reportAsync does not wait. The report carries the error code, the self-test
				// duration as its timestamp, the getModules data under DETAIL_RET, and the cached
				// firmware version.
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setAction( "facebase.iotkit.quality.inspection.camera" );
				reporter.setBsErrorCode( bsErrorCode );
				reporter.setTimestamp( timeCost );
				reporter.setTraceAndSession( "DETAIL_RET", getModules() );
				reporter.setInfoPair( "FW", cacheFwVersion );
				reporter.reportAsync();
			}
		};
		executor.execute( cameraTestTask );
	}
}
