package app.location;

import android.content.Context;
import android.os.Bundle;

import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.map.geolocation.sapp.TencentPoi;
import com.tencent.wxpayface.service.LocationMode;

import app.device.control.NetworkMonitor;
import app.device.util.ThreadManager;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton that tries the SDK first and falls back to IP location when the SDK fails to start or
 * gives no fix within 5 minutes.
 */
public class LocationService implements LocationProcessor.Callback2, NetworkMonitor.NetworkChangedListener {

    private static final String TAG = "TencentLocationService";

    /**
     * This counter is never reset, so heartbeat-driven starts happen at most 3 times per process.
     */
    private int retryCount;

    /**
     * The instance is created when Holder is first used, and class initialization makes that
     * creation thread-safe.
     */
    private static class Holder {
        private static LocationService INSTANCE = new LocationService();

        static LocationService getInstance() {
            return INSTANCE;
        }
    }

    private final Set<LocationListener> listeners = new HashSet<>();
    private final LocationProcessor ipProcessor;
    private final LocationProcessor sdkProcessor;
    private LocationResult sdkLocation;
    private LocationResult ipLocation;
    private ReportData reportInfo;

    /**
     * Posted 300000 ms after a successful SDK start. Any onSuccess removes it before it runs.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logErrorMessage(TAG, "sdk location timeout, try ip location");
            ThreadManager.getInstance().removeTaskOnSingleThread(timeoutTask);
            fallbackToIpLocation();
        }
    };

    public static LocationService getInstance() {
        return Holder.getInstance();
    }

    public String getLocationState() {
        return "locationProvider=" + WxLocationUtils.getLocationProvider() + ","
                + "locationEnable=" + WxLocationUtils.isLocationEnabled() + ","
                + "deniedPermissionList=" + WxLocationUtils.getDeniedPermissions() + ","
                + "netState=" + NetworkMonitor.getInstance().queryNetworkState() + ","
                + "wifiEnabled=" + WxLocationUtils.isWifiEnabled() + ","
                + "wifiScanAlwaysAvailable=" + WxLocationUtils.isWifiScanAlwaysEnabled() + ","
                + "bleScanAlwaysAvailable=" + WxLocationUtils.isBleScanAlwaysEnabled();
    }

    public ReportData getReportInfo() {
        return reportInfo;
    }

    /**
     * Listeners are called while the lock is held. Because listeners is a HashSet, a listener
     * added twice is notified once.
     */
    private void notifyListeners() {
        synchronized (listeners) {
            for (LocationListener listener : listeners) {
                listener.onLocationReady();
            }
        }
    }

    /**
     * While the cached IP result is still valid, no new IP request is made.
     */
    private void fallbackToIpLocation() {
        if (ipLocation == null || !ipLocation.isValid()) {
            ipProcessor.start();
        } else {
            XlogHelper.logDebug(TAG, "Ip Location is still valid, return! ret = " + ipLocation);
        }
    }

    /**
     * Building the service also starts the wifi scan daemon, so the first getInstance() call
     * begins wifi scanning.
     */
    private LocationService() {
        sdkProcessor = new SdkLocationProcessor();
        sdkProcessor.setListener(this);
        ipProcessor = new IpLocationProcessor();
        ipProcessor.setListener(this);
        WifiScanDaemon.getInstance().start();
    }

    public void addListener(LocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Every accepted call counts toward the limit of 3, whether or not the location attempt
     * succeeds. The actual start runs on the normal thread.
     */
    public void startLocationByHeartBeat(final Context context) {
        XlogHelper.logInfo(TAG,"startLocationByHeartBeat, retry times = " + retryCount);
        if (retryCount >= 3) {
            return;
        }

        retryCount++;
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                startLocation(context);
            }
        });
    }

    /**
     * While the cached SDK result is valid, this returns without restarting anything. Otherwise it
     * reports the environment and starts the SDK. A failed start falls back to IP immediately; a
     * successful start arms the timeout.
     */
    public void startLocation(Context context) {
        if (sdkLocation != null && sdkLocation.isValid()) {
            XlogHelper.logDebug(TAG, "Location is still valid, return! ret = " + sdkLocation);
            return;
        }
        String info = getLocationState();
        ChainReporter.newInstance().setFullInfo("location.request", "", 0, 0, info, 0L, "face_run").reportAsync();
        XlogHelper.logInfo(TAG, ">>>>>>>>startLocation: " + info);
        if (!sdkProcessor.start()) {
            XlogHelper.logDebug(TAG, "SdkLocation start error, try ip location");
            fallbackToIpLocation();
        } else {
            XlogHelper.logDebug(TAG, "SdkLocation start success, wait for timeout");
            // This 300000 ms delay matches the 5-minute give-up time in
            // SdkLocationProcessor.onLocationChanged.
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(timeoutTask, 300000L);
        }
    }

    public TencentLocation getSdkLocation() {
        return sdkLocation != null ? sdkLocation.getLocation() : null;
    }

    /**
     * Latitude is stored as osVersion and longitude as brand. hasOsAndBrand decides whether this
     * data replaces reportInfo; if it returns false, the previous reportInfo is kept.
     */
    private void saveReportInfo(LocationMode mode, TencentLocation location) {
        if (null == location) {
            return;
        }
        List<TencentPoi> poiList = location.getPoiList();
        TencentPoi tencentPoi = null;
        // Only the first POI is kept; a null or empty list leaves the network field as "".
        if (poiList != null && poiList.size() > 0) {
            tencentPoi = poiList.get(0);
        }
        ReportData data = new ReportData();
        data.setTradeNo(mode.toString());
        data.setSdkVersion(String.valueOf(location.getAccuracy()));
        data.setDeviceId(location.getAddress());
        // getAreaStat can be null; mapping null to 0 avoids a NullPointerException when unboxing.
        data.setErrorCode(location.getAreaStat() == null ? 0 : location.getAreaStat());
        data.setAppName(location.getCity());
        data.setAppVersion(location.getDistrict());
        data.setPlatform(location.getGPSRssi());
        data.setOsVersion(String.valueOf(location.getLatitude()));
        data.setBrand(String.valueOf(location.getLongitude()));
        data.setModel(location.getName());
        data.setChannel(location.getNation());
        data.setNetwork(tencentPoi != null ? tencentPoi.toString() : "");
        data.setLanguage(location.getProvider());
        data.setTimezone(location.getProvince());
        data.setScreenSize(location.getStreet());
        data.setCarrier(location.getStreetNo());
        data.setLocale(location.getTown());
        data.setRegion(location.getVillage());
        data.setRetryCount(location.isMockGps());
        if (data.hasOsAndBrand()) {
            reportInfo = data;
        }
        XlogHelper.logDebug(TAG, "saveLocation2ReportInfo success");
    }

    public TencentLocation getIpLocation() {
        return ipLocation != null ? ipLocation.getLocation() : null;
    }

    @Override
    public void onNetworkStateChanged(int state) {
    }

    /**
     * A null result or location is ignored: the cache is not updated, the timeout stays pending,
     * and listeners are not notified.
     */
    @Override
    public void onSuccess(LocationMode mode, LocationResult result, long elapsed) {
        XlogHelper.logInfo(TAG, "onLocationSuccess: mode=" + mode + ", location=" + result + ", cost= " + elapsed);
        TencentLocation location = result != null ? result.getLocation() : null;
        if (location != null) {
            if (mode == LocationMode.SDK) {
                sdkLocation = result;
            } else if (mode == LocationMode.IP) {
                ipLocation = result;
            }
            saveReportInfo(mode, location);
            String info = parseLocationInfo(mode, location);
            ChainReporter.newInstance()
                    .setAction(mode == LocationMode.SDK ? "location.sdk.success" : "location.api.success")
                    .setAppSession(info)
                    .setTimestamp(elapsed)
                    .setTraceAndSession("location_env", getLocationState())
                    .reportAsync();
            // A success from either mode cancels the timeout, so an IP success also stops a
            // pending IP fallback.
            ThreadManager.getInstance().removeTaskOnSingleThread(timeoutTask);
            notifyListeners();
        }
    }

    /**
     * Failures are only reported here. Fallback to IP happens only through a failed start or the
     * timeout.
     */
    @Override
    public void onFailure(LocationMode mode, int bsErrorCode, int innerCode, String failInfo, long elapsed) {
        XlogHelper.logDebug(TAG, "onLocationFail: mode=" + mode + ", err=" + failInfo + ", cost=" + elapsed);
        ChainReporter.newInstance()
                .setAction(mode == LocationMode.SDK ? "location.sdk.fail" : "location.api.fail")
                .setBsErrorCode(bsErrorCode)
                .setErrorCode(innerCode)
                .setAppSession(failInfo)
                .setTimestamp(elapsed)
                .setTraceAndSession("location_env", getLocationState())
                .setInfoPair("denied_permission", WxLocationUtils.getDeniedPermissions().toString())
                .setErrorMsgAndCost("location_enabled", WxLocationUtils.isLocationEnabled() ? 1L : 0L)
                .reportAsync();
    }


    /**
     * Builds a human-readable summary for the success report. Extra is added only for IP mode.
     */
    private String parseLocationInfo(LocationMode mode, TencentLocation location) {
        StringBuilder sb = new StringBuilder();
        if (location != null) {
            sb.append("定位模式=").append(mode.toString());
            sb.append("(纬度=").append(location.getLatitude());
            sb.append(",经度=").append(location.getLongitude());
            sb.append(",精度=").append(location.getAccuracy()).append("), ");
            sb.append("来源=").append(location.getProvider());
            sb.append(", 地址=").append(location.getAddress());
            sb.append(", 省=").append(location.getProvince());
            sb.append(", 市=").append(location.getCity());
            sb.append(", 区=").append(location.getDistrict());
            sb.append(", 街地址=").append(location.getStreet());
            sb.append(", 号码=").append(location.getStreetNo());
            sb.append(", 街道=").append(location.getTown());
            sb.append(", POI=").append(location.getPoiList());
            Bundle extra = location.getExtra();
            if (mode == LocationMode.IP && extra != null) {
                sb.append(",Extra=").append(extra);
            }
        }
        XlogHelper.logDebug(TAG, "parseLocationInfo2Str success");
        return sb.toString();
    }

    /** Notified whenever a location has been obtained. */
    public interface LocationListener {
        void onLocationReady();
    }
}
