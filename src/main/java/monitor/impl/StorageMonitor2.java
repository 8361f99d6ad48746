/*
 * Measures internal and external storage totals and free space plus the sizes of two log
 * directories. It reports the totals once and the usage percentages on each run, then warns about
 * low space or oversized logs and deletes older log files. collect() fills the fields first, and
 * checkLimits() and cleanLogDir() act on those stored values, so they depend on running after it.
 */
package monitor.impl;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;

import app.feature.DecimalFormatUtils;
import app.feature.MemoryInfo;
import app.log2.LogFacade;
import app.util.FileUtils2;
import monitor.core.MonitorItem;
import monitor.core.MonitorListener;

/**
 * 存储空间监控
 * 监控系统分区大小以及剩余大小，超过阈值需要告警
 * 监控wxpayface和系统的日志目录，超过一定大小需要告警
 */
public class StorageMonitor2 extends MonitorItem {

	/**
	 * Set false during the first collect() so the totals are reported only once per instance.
	 */
	public boolean firstUpdate = true;
	public long internalTotal;
	public long internalAvailable;
	public long externalTotal;
	public long externalAvailable;
	public long logTotal;
	public long systemLogTotal;
	
	public StorageMonitor2(MonitorListener listener) {
		super(listener);
	}
	
	@Override
	public void collect() {
		// internal storage
		internalTotal = MemoryInfo.getInternalTotal();
		internalAvailable = MemoryInfo.getInternalAvailable();	
		
		// external storage
		externalTotal = MemoryInfo.getExternalTotal();
		externalAvailable = MemoryInfo.getExternalAvailable();
		
		// belvelio and system logs
		logTotal = MemoryInfo.getDirSize("/sdcard/belvelio/log"); 		
		systemLogTotal = MemoryInfo.getDirSize(FileUtils2.LOG_REPORT_DIR);
		
		LogFacade.debug("storage-monitor", describe());
		
		if (firstUpdate) {
			firstUpdate = false;
			reportData(MonitorCodes.internalTotalEvent, "internal-total", internalTotal);
			reportData(MonitorCodes.externalTotalEvent, "external-total", externalTotal);
		}
		if (internalTotal > 0 && internalAvailable > 0) {
			// Example: a total of 32,000,000,000 and 8,000,000,000 available give
			// 100*24,000,000,000/32,000,000,000 = 75. A percentage of 0 is skipped without any
			// exception report.
			long percent = (100*(internalTotal-internalAvailable))/internalTotal; 
			if (percent > 0 && percent < 100) {
				reportData(MonitorCodes.internalUsageEvent, "internal-usage", percent);
			}
		}
		if (externalTotal > 0 && externalAvailable > 0) {
			long percent = (100*(externalTotal-externalAvailable))/externalTotal;
			if (percent > 0 && percent < 100) {
				reportData(MonitorCodes.externalUsageEvent, "external-usage", percent);
			}
		}
		checkLimits();
	}
	
	public final void checkLimits() {
		// check available
		if (internalAvailable > 0 && internalAvailable < Thresholds.getStorageLimit()) {
			reportWarning(MonitorCodes.internalLowEvent, describe(), internalAvailable, null);
		}
		if (externalAvailable > 0 && externalAvailable < Thresholds.getStorageLimit()) {
			reportWarning(MonitorCodes.externalLowEvent, describe(), externalAvailable, null);
		}
		// check log sizes
		if (logTotal > Thresholds.getLogSizeLimit()) { 
			reportWarning(MonitorCodes.internalLogFullEvent, describe(), logTotal, null);		
			cleanLogDir("/sdcard/belvelio/log");
		}
		if (systemLogTotal > Thresholds.getLogSizeLimit()) { 
			reportWarning(MonitorCodes.systemLogFullEvent, describe(), systemLogTotal, null);
			cleanLogDir(FileUtils2.LOG_REPORT_DIR);
		}
	}
	
	public String describe() {
		return "[storage]internal total = " + DecimalFormatUtils.format(internalTotal) 
				+ ", internal available = " + DecimalFormatUtils.format(internalAvailable)
				+ ", external total = " + DecimalFormatUtils.format(externalTotal)
				+ ", external available = " + DecimalFormatUtils.format(externalAvailable) 
				+ ", belvelio log total = " + DecimalFormatUtils.format(logTotal)
				+ ", system log total = " + DecimalFormatUtils.format(systemLogTotal);
	}
	
	public final void cleanLogDir(String dirPath) {
		LogFacade.debug("storage-monitor", "cleanLogDirFiles: " + dirPath);
		
		File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }
        
        // Log files whose names contain today's date in yyyyMMdd form are kept unless they exceed
        // 100*1024*1024 = 104,857,600 bytes.
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // listFiles returns only direct children, so subdirectories are not cleaned, and it
        // returns null on an I/O error or when the path is not a directory.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        
        for (File f : files) {
        	// Files of length 0 are skipped and so are never deleted.
        	if (f == null || TextUtils.isEmpty(f.getName()) || f.length() == 0) {
        		continue;
        	}
            String fileName = f.getName();
            long size = f.length();
            LogFacade.debug("storage-monitor", "file: " + fileName + ", len = " + size);
            if ((fileName.endsWith(".xlog") || fileName.endsWith(".log"))
            		&& (!fileName.contains(today) || size > 100*1024*1024)) {
            	// A failed delete is only logged; the file stays and is checked again the next
            	// time the limit is exceeded.
            	boolean ret = f.delete();
            	LogFacade.debug("storage-monitor", "delete log file: " + f.getName() + ", ret = " + ret);
            }
        }
		
	}
	
}
