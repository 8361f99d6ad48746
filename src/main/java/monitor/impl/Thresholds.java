/*
 * Default limits that the monitors read through getters: 80 percent memory usage, 314,572,800-byte
 * log directories and 1,073,741,824 bytes of free storage.
 */
package monitor.impl;

public class Thresholds {
	
	public static double usagePercentThreshold = 80;
	public static double logSizeLimit = 300*1024*1024;
	public static double storageLimit = 1024*1024*1024;
	
	public static double getStorageLimit() {
		return storageLimit;
	}

	public static double getUsagePercentThreshold() {
		return usagePercentThreshold;
	}
	
	public static double getLogSizeLimit() {
		return logSizeLimit;
	}

}
