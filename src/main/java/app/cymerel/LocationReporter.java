package app.cymerel;

import com.google.gson.JsonObject;

import app.device.control.NetworkMonitor;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.util.ApkUtils;
import app.location.LocationService;
import app.location.ReportData;
import app.location.WxLocationUtils;
import app.report3.ChainReporter;
import app.util.id.IdGenerator;
import d.d.v.log.XlogHelper;

public class LocationReporter extends BaseReporter {
    public LocationReporter() {
        super("[Env]LocationReport", "BelveLioReportGeoInfo", ReportIntervals.LONG_INTERVAL);
    }

    @Override
    public void report() {
        if (LocationService.getInstance().getReportInfo() != null) {
            super.report();
        }
    }

    @Override
    public JsonObject buildReportData() {
        return getLocationInfo();
    }

    @Override
    public void onReportSuccess() {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.location");
        reporter.reportAsync();
    }

    @Override
    public void onReportError(int errCode, String msg) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.location");
        reporter.setErrorCode(errCode);
        reporter.setAppSession(msg);
        reporter.reportAsync();
    }

    /**
     * Checks for null again because the data is fetched a second time and may have been cleared
     * since report() looked. In that case an empty object is returned.
     */
    public final JsonObject getLocationInfo() {
        XlogHelper.logInfo("[Env]LocationReport", "getLocationInfo");
        JsonObject deviceInfo = new JsonObject();
        // One try covers every field. A failing getter, such as a null from
        // getDeniedPermissions(), leaves only the fields added before it.
        try {
            ReportData locData = LocationService.getInstance().getReportInfo();
            if (locData == null) {
                return deviceInfo;
            }
            deviceInfo.addProperty("env_id", IdGenerator.generateOrderId());
            deviceInfo.addProperty("type", locData.getTradeNo());
            deviceInfo.addProperty("device_sn", DeviceUtils.getSerialNumber());
            deviceInfo.addProperty("accuracy", locData.getSdkVersion());
            deviceInfo.addProperty("address", locData.getDeviceId());
            deviceInfo.addProperty("area_stat", Integer.valueOf(locData.getErrorCode()));
            deviceInfo.addProperty("city", locData.getAppName());
            deviceInfo.addProperty("district", locData.getAppVersion());
            deviceInfo.addProperty("gps_rssi", Integer.valueOf(locData.getPlatform()));
            deviceInfo.addProperty("latitude", locData.getOsVersion());
            deviceInfo.addProperty("longitude", locData.getBrand());
            deviceInfo.addProperty("name", locData.getModel());
            deviceInfo.addProperty("nation", locData.getChannel());
            deviceInfo.addProperty("poi_list", locData.getNetwork());
            deviceInfo.addProperty("provider", locData.getLanguage());
            deviceInfo.addProperty("province", locData.getTimezone());
            deviceInfo.addProperty("street", locData.getScreenSize());
            deviceInfo.addProperty("street_no", locData.getCarrier());
            deviceInfo.addProperty("town", locData.getLocale());
            deviceInfo.addProperty("village", locData.getRegion());
            deviceInfo.addProperty("mock_gps", Integer.valueOf(locData.getRetryCount()));
            deviceInfo.addProperty("mock_gps", Integer.valueOf(locData.getRetryCount()));
            deviceInfo.addProperty("version", ApkUtils.getCurrentVersionName());
            deviceInfo.addProperty("app_scene", Integer.valueOf(SdkFlavor.getSdkId()));
            deviceInfo.addProperty("sys_switch", Integer.valueOf(WxLocationUtils.isLocationEnabled() ? 1 : 2));
            deviceInfo.addProperty("sys_provider", WxLocationUtils.getLocationProvider());
            deviceInfo.addProperty("denied_perm", WxLocationUtils.getDeniedPermissions().toString());
            deviceInfo.addProperty("net_type", Integer.valueOf(NetworkMonitor.getInstance().getRawNetworkState()));
            deviceInfo.addProperty("net_operator", NetworkMonitor.getInstance().getSimOperator());
            deviceInfo.addProperty("is_vpn", Integer.valueOf(NetworkMonitor.getInstance().isVpnConnected() ? 1 : 2));
            deviceInfo.addProperty("os", "ANDROID");
            XlogHelper.logInfo("[Env]LocationReport", "getLocationInfo success");
        } catch (Exception e1) {
            XlogHelper.logErrorTrace("[Env]LocationReport", "getHardwareInfo exception", e1);
        }
        return deviceInfo;
    }
}
