/*
 * Runs the memory, storage and network-traffic monitors once an hour on a dedicated HandlerThread
 * and turns each event they report into a ChainReporter submission. The center is itself the
 * listener of the three monitors its constructor builds, so their collect() calls report straight
 * back into the four on... methods on the monitor thread. Nothing is collected until start() is
 * called.
 */
package monitor.impl;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import app.feature.ReportUtils;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import monitor.core.MonitorItem;
import monitor.core.MonitorListener;

public class MonitorCenter implements MonitorListener {

	/**
	 * The holder class creates the instance when it is first loaded, and the JVM's class
	 * initialization makes that creation happen once across threads.
	 */
	public static class InstanceHolder {
		public static MonitorCenter instance = new MonitorCenter();
		public static MonitorCenter getInstance() {
			return instance;
		}
	}
	
	public final List<MonitorItem> monitors = new ArrayList<>();
	public HandlerThread thread;
	public Handler handler;
	
	public MonitorCenter() {
		monitors.add(new MemoryMonitor2(this));
		monitors.add(new StorageMonitor2(this));
		monitors.add(new NetTrafficMonitor(this));
	}
	
	public static MonitorCenter getInstance() {
		return InstanceHolder.getInstance();
	}
	
	/**
	 * Synchronized so concurrent calls create a single thread and handler. Removing a pending
	 * updateTask before posting keeps repeated start() calls from running parallel hourly loops;
	 * each call instead triggers an immediate collection and restarts the hour.
	 */
	public synchronized void start() {
		LogFacade.debug("MonitorCenter", "start");
		if (thread == null) {
			thread = new HandlerThread("MonitorCenter");
			thread.start();
		}
		if (handler == null) {
			handler = new Handler(thread.getLooper());
		}
		handler.removeCallbacks(updateTask);
		handler.post(updateTask);
	}

	public Runnable updateTask = new Runnable() {
		@Override public void run() {
			try {
				for (MonitorItem m : monitors) {
					try {
						m.collect();	
					} catch (Exception e) {
						LogFacade.logWithThrowable("MonitorCenter", "update exception", e);
					}
				}
			} catch (Exception e) {
				// This outer catch covers failures of the iteration itself rather than of a single
				// collector.
				LogFacade.logWithThrowable("MonitorCenter", "update exception", e);
			} finally {
				// Reschedules after 60*60*1000 = 3,600,000 ms, one hour. An exception from one
				// collect() is logged, and the remaining collectors and the next cycle still run.
				handler.postDelayed(updateTask, 60*60*1000);
			}
		}
	};

	@Override
	public void onMonitorDataUpdateEvent(int event, String message, long value) {
		LogFacade.debug("MonitorCenter", "onMonitorDataUpdateEvent:" + event + ", " + message + ", " + value);
		ChainReporter builder = ChainReporter.create();
        builder.withAction("iotservice.device.monitor.data");
        builder.withErrorCode(event);
        builder.withTimeCost(value);
        builder.withExtKeyValue1("event", String.valueOf(event));
        builder.withExtKeyValue2("message", ReportUtils.sanitize(message));
        builder.withExtKeyValue3("value", value);
        builder.submit();
	}

	@Override
	public void onMonitorExceptionEvent(int event, String message, long value) {
		LogFacade.debug("MonitorCenter", "onMonitorDataUpdateException:" + event + ", " + message + ", " + value);
		ChainReporter builder = ChainReporter.create();
        builder.withAction("iotservice.device.monitor.exception");
        builder.withBsErrorCode(271378709);
        builder.withExtKeyValue1("event", String.valueOf(event));
        builder.withExtKeyValue2("message", ReportUtils.sanitize(message));
        builder.withExtKeyValue3("value", value);
        builder.submit();
	}
	
	@Override
	public void onMonitorErrorEvent(int event, String message, long value, Object obj) {
		LogFacade.debug("MonitorCenter", "onMonitorErrorEvent:" + event + ", " + message + ", " + value);
		ChainReporter builder = ChainReporter.create();
        builder.withAction("iotservice.device.monitor.error");
        builder.withBsErrorCode(271378649);
        builder.withExtKeyValue1("event", String.valueOf(event));
        builder.withExtKeyValue2("message", ReportUtils.sanitize(message));
        builder.withExtKeyValue3("value", value);
        builder.submit();
	}

	@Override
	public void onMonitorWarningEvent(int event, String message, long value, Object obj) {
		LogFacade.debug("MonitorCenter", "onMonitorWarningEvent:" + event + ", " + message + ", " + value);
		ChainReporter builder = ChainReporter.create();
        builder.withAction("iotservice.device.monitor.warning");
        builder.withBsErrorCode(271378630);
        builder.withExtKeyValue1("event", String.valueOf(event));
        builder.withExtKeyValue2("message", ReportUtils.sanitize(message));
        builder.withExtKeyValue3("value", value);
        builder.submit();
	}
	
}
