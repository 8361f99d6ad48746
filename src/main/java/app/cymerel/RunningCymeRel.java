/*
 * Gathers a snapshot of the device's running state and hands it to BaseReporter as a Gson
 * JsonObject on a short interval. It records identity, screen, POS, network, cellular and Wi-Fi
 * signal, nearby Wi-Fi scans, location, VPN, memory and storage. buildReportData delegates to
 * buildEnvInfo, which calls getMobileDbm, getMobileAsu and isWifiConnected while filling fields.
 * The success and failure callbacks each send a ChainReporter event under the same action.
 */
package app.cymerel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;

import com.google.gson.JsonObject;

import app.device.control.NetworkMonitor;
import app.device.control.PosMonitor;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.util.ApkUtils;
import app.device2.EnvStorageUtils;
import app.device2.MemoryUtils;
import app.device2.ScreenUtils;
import app.location.LocationService;
import app.location.ReportData;
import app.location.WifiScanDaemon;
import app.report3.ChainReporter;
import app.util.id.IdGenerator;

import d.d.v.log.XlogHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 上报运行环境
 */
public class RunningCymeRel extends BaseReporter {

    public static final String TAG = "[Env]RunningInfoReport";

    public RunningCymeRel() {
        // Uses the short reporting interval; "BelveLioReportMutableInfo" is passed to the base
        // reporter as this report's name.
        super(TAG, "BelveLioReportMutableInfo", ReportIntervals.SHORT_INTERVAL);
    }

    //上报失败
    @Override
    public void onReportError(int errorCode, String errorMsg) {
        // The failure event carries the base reporter's error code, and the error message is
        // placed into the app-session slot.
        final ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.running");
        reporter.setErrorCode(errorCode);
        reporter.setAppSession(errorMsg);
        reporter.reportAsync();
    }

    //构建环境info数据
    @Override
    public JsonObject buildReportData() {
        return buildEnvInfo();
    }
    //上报成功
    @Override
    public void onReportSuccess() {
        // Same action as the failure path but with no error code set, so the two outcomes differ
        // only by that field.
        final ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.running");
        reporter.reportAsync();
    }

    /**
     * Reads the ASU level of the current cellular signal, or 99 when NetworkMonitor has no
     * SignalStrength. On Q and later it uses the first CellSignalStrength in the list. When that
     * list is empty or the platform is older, it falls through to the reflective call below.
     */
    public final int getMobileAsu() {
        SignalStrength signalStrength = NetworkMonitor.getInstance().getSignalStrength();
        if (signalStrength == null) {
            return 99;
        }
        int asu = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> strengthList = signalStrength.getCellSignalStrengths();
            if (strengthList != null && strengthList.size() > 0) {
                asu = strengthList.get(0).getAsuLevel();
                return asu;
            }
        }
        // getAsuLevel is looked up by reflection rather than called directly, so a failed lookup
        // or invocation lands in the catch instead of stopping the report.
        try {
            final Method method = SignalStrength.class.getMethod("getAsuLevel");
            method.setAccessible(true);
            asu = (Integer) method.invoke(signalStrength);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getMobileAsu exception", e);
            // The fallback is the GSM signal strength, so the returned value may come from a
            // different scale than the other paths.
            asu = signalStrength.getGsmSignalStrength();
        }
        return asu;
    }

    /**
     * Same lookup order as getMobileAsu, but it returns 0 when there is no SignalStrength. If
     * reflection fails, dbm keeps its initial 0, because there is no GSM fallback here.
     */
    public final int getMobileDbm() {
        SignalStrength signalStrength = NetworkMonitor.getInstance().getSignalStrength();
        if (signalStrength == null) {
            return 0;
        }
        int dbm = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<CellSignalStrength> strengthList = signalStrength.getCellSignalStrengths();
            if (strengthList != null && strengthList.size() > 0) {
                dbm = strengthList.get(0).getDbm();
                return dbm;
            }
        }
        try {
            final Method method = SignalStrength.class.getMethod("getDbm");
            method.setAccessible(true);
            dbm = (Integer) method.invoke(signalStrength);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getMobileDbm exception", e);
        }
        return dbm;
    }

    /**
     * Builds the report field by field inside one try block. If any step throws, the remaining
     * fields are skipped and the partly filled object is still returned, so callers can get a
     * report missing its later keys.
     */
    public final JsonObject buildEnvInfo() {
        JsonObject info = new JsonObject();
        try {
            info.addProperty("env_id", IdGenerator.generateOrderId());
            info.addProperty("os", "ANDROID");
            info.addProperty("device_sn", StringUtils.nullToEmpty(DeviceUtils.getSerialNumber()));
            info.addProperty("scene", String.valueOf(SdkFlavor.getSdkId()));
            info.addProperty("version", StringUtils.nullToEmpty(ApkUtils.getCurrentVersionName()));
            info.addProperty("screen_count", ScreenUtils.getPhyScreenCount(AppGlobal.getContext()));
            info.addProperty("pos_state", PosMonitor.getInstance().getPosState());
            // network
            info.addProperty("net_state", NetworkMonitor.getInstance().queryNetworkState());
            info.addProperty("net_type", NetworkMonitor.getInstance().getNetworkType());
            if (NetworkMonitor.getInstance().isMobileNetwork()) {
                // Signal values get +200 so that negative dBm readings become positive numbers,
                // for example -85 dBm gives 115. When getMobileDbm returns its 0 default, this
                // writes 200.
                info.addProperty("mobile_sig", getMobileDbm() + 200);
                info.addProperty("mobile_asu", getMobileAsu());
                info.addProperty("mobile_operator", NetworkMonitor.getInstance().getNetworkOperator());
            }
            // wifi connected
            final WifiInfo wifiInfo = NetworkMonitor.getInstance().getConnectedWifiInfo();
            // Wi-Fi fields need both a WifiInfo object and a connected Wi-Fi network from
            // ConnectivityManager. The quote replace strips the double quotes Android can wrap
            // around an SSID.
            if (wifiInfo != null) {
                if (isWifiConnected()) {
                    info.addProperty("wifi_ssid", StringUtils.nullToEmpty(wifiInfo.getSSID()).replace("\"", ""));
                    info.addProperty("wifi_bssid", StringUtils.nullToEmpty(wifiInfo.getBSSID()));
                    info.addProperty("wifi_sig", wifiInfo.getRssi() + 200);
                }
            }
            // wifi scan
            final List<ScanResult> scanResults = WifiScanDaemon.getInstance().getScanResults();
            // Iterates over a copy of the daemon's list rather than the list itself. A null list
            // makes this constructor throw, which ends the build through the outer catch.
            final List<ScanResult> dumpList = new ArrayList<>(scanResults);
            for (int i = 0; i < dumpList.size(); i++) {
                final ScanResult result = dumpList.get(i);
                if (result != null) {
                    // Keys are numbered from 1 by list position, and null entries are skipped
                    // without renumbering. For a scan of [A, null, C], only the suffixes 1 and 3
                    // are written.
                    info.addProperty("scan_ssid" + (i + 1), result.SSID);
                    info.addProperty("scan_bssid" + (i + 1), result.BSSID);
                    info.addProperty("scan_sig" + (i + 1), result.level + 200);
                }
            }
            // location
            final ReportData reportData = LocationService.getInstance().getReportInfo();
            // Each location field falls back to an empty string when its getter returns null, and
            // all three are omitted when there is no ReportData.
            if (reportData != null) {
                info.addProperty("longitude", StringUtils.nullToEmpty(reportData.getBrand()));
                info.addProperty("latitude", StringUtils.nullToEmpty(reportData.getOsVersion()));
                info.addProperty("location_type", StringUtils.nullToEmpty(reportData.getTradeNo()));
            }
            // vpn connected(code)
            info.addProperty("is_vpn", NetworkMonitor.getInstance().isVpnConnected() ? 1 : 2);
            //MemoryUtils
            info.addProperty("mem_remain",MemoryUtils.getAvailableMemory(AppGlobal.getContext()));
            info.addProperty("storage_internal_remain",EnvStorageUtils.getDataAvailableBytes());
            info.addProperty("storage_external_remain",EnvStorageUtils.getExternalAvailableBytes());
            XlogHelper.logDebug(TAG, "getRunningEnvInfo success");
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getRunningEnvInfo exception:", e);
        }
        return info;
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi NetworkInfo. It returns false when that is null, not
     * connected, or when any exception occurs, such as a null context or service.
     */
    public final boolean isWifiConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppGlobal.getContext().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected();
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "isWifiConnected exception: " + e.getMessage());
        }
        return false;
    }
}
