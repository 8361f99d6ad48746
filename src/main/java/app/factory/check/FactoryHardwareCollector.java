/*
 * Collects hardware, build, network, location, identifier, app and permission details of the
 * device into a caller-supplied Gson JsonObject, mostly as strings that are empty when a value
 * cannot be read. collectHardwareInfo fills that object section by section through the add
 * methods, and each of them reads the system services, sysfs or procfs files and helper classes
 * directly. The Wi-Fi and Bluetooth on/off flags are the only state kept between calls.
 * refreshWifiBluetoothState must run before collectHardwareInfo, or the network section reports
 * whatever those flags last held (false from the start). Every section except addAppInfo catches
 * its own exceptions, so one failing read ends only that section.
 */
package app.factory.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tencent.map.geolocation.sapp.TencentLocation;

import app.location.LocationService;
import app.util.ApkUtils;
import app.device2.PermissionUtils;
import app.device2.SystemUtils;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.SystemPropertiesProxy;
import app.camera2.CameraController;
import d.d.v.log.XlogHelper;
import core.security.DeviceConfig;
import core.security.SELinuxConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FactoryHardwareCollector {
    /**
     * Written only by refreshWifiBluetoothState and read by addNetworkInfo; both start false, so
     * the open flags report false until a refresh has run.
     */
    public boolean bluetoothEnabled;
    public boolean wifiEnabled;

    /**
     * The single instance is built when this holder class is first initialized, which the outer
     * getInstance triggers on its first call.
     */
    public static class SingletonHolder {
        public static FactoryHardwareCollector instance = new FactoryHardwareCollector();

        public static FactoryHardwareCollector getInstance() {
            return instance;
        }
    }

    public static FactoryHardwareCollector getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Mutates and returns the same object it is given, in a fixed order. Keys from later sections
     * overwrite equal keys from earlier ones. An exception thrown inside addAppInfo is not caught
     * here and reaches the caller, while other sections log and continue.
     */
    public JsonObject collectHardwareInfo(JsonObject jsonObject, Context context) {
        XlogHelper.logDebug("FactoryHardwareCollecter", "getHardwareInfoByJson: " + context);
        addDeviceInfo(context, jsonObject);
        addBuildInfo(context, jsonObject);
        addNetworkInfo(context, jsonObject);
        addLocationInfo(context, jsonObject);
        addDeviceIdInfo(context, jsonObject);
        addAppInfo(context, jsonObject);
        addPermissionInfo(context, jsonObject);
        return jsonObject;
    }

    /**
     * Call before collectHardwareInfo so that wlan_is_open and bt_is_open reflect the current
     * radio state and not a stale one.
     */
    public void refreshWifiBluetoothState(Context context) {
        this.wifiEnabled = isWifiOn(context);
        this.bluetoothEnabled = isBluetoothOn(context);
        XlogHelper.logDebug("FactoryHardwareCollecter", "wifi.isEnabled: " + this.wifiEnabled + ", bt.isEnabled: " + this.bluetoothEnabled);
    }

    @SuppressLint({"DefaultLocale"})
    public final void addLocationInfo(Context context, JsonObject jsonObject) {
        try {
            // Stored as a number rather than a string; a missing setting yields 0.
            jsonObject.addProperty("location_mode", Integer.valueOf(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0)));
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // One key per provider name, for example "gps" gives location_provider_gps true or
                // false; null or empty names are skipped.
                List<String> allProviders = locationManager.getAllProviders();
                if (allProviders != null) {
                    for (String str : allProviders) {
                        if (!TextUtils.isEmpty(str)) {
                            jsonObject.addProperty("location_provider_" + str, Boolean.valueOf(locationManager.isProviderEnabled(str)));
                        }
                    }
                }
            }
            TencentLocation sdkLocation = LocationService.getInstance().getSdkLocation();
            if (sdkLocation != null) {
                // %f prints six decimals in the default locale, so longitude 116.4 and latitude
                // 39.9 give "(116.400000-39.900000)" followed by province-city-town, each part
                // empty when null. A negative value produces a double dash such as
                // "(-70.000000--33.000000)".
                jsonObject.addProperty("location_last", String.format("(%f-%f)%s-%s-%s", new Object[]{Double.valueOf(sdkLocation.getLongitude()), Double.valueOf(sdkLocation.getLatitude()), emptyIfNull(sdkLocation.getProvince()), emptyIfNull(sdkLocation.getCity()), emptyIfNull(sdkLocation.getTown())}));
            } else {
                // The key is still written, as an empty string, when no SDK location is cached.
                jsonObject.addProperty("location_last", "");
            }
        } catch (Exception e) {
            // Keys written before the failing step stay in the object; the remaining keys of this
            // section are skipped.
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public final void addNetworkInfo(Context context, JsonObject jsonObject) {
        try {
            // Open flags come from the cached fields rather than a fresh read. The key spellings
            // mobile_is_exit and sim_is_exit are what readers of this JSON see, so renaming them
            // changes the output format.
            jsonObject.addProperty("eth_address", getEthAddress(context));
            jsonObject.addProperty("wlan_is_exist", String.valueOf(hasWifi(context)));
            jsonObject.addProperty("wlan_is_open", String.valueOf(this.wifiEnabled));
            jsonObject.addProperty("wlan_address", getWifiAddress(context));
            jsonObject.addProperty("bt_is_exist", String.valueOf(hasBluetooth(context)));
            jsonObject.addProperty("bt_is_open", String.valueOf(this.bluetoothEnabled));
            // A null address from getBluetoothAddress becomes an empty string here.
            jsonObject.addProperty("bt_address", filterMacAddress(getBluetoothAddress()));
            jsonObject.addProperty("mobile_is_exit", String.valueOf(hasMobileNetwork(context)));
            jsonObject.addProperty("mobile_imei", String.valueOf(DeviceUtils.getImei(context)));
            jsonObject.addProperty("sim_is_exit", String.valueOf(hasSim(context)));
            jsonObject.addProperty("sim_number", emptyIfNull(getSimSerial(context)));
            jsonObject.addProperty("auto_time", String.valueOf(isAutoTimeEnabled(context)));
            jsonObject.addProperty("auto_time_zone", String.valueOf(isAutoTimeZoneEnabled(context)));
        } catch (Exception e) {
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public final void addPermissionInfo(Context context, JsonObject jsonObject) {
        try {
            // Each value is the string "true" or "false"; PermissionUtils is queried without the
            // passed context.
            jsonObject.addProperty("permission_phone_state", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)));
            jsonObject.addProperty("permission_storage_r", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)));
            jsonObject.addProperty("permission_storage_w", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            jsonObject.addProperty("permission_location_fine", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)));
            jsonObject.addProperty("permission_location_coarse", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)));
            // ACCESS_BACKGROUND_LOCATION exists only from API 29, so below that this key is absent
            // rather than false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                jsonObject.addProperty("permission_location_background", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)));
            }
            jsonObject.addProperty("permission_reboot", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.REBOOT)));
            jsonObject.addProperty("permission_install", String.valueOf(PermissionUtils.hasPermission(Manifest.permission.INSTALL_PACKAGES)));
        } catch (Exception e) {
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * Build.SUPPORTED_ABIS needs API 21, which the annotation declares for lint.
     */
    @TargetApi(21)
    public final void addBuildInfo(Context context, JsonObject jsonObject) {
        try {
            jsonObject.addProperty("operation_system", "ANDROID");
            jsonObject.addProperty("android_version", emptyIfNull(Build.VERSION.RELEASE));
            // Written as a number, unlike most other build fields, which are strings.
            jsonObject.addProperty("android_api_level", Integer.valueOf(Build.VERSION.SDK_INT));
            jsonObject.addProperty("rom_version", emptyIfNull(Build.DISPLAY));
            jsonObject.addProperty("rom_scene", String.valueOf(SdkFlavor.getDeviceScene()));
            jsonObject.addProperty("build_serial", emptyIfNull(DeviceUtils.getSerialNumber()));
            jsonObject.addProperty("build_model", emptyIfNull(Build.MODEL));
            jsonObject.addProperty("build_product", emptyIfNull(Build.PRODUCT));
            jsonObject.addProperty("build_manufacturer", emptyIfNull(Build.MANUFACTURER));
            jsonObject.addProperty("build_device", emptyIfNull(Build.DEVICE));
            jsonObject.addProperty("build_brand", emptyIfNull(Build.BRAND));
            jsonObject.addProperty("build_board", emptyIfNull(Build.BOARD));
            jsonObject.addProperty("build_id", emptyIfNull(Build.ID));
            jsonObject.addProperty("build_type", emptyIfNull(Build.TYPE));
            // Arrays.toString yields a bracketed list such as "[arm64-v8a, armeabi-v7a]".
            jsonObject.addProperty("build_supported_abis", emptyIfNull(Arrays.toString(Build.SUPPORTED_ABIS)));
            jsonObject.addProperty("build_bootloader", emptyIfNull(Build.BOOTLOADER));
            // The key is spelled build_redio and must stay so for consumers that look it up.
            jsonObject.addProperty("build_redio", emptyIfNull(Build.getRadioVersion()));
            jsonObject.addProperty("build_hardware", emptyIfNull(Build.HARDWARE));
            jsonObject.addProperty("cpu_id", emptyIfNull(DeviceUtils.getCpuSerial()));
            jsonObject.addProperty("su_root", String.valueOf(DeviceConfig.isRooted()));
            jsonObject.addProperty("selinux", emptyIfNull(SELinuxConfig.getStatus()));
            // Read through getSystemProperty, so a missing property or a failing read both give an
            // empty string.
            jsonObject.addProperty("display_type", emptyIfNull(getSystemProperty(context, "ro.wxpf.display")));
            jsonObject.addProperty("adb", String.valueOf(SystemUtils.isAdbEnabled()));
        } catch (Exception e) {
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public final void addDeviceInfo(Context context, JsonObject jsonObject) {
        try {
            jsonObject.addProperty("device_sn", emptyIfNull(DeviceUtils.getSerialNumber()));
            jsonObject.addProperty("board_platform", emptyIfNull(getSystemProperty(context, "ro.board.platform")));
            // The sysfs value is kept as raw text; an unreadable file gives an empty string.
            jsonObject.addProperty("device_cpu_max_freq", emptyIfNull(readFileContent("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")));
            jsonObject.addProperty("device_memory_size", emptyIfNull(getTotalMemory(context)));
            jsonObject.addProperty("device_storage_size", emptyIfNull(getStorageSize(context)));
            // Works on a copy so that getRealMetrics below does not overwrite the DisplayMetrics
            // object held by the app Resources.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setTo(context.getResources().getDisplayMetrics());
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Overwrites the copy of the resource metrics with the full physical size,
                // including system bars. Without a WindowManager the resource values stand.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
            // Width then height in pixels, for example "1080x1920".
            jsonObject.addProperty("screen_resolution", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
            // Density times 160 gives the density in dpi as a float string, for example 3.0 gives
            // "480.0".
            jsonObject.addProperty("screen_density", String.valueOf(displayMetrics.density * 160.0f));
            // xdpi and ydpi are rounded to the nearest integer before being stored.
            jsonObject.addProperty("screen_xdpi", String.valueOf(Math.round(displayMetrics.xdpi)));
            jsonObject.addProperty("screen_ydpi", String.valueOf(Math.round(displayMetrics.ydpi)));
            jsonObject.addProperty("screen_rotate_angle", String.valueOf(getScreenRotationAngle(context)));
        } catch (Exception e) {
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public final void addDeviceIdInfo(Context context, JsonObject jsonObject) {
        try {
            // Both keys carry the same serial number as device_sn and build_serial.
            jsonObject.addProperty("device_id", emptyIfNull(DeviceUtils.getSerialNumber()));
            jsonObject.addProperty("device_serial", emptyIfNull(DeviceUtils.getSerialNumber()));
        } catch (Exception e) {
            XlogHelper.logErrorMessage("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * Matches the interface name case-insensitively and formats each byte as two uppercase hex
     * digits plus a colon. Bytes 0x00, 0x1A and 0xFF give "00:1A:FF:", and the trailing colon is
     * then removed. A matching interface with no hardware address is skipped and the search
     * continues. Returns null when nothing matches or listing fails.
     */
    public static String getMacAddressByName(String str) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase(str)) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        continue;
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        int length = hardwareAddress.length;
                        for (int i = 0; i < length; i++) {
                            stringBuilder.append(String.format("%02X:", new Object[]{Byte.valueOf(hardwareAddress[i])}));
                        }
                        // Guards the trim for a zero-length address, which returns an empty
                        // string.
                        if (stringBuilder.length() > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        return stringBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("FactoryHardwareCollecter", "getAddressByName exception", e);
        }
        return null;
    }

    /**
     * Has no try/catch of its own, so any exception here propagates out of collectHardwareInfo.
     * start_mode is numeric 1 or 0, and camera fields become empty when their getters return null
     * or empty.
     */
    public final void addAppInfo(Context context, JsonObject jsonObject) {
        jsonObject.addProperty("app_version", emptyIfNull(ApkUtils.getCurrentVersionName()));
        jsonObject.addProperty("app_sign", emptyIfNull(ApkUtils.getSignatureMd5(context, AppGlobal.getPackageName())));
        jsonObject.addProperty("app_is_system", String.valueOf(ApkUtils.isSystemApp(AppGlobal.getPackageName())));
        jsonObject.addProperty("app_scene", String.valueOf(SdkFlavor.getSdkId()));
        jsonObject.addProperty("start_mode", Integer.valueOf(DeviceUtils.isSpecialDevice() ? 1 : 0));
        jsonObject.addProperty("camera_sn", emptyIfNull(CameraController.getInstance().getCachedSerialNumber()));
        jsonObject.addProperty("camera_name", emptyIfNull(CameraController.getInstance().getCachedCameraName()));
        jsonObject.addProperty("camera_sdk_version", emptyIfNull(CameraController.getInstance().getCachedSdkVersion()));
        jsonObject.addProperty("camera_hardware_version", emptyIfNull(CameraController.getInstance().getCachedHwVersion()));
        jsonObject.addProperty("camera_firmware_version", emptyIfNull(CameraController.getInstance().getCachedFwVersion()));
    }

    public static String getSimSerial(Context context) {
        String str = "";
        // Any result other than PERMISSION_GRANTED returns empty without touching TelephonyManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return str;
        }
        // A null or empty serial is reported as an empty string.
        String simSerialNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        return TextUtils.isEmpty(simSerialNumber) ? str : simSerialNumber;
    }

    /**
     * Returns totalMem in bytes as text, or an empty string when there is no ActivityManager or
     * the value is not positive.
     */
    public final String getTotalMemory(Context context) {
        String str = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return str;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        return totalMem > 0 ? String.valueOf(totalMem) : str;
    }

    /**
     * Null, empty and the exact string "02:00:00:00:00:00" all become empty; the comparison is
     * case-sensitive, so other spellings of that value pass through.
     */
    public static String filterMacAddress(String str) {
        String empty = "";
        return (!TextUtils.isEmpty(str) && !TextUtils.equals("02:00:00:00:00:00", str)) ? str : empty;
    }

    /**
     * Lines of the eth0 sysfs file are joined and then filtered, so a missing file gives an empty
     * string.
     */
    public static String getEthAddress(Context context) {
        String fileContent = readFileContent("/sys/class/net/eth0/address");
        XlogHelper.logDebug("FactoryHardwareCollecter", "getEthAddress from file: " + fileContent);
        return filterMacAddress(fileContent);
    }

    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the device is reported as having no SIM.
        if (telephonyManager == null) {
            return false;
        }
        int simState = telephonyManager.getSimState();
        // Unknown and absent count as no SIM. Every other state, including locked, counts as
        // present.
        return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Only the value 1 counts as enabled; a missing setting or a failed read falls back to 0 and
     * gives false.
     */
    public static boolean isAutoTimeEnabled(Context context) {
        return getGlobalSettingInt(context, Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static boolean isAutoTimeZoneEnabled(Context context) {
        return getGlobalSettingInt(context, Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    public static boolean hasBluetooth(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // A default adapter must also exist.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        return networkInfo != null && networkInfo.isAvailable() && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * Prefers the global BLUETOOTH_ON setting equal to 1 and asks the default adapter only if
     * reading the setting throws.
     */
    public static boolean isBluetoothOn(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) == 1;
        } catch (Exception unused) {
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
    }

    /**
     * True only when connectivity reports a mobile network entry that is available, whether or not
     * it is connected.
     */
    public static boolean hasMobileNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean hasWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // The wlan0 sysfs address file must also exist.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return false;
        }
        return new File("/sys/class/net/wlan0/address").exists();
    }

    /**
     * Setting values 1 and 2 both count as on. WifiManager is consulted only when reading the
     * setting throws.
     */
    public static boolean isWifiOn(Context context) {
        try {
            int wifiOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, 0);
            return wifiOn == 1 || wifiOn == 2;
        } catch (Exception unused) {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        }
    }

    // Size of the first mmcblk disk listed in /proc/partitions (1K blocks), in bytes.
    public static String getStorageSize(Context context) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long size = 0;
        try {
            fileReader = new FileReader("/proc/partitions");
            bufferedReader = new BufferedReader(fileReader, 8192);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Matches only lines ending in a number, a space, "mmcblk" and one digit, so whole
                // disks match and partitions like mmcblk0p1 do not. The line "179 0 30535680
                // mmcblk0" gives 30535680 blocks, times 1024 equals 31268536320 bytes. The first
                // matching line ends the loop.
                Matcher matcher = Pattern.compile("(\\d+) mmcblk(\\d)$").matcher(readLine);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    if (TextUtils.isDigitsOnly(group)) {
                        size = Long.valueOf(group) * 1024L;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure resets the size so that an empty string is returned.
            size = 0;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // No matching disk leaves size at 0, which is reported as an empty string.
        return size > 0 ? String.valueOf(size) : "";
    }

    /**
     * Maps the display rotation constants 0 to 3 to 0, 90, 180 and 270 degrees; any other value
     * gives 0.
     */
    public final int getScreenRotationAngle(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    return rotation != 3 ? 0 : 270;
                }
                return 180;
            }
            return 90;
        }
        return 0;
    }

    /**
     * Returns null without a default adapter, which filterMacAddress later turns into an empty
     * string.
     */
    public static String getBluetoothAddress() {
        String tag = "FactoryHardwareCollecter";
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return null;
        }
        String address;
        StringBuilder stringBuilder;
        // Below API 23 the adapter's own getAddress is used directly and logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            address = defaultAdapter.getAddress();
            stringBuilder = new StringBuilder();
            stringBuilder.append("getBluetoothAddress from Adapter: ");
            stringBuilder.append(address);
            XlogHelper.logDebug(tag, stringBuilder.toString());
            return address;
        }
        try {
            // Read the address through the adapter's internal "mService" object
            Class cls = defaultAdapter.getClass();
            Field declaredField = cls.getDeclaredField("mService");
            declaredField.setAccessible(true);
            Object service = declaredField.get(defaultAdapter);
            address = (String) service.getClass().getMethod("getAddress", new Class[0]).invoke(service, new Object[0]);
            stringBuilder = new StringBuilder();
            stringBuilder.append("getBluetoothAddress from Service: ");
            stringBuilder.append(address);
            XlogHelper.logDebug(tag, stringBuilder.toString());
            return address;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(tag, "getBluetoothAddress from Service exception", e);
            return defaultAdapter.getAddress();
        }
    }

    /**
     * Never returns null: null and empty both map to an empty string.
     */
    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Joins all lines with no separator, so "ab" and "cd" on two lines give "abcd". A missing or
     * unreadable file prints the stack trace and yields an empty string.
     */
    public static String readFileContent(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(str);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String content = stringBuilder.toString();
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Tries three sources in order: the wlan0 sysfs file, then the wlan0 NetworkInterface, then
     * WifiManager connection info. Each later source runs only when the filtered value so far is
     * empty. The final result is filtered again, so it is never null.
     */
    public static String getWifiAddress(Context context) {
        String readFileContent = readFileContent("/sys/class/net/wlan0/address");
        XlogHelper.logDebug("FactoryHardwareCollecter", "getWifiAddress from file: " + readFileContent);
        if (TextUtils.isEmpty(filterMacAddress(readFileContent))) {
            readFileContent = getMacAddressByName("wlan0");
            XlogHelper.logDebug("FactoryHardwareCollecter", "getWifiAddress from NetworkInterface: " + readFileContent);
        }
        if (TextUtils.isEmpty(filterMacAddress(readFileContent))) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    readFileContent = connectionInfo.getMacAddress();
                    XlogHelper.logDebug("FactoryHardwareCollecter", "getWifiAddress from manager: " + readFileContent);
                }
            }
        }
        return filterMacAddress(readFileContent);
    }

    /**
     * Returns the given default when the setting is missing or the read throws for any reason.
     */
    public static int getGlobalSettingInt(Context context, String str, int i) {
        try {
            i = Settings.Global.getInt(context.getContentResolver(), str, i);
        } catch (Exception unused) {
        }
        return i;
    }

    /**
     * An empty property and any exception from the proxy both give an empty string.
     */
    public static String getSystemProperty(Context context, String str) {
        String empty = "";
        try {
            String property = SystemPropertiesProxy.getProperty(context, str);
            return TextUtils.isEmpty(property) ? empty : property;
        } catch (Exception e) {
            e.printStackTrace();
            return empty;
        }
    }
}
