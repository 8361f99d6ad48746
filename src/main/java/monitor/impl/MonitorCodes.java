/*
 * Event codes grouped by hundreds: 2xx memory, 3xx network traffic, 4xx storage; within the memory
 * and storage groups, codes from x11 upward mark threshold or low-space alerts.
 */
package monitor.impl;

public class MonitorCodes {
	public static int memTotalEvent = 201;
	public static int memUsageEvent = 202;
	public static int memThresholdEvent = 211;
	public static int memLowEvent = 221;
	
	public static int netRxEvent = 301;
	public static int netTxEvent = 302;
	
	public static int internalTotalEvent = 401;
	public static int externalTotalEvent = 402;
	public static int internalUsageEvent = 403;
	public static int externalUsageEvent = 404;
	public static int internalLowEvent = 411;
	public static int externalLowEvent = 412;
	public static int internalLogFullEvent = 413;
	public static int systemLogFullEvent = 414;
}
