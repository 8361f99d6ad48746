/*
 * Samples device RAM through ActivityManager on each collect() call, turns it into a whole-number
 * usage percentage and reports it, plus the total on the first successful sample, to the listener.
 * checkThreshold() then raises an error when the system flags low memory, or a warning when usage
 * exceeds the Thresholds percentage.
 */
package monitor.impl;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import app.feature.DecimalFormatUtils;
import app.log2.LogFacade;
import app.util.GlobalContext;
import monitor.core.MonitorItem;
import monitor.core.MonitorListener;

public class MemoryMonitor2 extends MonitorItem {

	/**
	 * Reused on every call; getMemoryInfo overwrites its fields.
	 */
	public ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();	
	public boolean firstUpdate = true;
	public long usage;
	
	public MemoryMonitor2(MonitorListener listener) {
		super(listener);
	}
	
	@Override
	public void collect() {				
		ActivityManager manager = (ActivityManager)GlobalContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			try {
				manager.getMemoryInfo(memoryInfo);
				if (memoryInfo.totalMem > 0 && memoryInfo.availMem > 0) {
					// Integer division truncates: a total of 4,000,000,000 and 1,000,000,000
					// available give 100*3,000,000,000/4,000,000,000 = 75.
					usage = 100*(memoryInfo.totalMem - memoryInfo.availMem)/memoryInfo.totalMem;
					LogFacade.debug("memory-monitor", describe());
					
					if (firstUpdate) {
						firstUpdate = false;
						reportData(MonitorCodes.memTotalEvent, "mem-total", memoryInfo.totalMem);
					}
					// Because availMem > 0 keeps usage below 100, only a usage of 0 reaches the
					// else branch, and it is reported as an exception instead of data.
					if (usage > 0 && usage < 100) {
						reportData(MonitorCodes.memUsageEvent, "mem-usage", usage);
					} else {
						reportException(MonitorCodes.memUsageEvent, describe(), usage);
					}
					
					checkThreshold();
				}
				
			} catch (Exception e) {
				LogFacade.logWithThrowable("memory-monitor", "get memory info error", e);
				// On failure the previous cycle's usage is reported, or 0 if no sample has
				// succeeded yet.
				reportException(MonitorCodes.memUsageEvent, e.getMessage(), usage);
			}
		}
	}

	public final void checkThreshold() {
		// Low memory takes precedence; the usage warning is checked only when lowMemory is false.
		if (memoryInfo.lowMemory) {
			reportError(MonitorCodes.memLowEvent, describe(), memoryInfo.availMem, null);
		} else if (usage > Thresholds.getUsagePercentThreshold()) {
			reportWarning(MonitorCodes.memThresholdEvent, describe(), usage, null);
		}		
	}
	
	@SuppressLint("DefaultLocale") public String describe() {
		return String.format("[memery]total=%s, available=%s, usage=%d, threshold=%s, lowmemery=%b", 
				DecimalFormatUtils.format(memoryInfo.totalMem), 
				DecimalFormatUtils.format(memoryInfo.availMem), 
				usage, 
				DecimalFormatUtils.format(memoryInfo.threshold),
				memoryInfo.lowMemory);
	}
	

}
