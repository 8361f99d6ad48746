/*
 * Static helpers that read device location and radio state through the app-wide context from
 * AppGlobal. Each method wraps its platform calls in a try/catch that logs through XlogHelper and
 * returns a neutral result instead of throwing: an empty JSON object, a partial list, an empty
 * string or false. The Wi-Fi and BLE always-scan getters and setters share one pattern: a
 * Settings.Global key stored as 1 or 0. Writing Global settings needs system-level permission;
 * without it putInt throws, and the failure is only logged.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tencent.map.geolocation.sapp.TencentLocation;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;

import java.util.ArrayList;
import java.util.List;

public class WxLocationUtils {
    /**
     * A null location yields an empty object {}, not null, so callers must cope with missing keys.
     * Coordinates are stored as numbers. Gson stores a null province, city or district as JSON
     * null, so the key is still present.
     */
    public static JsonObject locationToJson(TencentLocation tencentLocation) {
        JsonObject jsonObject = new JsonObject();
        if (tencentLocation != null) {
            jsonObject.addProperty("latitude", Double.valueOf(tencentLocation.getLatitude()));
            jsonObject.addProperty("longitude", Double.valueOf(tencentLocation.getLongitude()));
            jsonObject.addProperty("province", tencentLocation.getProvince());
            jsonObject.addProperty("city", tencentLocation.getCity());
            jsonObject.addProperty("district", tencentLocation.getDistrict());
        }
        return jsonObject;
    }

    /**
     * checkSelfPermission returns PERMISSION_GRANTED only when granted, so any other result
     * counts as denied. If an exception is thrown, the entries gathered so far are still returned.
     */
    public static ArrayList<String> getDeniedPermissions() {
        Context context = AppGlobal.getContext();
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Background location is a separate runtime permission only from API 29 (Q). On older
            // releases it is not checked, so the list holds at most the fine and coarse entries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "getDeniedPermissionList exception: " + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Picks one enabled provider by preference: gps first, then network, else the first provider
     * the system lists. For example, enabled [passive, network] gives network, and [passive] alone
     * gives passive. Returns an empty string when nothing is enabled or the lookup throws.
     */
    public static String getLocationProvider() {
        Context context = AppGlobal.getContext();
        String provider = "";
        try {
            // getProviders(true) limits the list to providers that are currently enabled, so a
            // disabled gps provider never wins.
            List providers = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getProviders(true);
            XlogHelper.logInfo("WxLocationUtils", "getLocationProvider, providers = " + providers);
            if (providers.contains("gps")) {
                provider = "gps";
            } else if (providers.contains("network")) {
                provider = "network";
            } else if (!providers.isEmpty()) {
                provider = (String) providers.get(0);
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "getLocationProvider exception: " + e.getMessage());
        }
        return provider;
    }

    /**
     * Reads the system-wide location mode, not this app's permissions, so a true result can still
     * come with denied permissions from getDeniedPermissions.
     */
    public static boolean isLocationEnabled() {
        Context context = AppGlobal.getContext();
        boolean enabled = false;
        try {
            // Without a default, getInt throws SettingNotFoundException when the key is absent,
            // and that case returns false. Any mode other than LOCATION_MODE_OFF counts as enabled.
            int i = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            XlogHelper.logInfo("WxLocationUtils", "isLocationEnable locationMode = " + i);
            if (i != Settings.Secure.LOCATION_MODE_OFF) {
                enabled = true;
            }
            return enabled;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "isLocationEnable exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the application context to get WifiManager. False is returned both when Wi-Fi is off
     * and when the lookup or call throws, so the two cases can't be told apart.
     */
    public static boolean isWifiEnabled() {
        try {
            return ((WifiManager) AppGlobal.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "isWifiEnabled exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads with a default of 0, so a missing key reads as disabled. Only the exact value 1 counts
     * as enabled; a stored 2, for example, returns false.
     */
    public static boolean isWifiScanAlwaysEnabled() {
        try {
            if (Settings.Global.getInt(AppGlobal.getContext().getContentResolver(), "wifi_scan_always_enabled", 0) == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "read WIFI_SCAN_ALWAYS_AVAILABLE error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes 1 for true and 0 for false, the encoding isWifiScanAlwaysEnabled tests for. A failed
     * write is logged and swallowed, so re-read through the getter to confirm the change took
     * effect.
     */
    public static void setWifiScanAlwaysEnabled(boolean enabled) {
        try {
            Settings.Global.putInt(AppGlobal.getContext().getContentResolver(), "wifi_scan_always_enabled", enabled ? 1 : 0);
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "set WIFI_SCAN_ALWAYS_AVAILABLE error: " + e.getMessage());
        }
    }

    /**
     * Same default and 1-only rule as the Wi-Fi getter, applied to the BLE key.
     */
    public static boolean isBleScanAlwaysEnabled() {
        try {
            if (Settings.Global.getInt(AppGlobal.getContext().getContentResolver(), "ble_scan_always_enabled", 0) == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "read BLE_SCAN_ALWAYS_AVAILABLE error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Same 1/0 encoding and swallowed failures as setWifiScanAlwaysEnabled, written under the BLE
     * key.
     */
    public static void setBleScanAlwaysEnabled(boolean enabled) {
        try {
            Settings.Global.putInt(AppGlobal.getContext().getContentResolver(), "ble_scan_always_enabled", enabled ? 1 : 0);
        } catch (Exception e) {
            XlogHelper.logErrorMessage("WxLocationUtils", "set BLE_SCAN_ALWAYS_AVAILABLE error: " + e.getMessage());
        }
    }
}
