package app.location;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.map.geolocation.sapp.TencentLocationListener;
import com.tencent.map.geolocation.sapp.TencentLocationManager;
import com.tencent.map.geolocation.sapp.TencentLocationRequest;
import com.tencent.map.geolocation.sapp.internal.LocationLogCallback;
import com.tencent.map.geolocation.sapp.internal.TencentExtraKeys;
import com.tencent.wxpayface.service.LocationMode;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device2.LocationSettingsOpener;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

/**
 * Location source backed by the location SDK. It also receives the SDK's internal log lines, so
 * they go through the app log and can trigger a one-time wifi-scan failure report.
 */
public class SdkLocationProcessor extends LocationProcessor implements TencentLocationListener, LocationLogCallback {

    private static final String TAG = "SdkLocationProcessor";

    private TencentLocationManager locationManager;
    private String sdkVersion;
    /**
     * Integer.MIN_VALUE means no status has been seen yet, so the first status received counts as
     * a change and is reported.
     */
    private int lastStatus = Integer.MIN_VALUE;
    /**
     * This flag only gates checkLocationSettings and is never reset, so the settings are checked
     * once per instance, on the first onStart.
     */
    private boolean started = false;
    /**
     * This flag is never reset, so the wifi scan failure is reported at most once per instance.
     */
    private boolean wifiScanFailReported = false;

    public SdkLocationProcessor() {
        super(LocationMode.SDK);
        // If setup fails, the error is logged and the processor is still built; SDK log lines are
        // then not forwarded.
        try {
            TencentExtraKeys.setContext(AppGlobal.getContext());
            TencentExtraKeys.setTencentLogCallback(this);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "TencentExtraKeys exception", e);
        }
    }

    /**
     * A fix counts as usable only when it has a non-empty province; coordinates alone are not
     * enough.
     */
    private boolean isValidLocation(TencentLocation tencentLocation) {
        return tencentLocation != null && !TextUtils.isEmpty(tencentLocation.getProvince());
    }

    @Override
    public boolean onStart() {
        XlogHelper.logDebug(TAG, "onStartLocation");
        if (!started) {
            started = true;
            checkLocationSettings();
        }
        // Every call registers this listener again. A return code of 0 means success. Any other
        // code goes to notifyFailure and makes onStart return false, so the caller can fall back.
        try {
            locationManager = TencentLocationManager.getInstance(AppGlobal.getContext());
            sdkVersion = locationManager.getVersion();
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setRequestLevel(4);
            // Updates arrive every 30 seconds until stop() removes them.
            request.setInterval(30000L);
            request.setQQ(DeviceUtils.getSerialNumber());
            int errorCode = locationManager.requestLocationUpdates(request, this);
            String info = "requestLocationUpdates: errorCode=" + errorCode + ",sdkVersion=" + sdkVersion;
            XlogHelper.logDebug(TAG, info);
            if (errorCode != 0) {
                notifyFailure(271378724, errorCode, info);
            }
            return errorCode == 0;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "onStartLocation exception", e);
            ChainReporter.newInstance().setFullInfo("location.start.exception", "", 0, 2, e.getMessage(),
                    getElapsedSinceStart(), "face_error").reportAsync();
            return false;
        }
    }

    @Override
    public boolean onStop() {
        XlogHelper.logDebug(TAG, "onStopLocation");
        try {
            if (locationManager != null) {
                XlogHelper.logInfo(TAG, "removeUpdates");
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "onStopLocation exception" + e.getMessage());
        }
        // This returns true even when removeUpdates threw.
        return true;
    }

    /**
     * Opens the location settings if location is disabled, and turns on always-available wifi and
     * BLE scanning. Each result is re-read and logged. Nothing here can make onStart fail.
     */
    private void checkLocationSettings() {
        XlogHelper.logDebug(TAG, "isLocationEnable: " + WxLocationUtils.isLocationEnabled());
        if (!WxLocationUtils.isLocationEnabled()) {
            try {
                LocationSettingsOpener.openLocationSettings(AppGlobal.getContext());
            } catch (Exception e) {
                XlogHelper.logErrorTrace(TAG, "open LocationSettings exception", e);
            }
            XlogHelper.logDebug(TAG, "open LocationSettings result: " + WxLocationUtils.isLocationEnabled());
        }

        XlogHelper.logDebug(TAG, "isWifiScanAlwaysAvailable: " + WxLocationUtils.isWifiScanAlwaysEnabled());
        if (!WxLocationUtils.isWifiScanAlwaysEnabled()) {
            WxLocationUtils.setWifiScanAlwaysEnabled(true);
            XlogHelper.logDebug(TAG, "set WifiScanAlwaysAvailable result: " + WxLocationUtils.isWifiScanAlwaysEnabled());
        }

        XlogHelper.logDebug(TAG, "isBleScanAlwaysAvailable: " + WxLocationUtils.isBleScanAlwaysEnabled());
        if (!WxLocationUtils.isBleScanAlwaysEnabled()) {
            WxLocationUtils.setBleScanAlwaysEnabled(true);
            XlogHelper.logDebug(TAG, "set BleScanAlwaysAvailable result: " + WxLocationUtils.isBleScanAlwaysEnabled());
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        String info = "onLocationChanged: error=" + error + ",reason=" + reason + ",sdkVersion=" + sdkVersion;
        XlogHelper.logInfo(TAG, info);
        try {
            // The first valid fix reports success and stops updates, so each start yields one
            // success at most.
            if (error == 0 && isValidLocation(tencentLocation)) {
                notifySuccess(new LocationResult(LocationMode.SDK, tencentLocation));
                stop();
            } else {
                // Rejected fixes are ignored until more than 300000 ms (5 minutes) have passed
                // since start. After that the processor gives up with a failure and stops.
                if (getElapsedSinceStart() > 300000L) {
                    notifyFailure(271378725, error, info);
                    stop();
                }
                // A fix with error 0 but no province is still reported in full as JSON, which
                // shows why it was rejected.
                if (error == 0 && tencentLocation != null) {
                    JsonElement json = WxLocationUtils.locationToJson(tencentLocation);
                    ChainReporter.newInstance().setFullInfo("location.success.tip", "", 0, 0, json.toString(),
                            getElapsedSinceStart(), "face_run").reportAsync();
                }
            }
        } catch (Exception e) {
            // Parse exceptions report failure immediately, whatever the elapsed time, and do not
            // call stop().
            XlogHelper.logErrorTrace(TAG, "onLocationChanged exception", e);
            notifyFailure(271378725, 1, "parse exception");
        }
    }

    @Override
    public void onLog(int type, String tag, String message, Throwable e) {
        switch (type) {
            case Log.INFO:
                XlogHelper.logInfo(tag, message);
                break;
            case Log.ERROR:
                XlogHelper.logError(tag, message, e);
                break;
            case Log.WARN:
                XlogHelper.logWarnMessage(tag, message);
                break;
            case Log.DEBUG:
                // DEBUG lines are forwarded only while running; INFO, WARN and ERROR lines always
                // are. Other types are dropped.
                if (isRunning()) {
                    XlogHelper.logDebug(tag, message);
                    // Detection depends on the SDK's exact log wording; if that text changes, this
                    // report no longer fires.
                    if (!wifiScanFailReported
                            && message.contains("schedule scan")
                            && message.contains("success:false")) {
                        XlogHelper.logDebug(TAG, "report wifi scan failed");
                        ChainReporter.newInstance()
                                .setFullInfo("location.wifi.scan.fail", "", 0, 2, message, 0L, "face_run")
                                .reportAsync();
                        wifiScanFailReported = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {
        String info = "onStatusUpdate: name=" + provider + ",status=" + status + ",desc=" + desc + ",sdkVersion=" + sdkVersion;
        XlogHelper.logInfo(TAG, "onStatusUpdate: " + info);
        // statuses -1, 0, 2 and 5 are reported with an error code
        boolean success = status != -1
                && status != 0
                && status != 2
                && status != 5;
        // Only changes are reported, so repeated identical statuses send nothing. The error code
        // is set only for the failing statuses listed above.
        if (lastStatus != status) {
            ChainReporter.newInstance()
                    .setFullInfo("location.status.change", "", !success ? 271378728 : 0, status,
                            info, getElapsedSinceStart(), "face_run")
                    .reportAsync();
            lastStatus = status;
        }
    }
}
