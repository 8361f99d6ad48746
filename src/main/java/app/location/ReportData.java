package app.location;

import android.text.TextUtils;

/**
 * The last location fix as the environment reports read it (LocationService.saveReportInfo):
 * each field holds the location value named in its comment.
 */
public class ReportData {

    /** location type (mode) */
    private String tradeNo = "";
    /** accuracy */
    private String sdkVersion = "";
    /** address */
    private String deviceId = "";
    /** area stat */
    private int errorCode;
    /** city */
    private String appName = "";
    /** district */
    private String appVersion = "";
    /** GPS rssi */
    private int platform;
    /** latitude */
    private String osVersion = "";
    /** longitude */
    private String brand = "";
    /** name */
    private String model = "";
    /** nation */
    private String channel = "";
    /** first POI */
    private String network = "";
    /** provider */
    private String language = "";
    /** province */
    private String timezone = "";
    /** street */
    private String screenSize = "";
    /** street number */
    private String carrier = "";
    /** town */
    private String locale = "";
    /** village */
    private String region = "";
    /** mock GPS flag */
    private int retryCount;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** True when both latitude (osVersion) and longitude (brand) are set. */
    public boolean hasOsAndBrand() {
        return !TextUtils.isEmpty(osVersion) && !TextUtils.isEmpty(brand);
    }
}
