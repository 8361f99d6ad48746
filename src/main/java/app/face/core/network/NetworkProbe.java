package app.face.core.network;

import app.device.control.NetworkMonitor;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

/**
 * Periodic network check of the runtime watchdog: reads the current network state and hands it to
 * the chain reports, so they carry the state of now even when no change broadcast came.
 */
public class NetworkProbe {

    private static final String TAG = "NetworkProbe";

    public static void probe() {
        int state = NetworkMonitor.getInstance().queryNetworkState();
        XlogHelper.logInfo(TAG, "probe network state: " + state);
        ChainReporter.setNetworkType(state);
    }
}
