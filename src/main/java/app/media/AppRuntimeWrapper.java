/*
 * Gathers device, network, camera, location and signing facts and turns them into JSON strings, a
 * protobuf RiskControl message, display text and event reports. A lazily created singleton holds
 * the shared state. initParams fills networkState, isVpn and bssids, and setHookData fills
 * hookData. The builders that read these fields see whatever they hold at call time, so a builder
 * called before those methods sends the defaults. Camera names, location, IP address and
 * signatures are fetched afresh from their sources on each build. Events go out through
 * ChainReporter or StatisticReporter, and reportDeviceEnv runs its checks on a worker thread.
 */
package app.media;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.mm.sdk.normsg.util.WeChatProbeException;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import core.security.DeviceConfig;
import face.engine.FaceEngine;
import app.channel.ChannelUtils;
import app.camera2.CameraController;
import app.camera.model.CameraSupportInfo;
import camera.model.CameraModeConfig;
import app.config.CameraConfigModel;
import app.config.PSensorConfigModel;
import app.feature.FeatureSwitch;
import torrovex.config.TorroVexConfigs;
import app.location.LocationService;
import d.d.v.log.XlogHelper;
import app.device.control.NetworkMonitor;
import app.proxy.AppModuleProxy;
import app.render.config.FaceBeautyConfig;
import app.gl.render.GlRenderFpsObserver;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import d.d.v.scanner.SerialScannerManager;
import app.util.ApkUtils;
import app.device2.MemoryUtils;
import app.device2.PayTypeConfig;
import app.device2.PlatformUtils;
import app.device2.SystemUtils;
import app.device2.VersionUtils;
import app.tts.CodeParams;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.MD5Utils;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.device.util.SystemPropertiesProxy;
import app.device.util.ThreadManager;
import app.probe.KeyFileLoader;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

/**
 * Holds device and network facts gathered once by initParams and reused by the report and
 * risk-control builders. Fields keep their defaults until filled: bssids stays null until
 * collectWifiBssids runs, and hookData stays empty until setHookData succeeds.
 */
public class AppRuntimeWrapper {
    public static final String TAG = "AppRuntimeWrapper";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AppRuntimeWrapper sInstance;
    /**
     * Comma-joined BSSIDs written by collectWifiBssids; while it is still null, getIpLocationJson
     * adds bssids as a JSON null.
     */
    public String bssids;
    public String appVersion;
    /**
     * True when detectVpn saw an up tun0 or ppp0 interface with addresses; sent as is_vpn and in
     * the RiskControl message.
     */
    public boolean isVpn;
    /**
     * Base64 text from KeyFileLoader output; sent as hook_data in getRiskControlParamWithHook and
     * as hook data bytes in buildRiskControl.
     */
    public String hookData;
    /**
     * Result of NetworkMonitor.queryNetworkState at the last initParams call; 0 before the first
     * call.
     */
    public int networkState;

    /**
     * String fields start empty rather than null, so hookData is sent as an empty value until
     * setHookData succeeds.
     */
    public AppRuntimeWrapper() {
        new ArrayList<>();
        appVersion = "";
        isVpn = false;
        hookData = "";
        networkState = 0;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check, inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static AppRuntimeWrapper getInstance() {
        if (sInstance == null) {
            synchronized (AppRuntimeWrapper.class) {
                if (sInstance == null) {
                    sInstance = new AppRuntimeWrapper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static bridge that lets the anonymous Runnable in reportDeviceEnv call reportAppInfo on the
     * wrapper that posted it.
     */
    public static void reportAppInfoOf(AppRuntimeWrapper wrapper, String packageName) {
        wrapper.reportAppInfo(packageName);
    }

    /**
     * Acts only on rooted devices, and uploads only when the channel build type equals "release",
     * compared case-insensitively; on other build types nothing is uploaded.
     */
    public void reportRootState() {
        if (DeviceConfig.isRooted()) {
            String nonce = StringUtils.generateNonce(16);
            if ("release".equalsIgnoreCase(ChannelUtils.getBuildType(AppGlobal.getContext()))) {
                XlogHelper.logInfo(TAG, "cq: release start to upload root state");
                // The machine context JSON is attached as extra info, so the event carries device,
                // app and camera identity.
                String machineContext = getInstance().getMachineContext();
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setEvent("faceapp.system.systemcheck", nonce, 271378477, 2, "", 0L, "face_error");
                reporter.setExtraInfo(machineContext);
                reporter.reportAsync();
            }
            XlogHelper.logInfo(TAG, "cq: debug start not to upload root state");
        }
    }

    /**
     * Stores the loader's bytes as Base64 text. Only the probe exception is caught: on that
     * exception hookData keeps its previous value, which is empty on first use, and any other
     * exception propagates to the caller.
     */
    public void setHookData() {
        try {
            // Start time in milliseconds for the cost log below.
            long currentTimeMillis = System.currentTimeMillis();
            XlogHelper.logInfo(TAG, "setHookData");
            // Flag 2 is Base64.NO_WRAP, so the encoded data has no line breaks. In offline or
            // face-id mode the second loader argument follows the feature switch.
            // In all other modes it is true.
            this.hookData = Base64.encodeToString(KeyFileLoader.load(false, SdkFlavor.isOfflineOrFaceIdMode() ? FeatureSwitch.isEnabled() : true), 2);
            XlogHelper.logInfo(TAG, "setHookData cost" + (System.currentTimeMillis() - currentTimeMillis));
        } catch (WeChatProbeException e) {
            XlogHelper.logErrorTrace(TAG, "hookData error", e);
        }
    }

    /**
     * Must run before the risk-control builders, since they read networkState, isVpn and bssids
     * set here; the three steps do not depend on one another.
     */
    public void initParams() {
        XlogHelper.logInfo(TAG, "initParams");
        // The return value is not kept here; the builders later read
        // DeviceUtils.getCachedDeviceAddress instead.
        DeviceUtils.getDeviceAddress(AppGlobal.getContext());
        this.networkState = NetworkMonitor.getInstance().queryNetworkState();
        detectVpn();
        collectWifiBssids();
    }

    // An active tun0 or ppp0 interface with addresses is taken as a VPN connection.
    public void detectVpn() {
        // Reset first so a true from an earlier call does not survive a call that finds no VPN
        // interface.
        this.isVpn = false;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interfaces are found, and this check
            // keeps Collections.list from receiving null.
            if (networkInterfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                    // Interfaces that are down or have no addresses are skipped even if they are
                    // named tun0 or ppp0.
                    if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                        if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                            this.isVpn = true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // isUp can throw SocketException; the throwable is logged and isVpn keeps whatever the
            // loop had set before the failure.
            XlogHelper.logErrorTrace(TAG, "vpnDiagnosis", t);
        }
    }

    /**
     * Reads the version name afresh on each call and caches it in appVersion.
     */
    public final String getAppVersion() {
        this.appVersion = ApkUtils.getCurrentVersionName();
        return this.appVersion;
    }

    /**
     * Returns the empty string only when buildBaseJsonObject returns null; otherwise returns the
     * base JSON text.
     */
    public String getBaseInfoString() {
        JsonObject buildBaseJsonObject = buildBaseJsonObject();
        return buildBaseJsonObject != null ? buildBaseJsonObject.toString() : "";
    }

    /**
     * If one getter throws, the object keeps the keys added before it and the partial object is
     * still returned.
     */
    public final JsonObject buildBaseJsonObject() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("android_version", getAndroidVersion());
            jsonObject.addProperty("device_version", Build.DISPLAY);
            jsonObject.addProperty("device_model", Build.MODEL);
            jsonObject.addProperty("device_sn", DeviceUtils.getSerialNumber());
        } catch (Exception e) {
            XlogHelper.logErrorMessage("getBaseContextJsonObject", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    // Keeps at most five BSSIDs of the scan results, comma separated.
    public final void collectWifiBssids() {
        StringBuilder sb = new StringBuilder();
        try {
            // Any exception in this block is logged below, and bssids is then set to whatever was
            // appended before the failure.
            WifiManager wifiManager = (WifiManager) AppGlobal.getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The list is sorted in place, weakest signal first, so the loop below keeps the
                // weakest networks.
                ArrayList<ScanResult> scanResults = (ArrayList) wifiManager.getScanResults();
                sortScanResults(scanResults);
                // Worked example: with seven results the loop appends five BSSIDs with commas
                // after the first four and stops at i == 4, so no comma trails. With three results
                // the break is never reached and the output is "a,b,c," because each append is
                // followed by a comma.
                for (int i = 0; i < scanResults.size(); i++) {
                    sb.append(scanResults.get(i).BSSID);
                    if (i == 4) {
                        break;
                    }
                    sb.append(",");
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "disable wifi exception", e);
        }
        XlogHelper.logInfo(TAG, "xxqq: bssiddata: " + sb.toString());
        // Overwrites the field even after a failed scan, so a failure leaves an empty or partial
        // list rather than the previous value.
        this.bssids = sb.toString();
    }

    /**
     * Returns the Chinese label for a failed lookup when there is no support info, the two-image
     * label without depth IR, and otherwise the three-image label followed by on or off according
     * to the remote depth-IR switch.
     */
    public String getCameraMode() {
        StringBuilder sb = new StringBuilder();
        CameraSupportInfo cameraSupportInfo = CameraController.getInstance().getCameraSupportInfo(TAG);
        if (cameraSupportInfo == null) {
            return "获取失败";
        }
        if (cameraSupportInfo.isSupportDepthIr) {
            sb.append("三图-");
            if (CameraConfigModel.getInstance().getRemoteCanOpenDepthIr()) {
                sb.append("开启");
            } else {
                sb.append("关闭");
            }
        } else {
            sb.append("两图");
        }
        return sb.toString();
    }

    public final String getCameraName() {
        return CameraController.getInstance().getCachedCameraName();
    }

    /**
     * Returns the camera id string; getMachineContext sends it as camera_state, and
     * getDeviceInfoText shows it as camera info.
     */
    public final String getCameraState() {
        return CameraController.getInstance().getCameraId();
    }

    /**
     * Common fields for batch reports; on an exception the keys added so far are kept.
     * network_state is the value from the last initParams call.
     */
    public JsonObject getCommBatchReportParams() {
        XlogHelper.logInfo(TAG, "getCommBatchReportParams");
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("app_scene", Integer.valueOf(SdkFlavor.getDeviceScene()));
            jsonObject.addProperty("start_mode", Integer.valueOf(DeviceUtils.getSpecialDeviceFlag()));
            jsonObject.addProperty("app_version", getAppVersion());
            jsonObject.addProperty("operating_system", "ANDROID");
            // getRomVersion falls back to Build.DISPLAY when the system property is unavailable.
            jsonObject.addProperty("rom_version", getRomVersion());
            jsonObject.addProperty("device_sn", DeviceUtils.getSerialNumber());
            jsonObject.addProperty("camera_sn", CameraController.getInstance().getCachedSerialNumber());
            jsonObject.addProperty("network_state", Integer.valueOf(this.networkState));
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getCommBatchReportParams", e);
        }
        return jsonObject;
    }

    /**
     * Holds the four base keys plus version name, version code, and scene value and name, and
     * returns them as text; a failure keeps the keys added so far.
     */
    public String getAppInfoJson() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("android_version", getAndroidVersion());
            jsonObject.addProperty("device_version", Build.DISPLAY);
            jsonObject.addProperty("device_model", Build.MODEL);
            jsonObject.addProperty("device_sn", DeviceUtils.getSerialNumber());
            jsonObject.addProperty("app_version_name", getAppVersion());
            jsonObject.addProperty("app_version_code", Integer.valueOf(ApkUtils.getVersionCode()));
            jsonObject.addProperty("app_scene_value", Integer.valueOf(SdkFlavor.getDeviceScene()));
            jsonObject.addProperty("app_scene_name", SdkFlavor.getSdkName());
        } catch (Exception e) {
            XlogHelper.logErrorMessage("getBaseContextJsonObject", Log.getStackTraceString(e));
        }
        return jsonObject.toString();
    }

    /**
     * The board id is taken from Build.DISPLAY, the same value that is sent as device_version
     * elsewhere.
     */
    public final String getBoardId() {
        return Build.DISPLAY;
    }

    /**
     * Worked cases: when the feature is disabled the result is 2 whatever the device type;
     * otherwise a special device gives 1 and any other device gives 0.
     */
    public int getDeviceMode() {
        if (GlobalSettings.isFeatureDisabled()) {
            return 2;
        }
        return DeviceUtils.isSpecialDevice() ? 1 : 0;
    }

    public final String getDeviceModel() {
        return Build.MODEL;
    }

    public final String getYtSdkVersion() {
        return FaceEngine.getInstance().getSdkVersion();
    }

    /**
     * Returns 1 in overseas mode and 0 otherwise; sent as hardware_type by both JSON risk-control
     * builders and by buildRiskControl.
     */
    public int getHardwareType() {
        return SdkFlavor.isOverseasMode() ? 1 : 0;
    }

    /**
     * Builds the risk-control JSON from fresh device, camera and location data, plus networkState
     * and isVpn from initParams.
     */
    public String getRiskControlParam() {
        XlogHelper.logInfo(TAG, "initgetRiskControlParam");
        // Read before the try so the catch block can still put device_sn into the partial object.
        String serialNumber = DeviceUtils.getSerialNumber();
        JsonObject jsonObject = new JsonObject();
        try {
            String ipAddress = DeviceUtils.getIpAddress(AppGlobal.getContext());
            jsonObject.addProperty("mac", DeviceUtils.getCachedDeviceAddress(AppGlobal.getContext()));
            jsonObject.addProperty("version", ApkUtils.getCurrentVersionName());
            jsonObject.addProperty("camera_sn", CameraController.getInstance().getCachedSerialNumber());
            jsonObject.addProperty("camera_version", CameraController.getInstance().getCachedSdkVersion());
            jsonObject.addProperty("camera_name", CameraController.getInstance().getCachedCameraName());
            jsonObject.addProperty("device_sn", serialNumber);
            // Integer division drops the milliseconds, so 12,345 ms becomes 12 seconds.
            jsonObject.addProperty("timestamp", Long.valueOf(System.currentTimeMillis() / 1000));
            TencentLocation sdkLocation = LocationService.getInstance().getSdkLocation();
            XlogHelper.logDebug(TAG, "TencentLocationService location:" + sdkLocation, AppModuleProxy.getApi().isDebug());
            // Location keys are added only when the location service returns a location; without
            // one, none of the nine location keys appear.
            if (sdkLocation != null) {
                jsonObject.addProperty("latitude", Double.valueOf(sdkLocation.getLatitude()));
                jsonObject.addProperty("longitude", Double.valueOf(sdkLocation.getLongitude()));
                jsonObject.addProperty("province", sdkLocation.getProvince());
                jsonObject.addProperty("city", sdkLocation.getCity());
                jsonObject.addProperty("district", sdkLocation.getDistrict());
                jsonObject.addProperty("street", sdkLocation.getStreet());
                jsonObject.addProperty("street_no", sdkLocation.getStreetNo());
                jsonObject.addProperty("town", sdkLocation.getTown());
                jsonObject.addProperty("location_accuracy", Float.valueOf(sdkLocation.getAccuracy()));
            }
            jsonObject.addProperty("device_type", "ANDROID");
            // LPOS only in overseas mode, OTHER in every other mode.
            jsonObject.addProperty("device_kind", SdkFlavor.isOverseasMode() ? "LPOS" : "OTHER");
            jsonObject.addProperty("client_ip", ipAddress);
            // device_config carries the result of the root check as a boolean.
            jsonObject.addProperty("device_config", Boolean.valueOf(DeviceConfig.isRooted()));
            jsonObject.addProperty("device_mode", Integer.valueOf(getDeviceMode()));
            jsonObject.addProperty("hardware_type", Integer.valueOf(getHardwareType()));
            jsonObject.addProperty("device_brand", Build.BRAND);
            jsonObject.addProperty("device_display", Build.DISPLAY);
            jsonObject.addProperty("device_release", Build.VERSION.RELEASE);
            jsonObject.addProperty("device_model", Build.MODEL);
            // Here android_version is the numeric SDK level, whereas the other JSON builders send
            // the release string under the same key.
            jsonObject.addProperty("android_version", Integer.valueOf(Build.VERSION.SDK_INT));
            jsonObject.addProperty("network_state", Integer.valueOf(this.networkState));
            jsonObject.addProperty("is_vpn", Boolean.valueOf(this.isVpn));
            jsonObject.addProperty("app_scene", Integer.valueOf(SdkFlavor.getDeviceScene()));
            jsonObject.addProperty("start_mode", Integer.valueOf(DeviceUtils.getSpecialDeviceFlag()));
            return jsonObject.toString();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "parseError", e);
            // addProperty replaces an existing key, so device_sn appears once whether or not it
            // was added before the failure.
            jsonObject.addProperty("device_sn", serialNumber);
            return jsonObject.toString();
        }
    }

    /**
     * Context JSON attached to the root and ADB events. app_build follows the module API debug
     * flag, not the channel build type that reportRootState checks.
     */
    public String getMachineContext() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("android_version", getAndroidVersion());
            jsonObject.addProperty("device_version", Build.DISPLAY);
            jsonObject.addProperty("device_model", Build.MODEL);
            jsonObject.addProperty("device_sn", DeviceUtils.getSerialNumber());
            jsonObject.addProperty("app_version", getAppVersion());
            jsonObject.addProperty("app_build", AppModuleProxy.getApi().isDebug() ? "debug" : "release");
            jsonObject.addProperty("yt_sdk_version", getYtSdkVersion());
            jsonObject.addProperty("camera_name", getCameraName());
            jsonObject.addProperty("camera_state", getCameraState());
            jsonObject.addProperty("device_board_id", getBoardId());
        } catch (Exception e) {
            XlogHelper.logErrorMessage("getMachineContext", Log.getStackTraceString(e));
        }
        return jsonObject.toString();
    }

    /**
     * Builds Chinese-labelled text for display, with one "label: value" entry per line; the final
     * scanner entry has no trailing newline.
     */
    public String getDeviceInfoText() {
        StringBuilder sb = new StringBuilder();
        sb.append("安卓版本: ");
        sb.append(getAndroidVersion());
        sb.append("\n");
        sb.append("主板版本号: ");
        sb.append(getBoardId());
        sb.append("\n");
        sb.append("设备型号: ");
        sb.append(getDeviceModel());
        sb.append("\n");
        sb.append("设备SN号: ");
        sb.append(DeviceUtils.getSerialNumber());
        sb.append("\n");
        sb.append("应用版本: ");
        sb.append(getAppVersion());
        sb.append(" ");
        sb.append(VersionUtils.getBuildInfo());
        sb.append("\n");
        sb.append("版本Code: ");
        sb.append(ApkUtils.getVersionCode());
        sb.append("\n");
        sb.append("YTSDK版本: ");
        sb.append(getYtSdkVersion());
        sb.append("\n");
        sb.append("摄像头名称: ");
        sb.append(getCameraName());
        sb.append("\n");
        sb.append("摄像头信息: ");
        sb.append(getCameraState());
        sb.append("\n");
        sb.append("内存信息: ");
        sb.append(MemoryUtils.describeMemory(AppGlobal.getContext()));
        sb.append("\n");
        sb.append("CPU信息: ");
        sb.append(PlatformUtils.getUniqueId());
        sb.append("\n");
        sb.append("渠道信息: ");
        sb.append(SdkFlavor.getSdkName());
        sb.append("\n");
        sb.append("应用类型: ");
        sb.append(ChannelUtils.getBuildType(AppGlobal.getContext()));
        sb.append("\n");
        // Pay-type lines are left out in offline or face-id mode.
        if (!SdkFlavor.isOfflineOrFaceIdMode()) {
            sb.append("是否支持秒级识别: ");
            sb.append(PayTypeConfig.getEnabled());
            sb.append("\n");
            sb.append("识别业务: ");
            sb.append(PayTypeConfig.getPayTypeName());
            sb.append("\n");
        }
        sb.append("美颜信息: ");
        // A single line that combines the local, remote and current beauty flags, the smoothing
        // and thinning levels, and the last render frame rate.
        sb.append("本地: " + FaceBeautyConfig.getInstance().isLocalBeautyOpen() + " 远端: " + FaceBeautyConfig.getInstance().isRemoteBeautyOpen() + " 当前: " + FaceBeautyConfig.getInstance().isBeautyEnabled() + " smooth level: " + FaceBeautyConfig.getInstance().getSmoothLevel() + " thin level: " + FaceBeautyConfig.getInstance().getThinLevel() + " 渲染帧率: " + GlRenderFpsObserver.getInstance().getLastFps());
        sb.append("\n");
        sb.append("最近帧率: ");
        sb.append("color: " + CameraController.getInstance().getCameraEventHandler().getColorFps() + "fps depth: " + CameraController.getInstance().getCameraEventHandler().getDepthIrFps() + "fps");
        sb.append("\n");
        sb.append("接近传感器保护: ");
        sb.append("本地: " + PSensorConfigModel.getInstance().isLocalPSensorProtectOpen() + "远端: " + PSensorConfigModel.getInstance().isRemotePSensorProtectOpen());
        sb.append("\n");
        sb.append("固件升级: ");
        sb.append("远端: " + TorroVexConfigs.getInstance().isRemoteGlobalOpen());
        sb.append("\n");
        sb.append("ADB 是否开启: " + SystemUtils.isAdbEnabled());
        sb.append("\n");
        // getCameraSpec may return null, in which case local IR is shown as false.
        CameraModeConfig cameraSpec = CameraController.getInstance().getCameraSpec();
        boolean localIr = cameraSpec != null ? cameraSpec.openDepthIrForFacePay : false;
        // Shows the remote permission next to the local camera spec flag, so the two can be
        // compared.
        sb.append("是否允许使用IR: " + CameraConfigModel.getInstance().getRemoteCanOpenDepthIr() + " 本地IR: " + localIr);
        sb.append("\n");
        sb.append("扫码头: " + SerialScannerManager.getInstance().getDeviceInfo());
        return sb.toString();
    }

    /**
     * Collapses the scene to 2, 1 or 0; any other scene value, for example 5, is reported as 0.
     */
    public int getAppScene() {
        if (SdkFlavor.getDeviceScene() == 2) {
            return 2;
        }
        return SdkFlavor.getDeviceScene() == 1 ? 1 : 0;
    }

    /**
     * Protobuf form of the risk-control data. On any exception it returns a message that carries
     * only the device serial.
     */
    public WxPayTdiInterface.RiskControl buildRiskControl() {
        String serialNumber = DeviceUtils.getSerialNumber();
        try {
            String ipAddress = DeviceUtils.getIpAddress(AppGlobal.getContext());
            // DeviceData is sent as an empty message.
            WxPayTdiInterface.RiskControl.DeviceData build = WxPayTdiInterface.RiskControl.DeviceData.newBuilder().build();
            // Every string passes through toByteString, so null or empty values become empty bytes
            // instead of reaching the protobuf setters, which reject null. The timestamp is in
            // whole seconds.
            WxPayTdiInterface.RiskControl.Builder timestamp = WxPayTdiInterface.RiskControl.newBuilder().setMac(toByteString(DeviceUtils.getCachedDeviceAddress(AppGlobal.getContext()))).setVersion(toByteString(ApkUtils.getCurrentVersionName())).setCameraSn(toByteString(CameraController.getInstance().getCachedSerialNumber())).setCameraName(toByteString(CameraController.getInstance().getCachedCameraName())).setCameraVersion(toByteString(CameraController.getInstance().getCachedSdkVersion())).setDeviceSn(toByteString(serialNumber)).setTimestamp(System.currentTimeMillis() / 1000);
            TencentLocation sdkLocation = LocationService.getInstance().getSdkLocation();
            XlogHelper.logDebug(TAG, "TencentLocationService location:" + sdkLocation, AppModuleProxy.getApi().isDebug());
            if (sdkLocation != null) {
                // Coordinates are narrowed from double to float. Unlike the JSON builders, street
                // number, town and accuracy are not sent.
                timestamp.setLatitude((float) sdkLocation.getLatitude()).setLongitude((float) sdkLocation.getLongitude()).setProvince(toByteString(sdkLocation.getProvince())).setCity(toByteString(sdkLocation.getCity())).setDistrict(toByteString(sdkLocation.getDistrict())).setStreet(toByteString(sdkLocation.getStreet()));
            }
            // The IP location JSON, including bssids, is carried as riskAppend. hookData is sent
            // as empty bytes until setHookData has succeeded.
            timestamp.setDeviceType(toByteString("ANDROID")).setStartMode(getStartMode()).setClientIp(toByteString(ipAddress)).setDeviceConfig(DeviceConfig.isRooted()).setDeviceBrand(toByteString(Build.BRAND)).setDeviceDisplay(toByteString(Build.DISPLAY)).setDeviceRelease(toByteString(Build.VERSION.RELEASE)).setDeviceModel(toByteString(Build.MODEL)).setAndroidVersion(Build.VERSION.SDK_INT).setNetworkState(this.networkState).setHookData(toByteString(this.hookData)).setIsVpn(this.isVpn).setDeviceKind(toByteString(SdkFlavor.isOverseasMode() ? "LPOS" : "OTHER")).setDeviceMode(getDeviceMode()).setHardwareType(getHardwareType()).setAppScene(SdkFlavor.getDeviceScene()).setDeviceData(build).setRiskAppend(toByteString(getIpLocationJson()));
            return timestamp.build();
        } catch (Exception e) {
            // The fallback builder is created after the failure, so none of the fields set on the
            // first builder carry over.
            WxPayTdiInterface.RiskControl.Builder deviceSn = WxPayTdiInterface.RiskControl.newBuilder().setDeviceSn(toByteString(serialNumber));
            XlogHelper.logErrorTrace(TAG, "tdi parseError", e);
            return deviceSn.build();
        }
    }

    /**
     * bssids is added before the location lookup, so it is present even when that lookup throws.
     */
    public final String getIpLocationJson() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("bssids", this.bssids);
            TencentLocation ipLocation = LocationService.getInstance().getIpLocation();
            // Without an IP location, the output holds only bssids.
            if (ipLocation != null) {
                XlogHelper.logDebug(TAG, "add ip location info");
                JsonObject ipLocationJson = new JsonObject();
                ipLocationJson.addProperty("latitude", Double.valueOf(ipLocation.getLatitude()));
                ipLocationJson.addProperty("longitude", Double.valueOf(ipLocation.getLongitude()));
                ipLocationJson.addProperty("province", ipLocation.getProvince());
                ipLocationJson.addProperty("city", ipLocation.getCity());
                ipLocationJson.addProperty("district", ipLocation.getDistrict());
                // The IP location is nested under ip_location as an object, not flattened into
                // top-level keys the way the SDK location fields are.
                jsonObject.add("ip_location", ipLocationJson);
            } else {
                XlogHelper.logDebug(TAG, "no ip location info");
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "disable wifi exception", e);
        }
        return jsonObject.toString();
    }

    /**
     * Same fields as getRiskControlParam, plus hook_data and without location_accuracy. hook_data
     * is the empty string until setHookData succeeds.
     */
    public String getRiskControlParamWithHook() {
        XlogHelper.logInfo(TAG, "initgetRiskControlParam");
        String serialNumber = DeviceUtils.getSerialNumber();
        JsonObject jsonObject = new JsonObject();
        try {
            String ipAddress = DeviceUtils.getIpAddress(AppGlobal.getContext());
            jsonObject.addProperty("mac", DeviceUtils.getCachedDeviceAddress(AppGlobal.getContext()));
            jsonObject.addProperty("version", ApkUtils.getCurrentVersionName());
            jsonObject.addProperty("camera_sn", CameraController.getInstance().getCachedSerialNumber());
            jsonObject.addProperty("camera_version", CameraController.getInstance().getCachedSdkVersion());
            jsonObject.addProperty("camera_name", CameraController.getInstance().getCachedCameraName());
            jsonObject.addProperty("device_sn", serialNumber);
            jsonObject.addProperty("timestamp", Long.valueOf(System.currentTimeMillis() / 1000));
            TencentLocation sdkLocation = LocationService.getInstance().getSdkLocation();
            XlogHelper.logDebug(TAG, "TencentLocationService location:" + sdkLocation, AppModuleProxy.getApi().isDebug());
            if (sdkLocation != null) {
                jsonObject.addProperty("latitude", Double.valueOf(sdkLocation.getLatitude()));
                jsonObject.addProperty("longitude", Double.valueOf(sdkLocation.getLongitude()));
                jsonObject.addProperty("province", sdkLocation.getProvince());
                jsonObject.addProperty("city", sdkLocation.getCity());
                jsonObject.addProperty("district", sdkLocation.getDistrict());
                jsonObject.addProperty("street", sdkLocation.getStreet());
                jsonObject.addProperty("street_no", sdkLocation.getStreetNo());
                jsonObject.addProperty("town", sdkLocation.getTown());
            }
            jsonObject.addProperty("device_type", "ANDROID");
            jsonObject.addProperty("device_kind", SdkFlavor.isOverseasMode() ? "LPOS" : "OTHER");
            jsonObject.addProperty("client_ip", ipAddress);
            jsonObject.addProperty("device_config", Boolean.valueOf(DeviceConfig.isRooted()));
            jsonObject.addProperty("device_mode", Integer.valueOf(getDeviceMode()));
            jsonObject.addProperty("hardware_type", Integer.valueOf(getHardwareType()));
            jsonObject.addProperty("device_brand", Build.BRAND);
            jsonObject.addProperty("device_display", Build.DISPLAY);
            jsonObject.addProperty("device_release", Build.VERSION.RELEASE);
            jsonObject.addProperty("device_model", Build.MODEL);
            jsonObject.addProperty("android_version", Integer.valueOf(Build.VERSION.SDK_INT));
            jsonObject.addProperty("network_state", Integer.valueOf(this.networkState));
            jsonObject.addProperty("hook_data", this.hookData);
            jsonObject.addProperty("is_vpn", Boolean.valueOf(this.isVpn));
            jsonObject.addProperty("app_scene", Integer.valueOf(SdkFlavor.getDeviceScene()));
            jsonObject.addProperty("start_mode", Integer.valueOf(DeviceUtils.getSpecialDeviceFlag()));
            return jsonObject.toString();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "parseError", e);
            jsonObject.addProperty("device_sn", serialNumber);
            return jsonObject.toString();
        }
    }

    /**
     * Prefers the ro.product.version system property and falls back to Build.DISPLAY when the read
     * throws or returns empty.
     */
    public String getRomVersion() {
        // Preset so that an exception from the property read leaves the display value in place.
        String romVersion = Build.DISPLAY;
        try {
            romVersion = SystemPropertiesProxy.getProperty(AppGlobal.getContext(), "ro.product.version");
        } catch (Exception unused) {
        }
        // Also covers a null return, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty(romVersion)) {
            XlogHelper.logErrorMessage("LposAboutSettingActivity", "initData get Version is empty!");
            romVersion = Build.DISPLAY;
        }
        return romVersion;
    }

    /**
     * Special devices report the self-init start mode; all other devices report non-self-init.
     */
    public WxPayTdiInterface.StartMode getStartMode() {
        return DeviceUtils.isSpecialDevice() ? WxPayTdiInterface.StartMode.kStartMode_SelfInit : WxPayTdiInterface.StartMode.kStartMode_NonSelfInit;
    }

    // Reports when the installed package is signed with an unexpected certificate.
    public void reportApkRepack() {
        XlogHelper.logInfo(TAG, "reportApkRepack");
        String signatureMd5 = ApkUtils.getSignatureMd5(AppGlobal.getContext(), AppGlobal.getPackageName());
        // A null digest skips the report. The comparison with the expected digest ignores case.
        if (signatureMd5 != null && !signatureMd5.equalsIgnoreCase("ba3b1414bda4a06cc4c9569f78b3e890")) {
            boolean rooted = DeviceConfig.isRooted();
            XlogHelper.logInfo(TAG, "do reportApkRepack");
            // The level argument is 2 when the device is also rooted and 0 otherwise.
            int level = rooted ? 2 : 0;
            ChainReporter newInstance = ChainReporter.newInstance();
            newInstance.setEvent("faceapp.system.systemcheck", "", 271378819, level, "", 0L, "face_error");
            // The observed digest is attached as the md5 extra.
            newInstance.addExtra("md5", signatureMd5);
            newInstance.reportAsync();
        }
    }

    /**
     * Posts the checks through postToNormalThread so the caller does not wait. An exception at any
     * step is logged and skips the steps after it.
     */
    public void reportDeviceEnv() {
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String signatureChars = ApkUtils.getSignatureChars(AppGlobal.getContext(), "com.android.settings");
                    // Uppercase hex MD5 of the settings app's signature characters, encoded with
                    // the platform default charset; empty when no signature is returned.
                    String sign = signatureChars != null ? MD5Utils.md5UpperHex(signatureChars.getBytes()) : "";
                    XlogHelper.logInfo(AppRuntimeWrapper.TAG, "reportDeviceEnv: sdk=" + Build.VERSION.SDK_INT + ", sn=" + DeviceUtils.getSerialNumber() + ", model=" + Build.MODEL + ", display=" + Build.DISPLAY + ", sign=" + sign);
                    StatisticReporter.reportStatisticFull("face.app.android.system.info", Build.VERSION.SDK_INT, "", DeviceUtils.getSerialNumber(), "", "", Build.MODEL, Build.DISPLAY, sign);
                    // When ADB is on, a separate event is raised with the machine context
                    // attached.
                    if (SystemUtils.isAdbEnabled()) {
                        XlogHelper.logDebug(AppRuntimeWrapper.TAG, "adb is enabled!");
                        String machineContext = AppRuntimeWrapper.getInstance().getMachineContext();
                        ChainReporter newInstance = ChainReporter.newInstance();
                        newInstance.setEvent("faceapp.system.adbenabled", "", 0, 2, "adb功能开启", 0L, "face_error");
                        newInstance.setExtraInfo(machineContext);
                        newInstance.reportAsync();
                    }
                    XlogHelper.logDebug(AppRuntimeWrapper.TAG, "device type: " + DeviceManager.getDeviceType());
                    // Last step: reports this app's own package signing info through
                    // reportAppInfo.
                    AppRuntimeWrapper.reportAppInfoOf(AppRuntimeWrapper.this, AppGlobal.getPackageName());
                } catch (Exception e) {
                    XlogHelper.logErrorTrace(AppRuntimeWrapper.TAG, "reportDeviceEnv error", e);
                }
            }
        });
    }

    public final String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Base info plus the given proxy ip and port, both stored as strings; a null argument is added
     * as JSON null.
     */
    public String getBaseContextWithProxy(String ip, String port) {
        JsonObject buildBaseJsonObject = buildBaseJsonObject();
        if (buildBaseJsonObject != null) {
            try {
                buildBaseJsonObject.addProperty("ip", ip);
                buildBaseJsonObject.addProperty("port", port);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("getBaseContextWithProxy", Log.getStackTraceString(e));
            }
        }
        return buildBaseJsonObject != null ? buildBaseJsonObject.toString() : "";
    }

    /**
     * Null and empty both map to ByteString.EMPTY; other text is UTF-8 encoded, so "ANDROID"
     * becomes 7 bytes.
     */
    public ByteString toByteString(String value) {
        if (TextUtils.isEmpty(value)) {
            return ByteString.EMPTY;
        }
        return ByteString.copyFromUtf8(value);
    }

    /**
     * Numeric counterpart of getBusinessScene, with the same checks in the same order: FACE_AUTH
     * gives 5, FACE_AUTH_PAY 9, FACE_PAY_SCORE 8, a face-id or member scene 3, FACEPAY_LOGIN 6, a
     * special device 2, then 1 when params is null or has no open id, and 7 otherwise.
     */
    public static int getBusinessSceneCode(CodeParams params) {
        // Worked example: on a non-special device, params whose type matches none of the listed
        // strings, which are not a face-id or member scene, and which have an open id give 7.
        return params != null && TextUtils.equals(params.getFaceAuthType(), "FACE_AUTH") ? 5 : (params == null || !TextUtils.equals(params.getFaceAuthType(), "FACE_AUTH_PAY")) ? (params == null || !TextUtils.equals(params.getFaceAuthType(), "FACE_PAY_SCORE")) ? (params == null || !params.isFaceIdOrMemberScene()) ? (params == null || !TextUtils.equals(params.getFaceAuthType(), "FACEPAY_LOGIN")) ? DeviceUtils.isSpecialDevice() ? 2 : (params == null || TextUtils.isEmpty(params.getOpenId())) ? 1 : 7 : 6 : 3 : 8 : 9;
    }

    /**
     * Returns without reporting when the package has an empty version name or an empty signature
     * MD5; otherwise sends the digest as the event message.
     */
    public final void reportAppInfo(String str) {
        XlogHelper.logDebug(TAG, "report app info: " + str);
        if (TextUtils.isEmpty(ApkUtils.getVersionName(str))) {
            return;
        }
        String signatureMd5 = ApkUtils.getSignatureMd5(AppGlobal.getContext(), str);
        if (TextUtils.isEmpty(signatureMd5)) {
            return;
        }
        ChainReporter newInstance = ChainReporter.newInstance();
        newInstance.setEvent("face.app.sign.info", "", 0, 0, signatureMd5, 0L, "face_run");
        newInstance.reportAsync();
    }

    /**
     * The first match wins, so a FACE_AUTH type returns RealNameAuth even if the params are also a
     * member scene. Null params fall through to IndepCashier on special devices and to SelfCashier
     * on all others.
     */
    public static WxPayTdiInterface.BusinessScene getBusinessScene(CodeParams params) {
        if (params != null && TextUtils.equals(params.getFaceAuthType(), "FACE_AUTH")) {
            return WxPayTdiInterface.BusinessScene.kBusinessScene_RealNameAuth;
        }
        if (params != null && TextUtils.equals(params.getFaceAuthType(), "FACE_AUTH_PAY")) {
            return WxPayTdiInterface.BusinessScene.kBusinessScene_RealNameAuthPay;
        }
        if (params == null || !TextUtils.equals(params.getFaceAuthType(), "FACE_PAY_SCORE")) {
            if (params != null && params.isFaceIdOrMemberScene()) {
                return WxPayTdiInterface.BusinessScene.kBusinessScene_Member;
            }
            if (params != null && TextUtils.equals(params.getFaceAuthType(), "FACEPAY_LOGIN")) {
                return WxPayTdiInterface.BusinessScene.kBusinessScene_MiniProgram;
            }
            if (DeviceUtils.isSpecialDevice()) {
                return WxPayTdiInterface.BusinessScene.kBusinessScene_IndepCashier;
            }
            if (params == null || TextUtils.isEmpty(params.getOpenId())) {
                return WxPayTdiInterface.BusinessScene.kBusinessScene_SelfCashier;
            }
            return WxPayTdiInterface.BusinessScene.kBusinessScene_FastPay;
        }
        return WxPayTdiInterface.BusinessScene.kBusinessScene_WxpayScore;
    }

    // Sorts by signal level, weakest first.
    public final void sortScanResults(ArrayList<ScanResult> scanResults) {
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult first, ScanResult second) {
                // Subtraction cannot overflow for levels in the dBm range. For example, levels
                // -40, -70 and -55 sort to -70, -55, -40.
                return first.level - second.level;
            }
        });
    }
}
