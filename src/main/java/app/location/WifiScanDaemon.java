package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * nearby ap information
 *
 */
public class WifiScanDaemon {

    private static final String TAG = "WifiScanDaemon";

    /**
     * Tasks run on the single-thread looper, or on the main looper when that looper is not
     * available.
     */
    private final Handler handler;
    /**
     * This flag is set once and never cleared, so the receiver is registered only once.
     */
    private boolean scanning;

    private static class Holder {
        private static WifiScanDaemon INSTANCE = new WifiScanDaemon();

        static WifiScanDaemon getInstance() {
            return INSTANCE;
        }
    }

    public static WifiScanDaemon getInstance() {
        return Holder.getInstance();
    }

    private WifiScanDaemon() {
        Looper looper = ThreadManager.getInstance().getSingleThreadLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new Handler(looper);
    }

    private final FrequencyLimiter throttle = new FrequencyLimiter(3600000L);//1 hours
    /**
     * Holds at most 5 entries from the latest refresh. getScanResults returns this same list.
     */
    private final List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Requests a scan every 7200000 ms (2 hours). removeCallbacks runs first, so at most one run
     * is pending. Results arrive later through scanResultReceiver.
     */
    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            WifiManager wifiManager = getWifiManager();
            if (wifiManager != null) {
                try {
                    XlogHelper.logDebug(TAG, "startScan ret: " + wifiManager.startScan());
                } catch (Exception e) {
                    XlogHelper.logErrorMessage(TAG, "startScan exception: " + e.getMessage());
                }
            } else {
                XlogHelper.logDebug(TAG, "startScan failed");
            }
            handler.removeCallbacks(this);
            handler.postDelayed(scanTask, 7200000L);
        }
    };

    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success;
            // On API 23 and later, EXTRA_RESULTS_UPDATED set to false means the scan produced no
            // new results, so nothing is read. Older versions lack this extra, so every broadcast
            // is treated as success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                if (success) {
                    handleScanSuccess();
                } else {
                    handleScanFailure();
                }
            } else {
                handleScanSuccess();
            }
        }
    };

    private void handleScanSuccess() {
        XlogHelper.logDebug(TAG, "scanSuccess");
        refreshScanResults(AppGlobal.getContext());
        reportScanResult();
    }

    private void handleScanFailure() {
        XlogHelper.logDebug(TAG, "scanFailure");
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    /**
     * Registers the receiver on the application context and reads the current cached results right
     * away. The first requested scan happens 2 hours later.
     */
    public void start() {
        if (scanning) {
            XlogHelper.logDebug(TAG, "already start, return");
            return;
        }
        Context appContext = AppGlobal.getContext().getApplicationContext();
        if (appContext == null) {
            XlogHelper.logDebug(TAG, "context is null, return");
            return;
        }
        XlogHelper.logDebug(TAG, "start");
        scanning = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        appContext.registerReceiver(scanResultReceiver, filter);
        refreshScanResults(AppGlobal.getContext());
        reportScanResult();
        handler.postDelayed(scanTask, 7200000L);
    }

    private JsonArray buildWifiJson() {
        JsonArray array = new JsonArray();
        for (ScanResult apInfo : scanResults) {
            JsonObject json = new JsonObject();
            json.addProperty("ssid", apInfo.SSID);
            json.addProperty("mac", apInfo.BSSID);
            json.addProperty("rssi", apInfo.level);
            array.add(json);
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, "results: " + array.toString());
        }
        return array;
    }

    private WifiManager getWifiManager() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return null;
        }
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * No report is built or sent while the throttle reports it is throttled.
     */
    private void reportScanResult() {
        if (throttle.isThrottled()) {
            XlogHelper.logDebug(TAG, "burr, return");
            return;
        }

        JsonArray ret = buildWifiJson();
        if (ret.size() == 0) {
            XlogHelper.logDebug(TAG, "wifi list is empty, return");
        }
        XlogHelper.logDebug(TAG, "reportScanResult");
        ChainReporter.newInstance()
                .setAction("face.app.report.wifiscan")
                .setTraceAndSession("wifi_list", ret.toString())
                .reportAsync();
    }

    /**
     * Keeps the first 5 results in the order WifiManager returns them. A null result leaves the
     * previous list unchanged; an empty result clears it.
     */
    private void refreshScanResults(Context context) {
        Context appContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            XlogHelper.logDebug(TAG, "no wifi manager, return");
            return;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            XlogHelper.logDebug(TAG, "no results, return");
            return;
        }
        scanResults.clear();
        for (ScanResult result : results) {
            scanResults.add(result);
            // The size check comes after add, so the list holds exactly 5 at most.
            if (scanResults.size() >= 5) {
                break;
            }
        }
    }
}
