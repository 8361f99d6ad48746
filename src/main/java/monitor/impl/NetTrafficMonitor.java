/*
 * Reports the device-wide bytes received and sent since the previous collect() call, using
 * TrafficStats counters that run since boot.
 */
package monitor.impl;

import android.net.TrafficStats;

import app.feature.DecimalFormatUtils;
import app.log2.LogFacade;
import monitor.core.MonitorItem;
import monitor.core.MonitorListener;

public class NetTrafficMonitor extends MonitorItem {

	public boolean firstUpdate = true;
	public long lastRx;
	public long lastTx;
	public long rxDelta;
	public long txDelta;
	
	public NetTrafficMonitor(MonitorListener listener) {
		super(listener); 
	}

	@Override
	public void collect() {				
		long rx = TrafficStats.getTotalRxBytes();
		long tx = TrafficStats.getTotalTxBytes();
		
		// 	skip first update
		if (!firstUpdate) {
	 		// Example: lastRx 10,000 and rx 25,000 give rxDelta 15,000; when MonitorCenter drives
	 		// the calls, this covers one hour.
	 		rxDelta = rx - lastRx;
			txDelta = tx - lastTx;
			LogFacade.debug("net-traffic-monitor", describe());
			
				reportData(MonitorCodes.netRxEvent, "net-traffic-rx", rxDelta);
				reportData(MonitorCodes.netTxEvent, "net-traffic-tx", txDelta);
		} else {
			LogFacade.debug("net-traffic-monitor", "[net_traffic]skip first update");
		}
		
		// The first call only stores the baseline, so two calls are needed before anything is
		// reported.
		firstUpdate = false;
		lastRx = rx;
		lastTx = tx;
	}

	public String describe() {
		return "[net_traffic]rx = " + DecimalFormatUtils.format(rxDelta) + ", tx = " + DecimalFormatUtils.format(txDelta);
	}
	
	
}
