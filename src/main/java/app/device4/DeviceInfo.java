/*
 * Gathers device, app, network and location facts into JSON strings for callers. A single shared
 * instance is reached through getInstance. detectVpn and refreshHookData fill its isVpn and
 * hookData fields, which getRiskControlParam then reads into its object. getRiskControlParam
 * refreshes hookData itself but not isVpn, so detectVpn must run first for is_vpn to be current.
 * createBaseJsonObject and getMachineContext read only build values and helper utilities, and keep
 * no state apart from the cached version string.
 */
package app.device4;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.mm.sdk.normsg.util.WeChatProbeException;

import app.log2.LogFacade;
import app.probe.KeyFileLoader;
import app.util.ApkUtils;
import core.security.DeviceConfig;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import iot.environment.DebugEnvUtil;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class DeviceInfo {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    public static volatile DeviceInfo instance;

    /**
     * Last value returned by getAppVersion; empty until that method first runs.
     */
    public String version = "";


    /**
     * Result of the most recent detectVpn call; false until it runs.
     */
    public boolean isVpn = false;

    /**
     * Base64 text of the bytes KeyFileLoader returned on the last successful refreshHookData;
     * empty before that, and kept unchanged when a later refresh fails.
     */
    public String hookData = "";

    /**
     * The first, unlocked check skips locking once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static DeviceInfo getInstance() {
        if (null == instance) {
            synchronized (DeviceInfo.class) {
                if (null == instance) {
                    instance = new DeviceInfo();
                }
                return instance;
            }
        }
        return instance;
    }

    public DeviceInfo() {
        new ArrayList<>();
    }

    /**
     * Reads the version name afresh on every call and stores it in the version field as well as
     * returning it.
     */
    public final String getAppVersion() {
        this.version = ApkUtils.getVersionName();
        return this.version;
    }

    public final String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * This is the same Build.DISPLAY value that the JSON methods also send as device_version.
     */
    public final String getDeviceBoardId() {
        return Build.DISPLAY;
    }

    /**
     * If a lookup throws, the error is logged and the object is returned holding only the
     * properties added before the failure.
     */
    public final JsonObject createBaseJsonObject() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("android_version", this.getAndroidVersion());
            jsonObject.addProperty("device_version", Build.DISPLAY);
            jsonObject.addProperty("device_model", Build.MODEL);
            jsonObject.addProperty("device_sn", DeviceUtils.getDeviceSerial());
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("getBaseContextJsonObject", Log.getStackTraceString(e));
        }
        return jsonObject;
    }

    public String getBaseInfo() {
        JsonObject baseInfo = createBaseJsonObject();
        if (null == baseInfo) {
            return "";
        } else {
            return baseInfo.toString();
        }
    }

    /**
     * Holds the four fields of createBaseJsonObject plus app version, build type ("debug" or
     * "release") and board id; a failing lookup likewise leaves the remaining fields out.
     */
    public String getMachineContext() {
        JsonObject context = new JsonObject();
        try {
            context.addProperty("android_version", this.getAndroidVersion());
            context.addProperty("device_version", Build.DISPLAY);
            context.addProperty("device_model", Build.MODEL);
            context.addProperty("device_sn", DeviceUtils.getDeviceSerial());
            context.addProperty("app_version", this.getAppVersion());
            context.addProperty("app_build", DebugEnvUtil.isDebugBuild() ? "debug" : "release");
            context.addProperty("device_board_id", this.getDeviceBoardId());
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("getMachineContext", Log.getStackTraceString(e));
        }
        return context.toString();
    }

    /*
     * 获取风控参数
     */
    public String getRiskControlParam() {
        JsonObject risk = null;
        LogFacade.info("AppRuntimeWrapper","initgetRiskControlParam");
        String deviceSn = DeviceUtils.getDeviceSerial();
        // Refreshes hookData on the shared instance before it is read into hook_data below; this
        // call sits outside the try, so only the failures refreshHookData catches itself are
        // absorbed.
        DeviceInfo.getInstance().refreshHookData();
        risk = new JsonObject();
        try {
            String localIpAddress = DeviceUtils.getIpAddress(GlobalContext.getContext());

            risk.addProperty("mac", DeviceUtils.getDeviceAddressCached(GlobalContext.getContext()));
            risk.addProperty("version", ApkUtils.getVersionName());
            risk.addProperty("camera_sn", "default value");
            risk.addProperty("camera_version", "default value");
            risk.addProperty("camera_name", "default value");
            risk.addProperty("device_sn", deviceSn);
            // Seconds since the epoch by integer division, for example 12345678 ms becomes 12345.
            risk.addProperty("timestamp", System.currentTimeMillis() / 1000);
            // The six location keys are present only when the provider returns a location;
            // otherwise they are absent rather than empty.
            TencentLocation tencentLocation = LocationProvider.getInstance().getLocation();
            if (null != tencentLocation) {
                risk.addProperty("latitude", tencentLocation.getLatitude());
                risk.addProperty("longitude", tencentLocation.getLongitude());
                risk.addProperty("province", tencentLocation.getProvince());
                risk.addProperty("city", tencentLocation.getCity());
                risk.addProperty("district", tencentLocation.getDistrict());
                risk.addProperty("street", tencentLocation.getStreet());
            }

            risk.addProperty("device_type", "ANDROID");
            risk.addProperty("device_kind", "OTHER");
            risk.addProperty("client_ip", localIpAddress);

            // Nested object is always sent with both keys set to empty strings.
            JsonObject relatedData = new JsonObject();
            relatedData.addProperty("machine_id", "");
            relatedData.addProperty("machine_info", "");
            risk.add("device_data", relatedData);

            // Carries the boolean from DeviceConfig.isRooted under the key device_config.
            risk.addProperty("device_config", DeviceConfig.isRooted());

            risk.addProperty("device_mode", 0);
            risk.addProperty("hardware_type", 0);


            risk.addProperty("device_brand", Build.BRAND);
            risk.addProperty("device_display", Build.DISPLAY);
            risk.addProperty("device_release", Build.VERSION.RELEASE);
            risk.addProperty("device_model", Build.MODEL);
            // Unlike the other methods, android_version here is the integer SDK level, for example
            // 30, not the release string.
            risk.addProperty("android_version", Build.VERSION.SDK_INT);
            // Computes the state code on the spot, which on some devices also starts
            // NetworkMonitor's network time check.
            risk.addProperty("network_state", NetworkMonitor.getInstance().computeNetworkState());
            risk.addProperty("hook_data", hookData);
            // Reads the stored flag; this method does not call detectVpn itself.
            risk.addProperty("is_vpn", isVpn);
        } catch (Exception error) {
            LogFacade.errorWithStack("AppRuntimeWrapper", "parseError", error);
            // The object keeps every property added before the exception, and device_sn is set
            // again so it is present whatever step failed; addProperty replaces an existing value.
            risk.addProperty("device_sn", deviceSn);
        }
        return risk.toString();
    }

    /**
     * Only WeChatProbeException is caught; on that failure hookData keeps its previous value.
     */
    public void refreshHookData() {
        try {
            LogFacade.info("AppRuntimeWrapper","setHookData");
            byte[] n = KeyFileLoader.load(false,false);
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it sits in
            // JSON as a plain string.
            hookData= Base64.encodeToString(n, Base64.NO_WRAP);
        } catch (WeChatProbeException e) {
            LogFacade.errorWithStack("AppRuntimeWrapper","hookData error",e);
        }
    }




    /**
     * Clears the flag, then sets it when any interface that is up and has at least one address is
     * named tun0 or ppp0; nothing in the loop clears it again, so one match is enough.
     */
    public void detectVpn() {
        isVpn = false;
        try {
            Enumeration<NetworkInterface> interfaces  =NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                isVpn = false;
                return;
            }

            for (NetworkInterface networkInterface :  Collections.list(interfaces )) {
                if (networkInterface.isUp() ) {
                    if (networkInterface.getInterfaceAddresses().size() != 0) {
                        if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                            isVpn = true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any throwable during the scan is logged, and the flag keeps the value it had
            // reached, false unless a match came first.
            LogFacade.errorWithStack("AppRuntimeWrapper","vpnDiagnosis", e);
        }
    }

}
