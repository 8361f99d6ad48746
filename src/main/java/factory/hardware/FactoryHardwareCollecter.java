/*
 * Gathers device hardware, build, network, location, identity and permission facts into Gson JSON
 * objects for reporting. getHardwareInfo fills a caller-supplied object through the add* steps in
 * a fixed order. It attaches a nested "iot_app" object only when IpListSwitch.isCodesEqual() is
 * true. toJsonString builds a smaller standalone payload string instead. The wlan_is_open and
 * bt_is_open values come from two public flags that only fetchWifiBluetoothState sets, so that
 * call must come first or both report false. The static helpers turn missing values into "" rather
 * than null, except getBluetoothAddress and getAddressByName, which can return null.
 */
package factory.hardware;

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

import com.google.gson.JsonObject;
import com.tencent.map.geolocation.sapp.TencentLocation;

import app.util.ApkUtils;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.SystemPropertiesProxy;
import app.log2.LogFacade;
import app.device4.LocationProvider;
import iot.client.permission.PermissionChecker;
import d.d.v.w0.switches.IpListSwitch;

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

/**
 * One shared instance is reached through getInstance. The public constructor still allows other
 * instances, and each of them carries its own copy of the two state flags.
 */
public class FactoryHardwareCollecter {
    /**
     * Set only by fetchWifiBluetoothState and read by addNetworkInfo as bt_is_open. It stays false
     * until the first fetch and is not refreshed afterwards.
     */
    public boolean bluetoothEnabled;
    /**
     * Set only by fetchWifiBluetoothState and read by addNetworkInfo as wlan_is_open. It stays
     * false until the first fetch.
     */
    public boolean wifiEnabled;

    public FactoryHardwareCollecter() {
    }

    public static FactoryHardwareCollecter getInstance() {
        // Delegates to the nested holder, whose static field is created when the JVM first
        // initializes that class.
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Class initialization runs once under the JVM's init lock, so concurrent first calls
         * still see a single instance.
         */
        public static FactoryHardwareCollecter instance = new FactoryHardwareCollecter();

        public static FactoryHardwareCollecter getInstance() {
            return instance;
        }
    }

    /**
     * Builds a standalone JSON string with identifiers and build facts. Unlike addBuildInfo,
     * android_version here is the numeric SDK level, not the release string. The Build fields pass
     * through String.valueOf, so a null would appear as the text "null" rather than "".
     */
    public String toJsonString(Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("wlan_address", getWifiAddress(context));
        jsonObject.addProperty("eth_address", getEthAddress(context));
        jsonObject.addProperty("bt_address", validAddress(getBluetoothAddress()));
        jsonObject.addProperty("mobile_imei", String.valueOf(DeviceUtils.getGlobalImei(context)));
        jsonObject.addProperty("device_sn", String.valueOf(DeviceUtils.getDeviceSerial()));
        // Integer division turns milliseconds into whole seconds, so 1700000000999 becomes
        // 1700000000.
        jsonObject.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        jsonObject.addProperty("device_brand", String.valueOf(Build.BRAND));
        jsonObject.addProperty("device_display", String.valueOf(Build.DISPLAY));
        jsonObject.addProperty("device_model", String.valueOf(Build.MODEL));
        jsonObject.addProperty("android_version", Build.VERSION.SDK_INT);
        jsonObject.addProperty("operation_system", "ANDROID");
        return jsonObject.toString();
    }

    /**
     * Takes a snapshot of both radio switches. Call it before getHardwareInfo, because
     * addNetworkInfo reads these cached fields and does not query the switches itself.
     */
    public void fetchWifiBluetoothState(Context context) {
        this.wifiEnabled = isWifiEnabled(context);
        this.bluetoothEnabled = isBluetoothEnabled(context);
        LogFacade.debug("FactoryHardwareCollecter", "wifi.isEnabled: " + this.wifiEnabled + ", bt.isEnabled: " + this.bluetoothEnabled);
    }

    /**
     * Mutates and returns the same object that was passed in. Any key the caller already set under
     * one of these names is replaced by the later addProperty call.
     */
    public JsonObject getHardwareInfo(JsonObject jsonObject, Context context) {
        LogFacade.debug("FactoryHardwareCollecter", "getHardwareInfoByJson: " + context);
        addDeviceInfo(context, jsonObject);
        addBuildInfo(context, jsonObject);
        addNetworkInfo(context, jsonObject);
        addLocationInfo(context, jsonObject);
        addDeviceIdInfo(context, jsonObject);
        // Only when the switch check passes do the app and permission facts go under a separate
        // nested key. Otherwise "iot_app" is absent, not empty.
        if (IpListSwitch.isCodesEqual()) {
            JsonObject iotJson = new JsonObject();
            addAppInfo(context, iotJson);
            addPermissionInfo(context, iotJson);
            jsonObject.add("iot_app", iotJson);
            LogFacade.debug("FactoryHardwareCollecter", "iotJson: " + iotJson);
        }
        return jsonObject;
    }

    public final void addDeviceInfo(Context context, JsonObject jsonObject) {
        try {
            // Each key in this block is written in sequence. An exception on any line skips every
            // key after it but keeps the ones already added.
            jsonObject.addProperty("device_sn", nullToEmpty(DeviceUtils.getDeviceSerial()));
            jsonObject.addProperty("board_platform", nullToEmpty(getSystemProperty(context, "ro.board.platform")));
            // The cpufreq file is stored as raw text with line breaks dropped, in whatever unit
            // the kernel writes. It is not parsed.
            jsonObject.addProperty("device_cpu_max_freq", nullToEmpty(readFileContent("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")));
            jsonObject.addProperty("device_memory_size", nullToEmpty(getTotalMemory(context)));
            jsonObject.addProperty("device_storage_size", nullToEmpty(getStorageSize(context)));
            // Starts from the resource metrics. The display's real metrics overwrite them when a
            // WindowManager is returned, so the resource values are used only if the service is
            // missing.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setTo(context.getResources().getDisplayMetrics());
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
            jsonObject.addProperty("screen_resolution", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
            // density is a scale factor over 160 dpi, so multiplying gives dpi. A density of 2.75
            // yields "440.0", because float text keeps the decimal.
            jsonObject.addProperty("screen_density", String.valueOf(displayMetrics.density * 160.0f));
            // xdpi is a float, and Math.round gives a whole number, so 401.6 becomes "402".
            jsonObject.addProperty("screen_xdpi", String.valueOf(Math.round(displayMetrics.xdpi)));
            jsonObject.addProperty("screen_ydpi", String.valueOf(Math.round(displayMetrics.ydpi)));
            // getScreenRotation casts the service without a null check. Because this is the last
            // line in the try, a throw there loses only this key.
            jsonObject.addProperty("screen_rotate_angle", String.valueOf(getScreenRotation(context)));
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * Build.SUPPORTED_ABIS, used below, is a field that exists from API 21.
     */
    @TargetApi(21)
    public final void addBuildInfo(Context context, JsonObject jsonObject) {
        try {
            jsonObject.addProperty("operation_system", "ANDROID");
            jsonObject.addProperty("android_version", nullToEmpty(Build.VERSION.RELEASE));
            jsonObject.addProperty("android_api_level", Build.VERSION.SDK_INT);
            jsonObject.addProperty("rom_version", nullToEmpty(Build.DISPLAY));
            // The integer property is written as text, so the default reads as "0".
            jsonObject.addProperty("rom_scene", String.valueOf(getRomScene()));
            jsonObject.addProperty("build_serial", nullToEmpty(DeviceUtils.getSerialNumber()));
            jsonObject.addProperty("build_model", nullToEmpty(Build.MODEL));
            jsonObject.addProperty("build_product", nullToEmpty(Build.PRODUCT));
            jsonObject.addProperty("build_manufacturer", nullToEmpty(Build.MANUFACTURER));
            jsonObject.addProperty("build_device", nullToEmpty(Build.DEVICE));
            jsonObject.addProperty("build_brand", nullToEmpty(Build.BRAND));
            jsonObject.addProperty("build_board", nullToEmpty(Build.BOARD));
            jsonObject.addProperty("build_id", nullToEmpty(Build.ID));
            jsonObject.addProperty("build_type", nullToEmpty(Build.TYPE));
            // Arrays.toString renders the ABI list with brackets and commas, such as "[arm64-v8a,
            // armeabi-v7a]".
            jsonObject.addProperty("build_supported_abis", nullToEmpty(Arrays.toString(Build.SUPPORTED_ABIS)));
            jsonObject.addProperty("build_bootloader", nullToEmpty(Build.BOOTLOADER));
            // A null radio version is written as "" through nullToEmpty.
            jsonObject.addProperty("build_redio", nullToEmpty(Build.getRadioVersion()));
            jsonObject.addProperty("build_hardware", nullToEmpty(Build.HARDWARE));
            jsonObject.addProperty("cpu_id", nullToEmpty(DeviceUtils.getCpuSerial()));
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * Reads an integer system property through the app-wide context, not a passed one, with a
     * default of 0. The catch also returns 0, because i is still 0 when the read throws.
     */
    public static int getRomScene() {
        int i = 0;
        try {
            i = SystemPropertiesProxy.getSystemPropertyInt(GlobalContext.getContext(), "ro.product.sence", 0);
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    /**
     * Reports total RAM in bytes from MemoryInfo.totalMem as decimal text. The result is "" when
     * the service is missing or the total is not positive.
     */
    public final String getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long j = memoryInfo.totalMem;
            if (j > 0) {
                return String.valueOf(j);
            }
        }
        return "";
    }

    /**
     * Mixes live queries with the two cached flags. An exception from a later call such as
     * getSimSerial skips the remaining keys, which are the time settings.
     */
    public final void addNetworkInfo(Context context, JsonObject jsonObject) {
        try {
            jsonObject.addProperty("eth_address", getEthAddress(context));
            jsonObject.addProperty("wlan_is_exist", String.valueOf(isWifiAvailable(context)));
            jsonObject.addProperty("wlan_is_open", String.valueOf(this.wifiEnabled));
            jsonObject.addProperty("wlan_address", getWifiAddress(context));
            jsonObject.addProperty("bt_is_exist", String.valueOf(isBluetoothAvailable(context)));
            jsonObject.addProperty("bt_is_open", String.valueOf(this.bluetoothEnabled));
            jsonObject.addProperty("bt_address", validAddress(getBluetoothAddress()));
            jsonObject.addProperty("mobile_is_exit", String.valueOf(isMobileNetworkAvailable(context)));
            jsonObject.addProperty("mobile_imei", String.valueOf(DeviceUtils.getGlobalImei(context)));
            jsonObject.addProperty("sim_is_exit", String.valueOf(hasSimCard(context)));
            jsonObject.addProperty("sim_number", nullToEmpty(getSimSerial(context)));
            jsonObject.addProperty("auto_time", String.valueOf(isAutoTime(context)));
            jsonObject.addProperty("auto_time_zone", String.valueOf(isAutoTimeZone(context)));
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * String.format below uses the default locale. In a locale with a comma as the decimal mark,
     * the coordinates come out as "12,500000" instead of "12.500000".
     */
    @SuppressLint("DefaultLocale")
    public final void addLocationInfo(Context context, JsonObject jsonObject) {
        try {
            // A missing secure setting reads as 0. This key is stored as a JSON number, unlike
            // most keys, which are strings.
            jsonObject.addProperty("location_mode", Integer.valueOf(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0)));
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                List<String> allProviders = locationManager.getAllProviders();
                if (allProviders != null) {
                    // Adds one key per non-empty provider name, such as "location_provider_gps".
                    // The value is a JSON boolean, not the text form.
                    for (String str : allProviders) {
                        if (!TextUtils.isEmpty(str)) {
                            jsonObject.addProperty("location_provider_" + str, Boolean.valueOf(locationManager.isProviderEnabled(str)));
                        }
                    }
                }
            }
            TencentLocation location = LocationProvider.getInstance().getLocation();
            if (location != null) {
                // Longitude comes first, then latitude, each with six decimals and joined by '-'.
                // Longitude -73.5 and latitude 40.25 give "(-73.500000-40.250000)" followed by the
                // place names. A negative latitude therefore shows as "--".
                jsonObject.addProperty("location_last", String.format("(%f-%f)%s-%s-%s", Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()), nullToEmpty(location.getProvince()), nullToEmpty(location.getCity()), nullToEmpty(location.getTown())));
            } else {
                // When no last location is held, the key is still written as "", so consumers
                // always find it.
                jsonObject.addProperty("location_last", "");
            }
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public final void addDeviceIdInfo(Context context, JsonObject jsonObject) {
        try {
            // device_id and device_serial both receive the value of getSerialNumber, the same call
            // behind build_serial. device_sn comes from getDeviceSerial, which is a different
            // call.
            jsonObject.addProperty("device_id", nullToEmpty(DeviceUtils.getSerialNumber()));
            jsonObject.addProperty("device_serial", nullToEmpty(DeviceUtils.getSerialNumber()));
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    /**
     * Unlike the other add* steps, this one has no try block. An exception here propagates out of
     * getHardwareInfo before iot_app is attached.
     */
    public final void addAppInfo(Context context, JsonObject jsonObject) {
        jsonObject.addProperty("app_version", nullToEmpty(ApkUtils.getVersionName()));
        jsonObject.addProperty("app_sign", nullToEmpty(ApkUtils.getSignatureMd5(context, GlobalContext.getPackageName())));
        jsonObject.addProperty("app_is_system", String.valueOf(ApkUtils.isSystemApp(GlobalContext.getPackageName())));
    }

    public final void addPermissionInfo(Context context, JsonObject jsonObject) {
        try {
            jsonObject.addProperty("permission_phone_state", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)));
            jsonObject.addProperty("permission_storage_r", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)));
            jsonObject.addProperty("permission_storage_w", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            jsonObject.addProperty("permission_location_fine", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)));
            jsonObject.addProperty("permission_location_coarse", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)));
            // ACCESS_BACKGROUND_LOCATION exists from Android 10 (Q). Below that level, the key is
            // absent rather than "false".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                jsonObject.addProperty("permission_location_background", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)));
            }
            // REBOOT and INSTALL_PACKAGES are system-level permissions, so these two keys show
            // whether the app holds elevated rights.
            jsonObject.addProperty("permission_reboot", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.REBOOT)));
            jsonObject.addProperty("permission_install", String.valueOf(PermissionChecker.hasPermission(Manifest.permission.INSTALL_PACKAGES)));
        } catch (Exception e) {
            LogFacade.error("FactoryHardwareCollecter", e.getMessage());
        }
    }

    public static String getEthAddress(Context context) {
        // Only the eth0 sysfs file is consulted, with no fallback. A missing file gives "" after
        // validAddress.
        String readFileContent = readFileContent("/sys/class/net/eth0/address");
        LogFacade.debug("FactoryHardwareCollecter", "getEthAddress from file: " + readFileContent);
        return validAddress(readFileContent);
    }

    // Tries the sysfs file first, then the network interface, then WifiManager.
    public static String getWifiAddress(Context context) {
        String readFileContent = readFileContent("/sys/class/net/wlan0/address");
        LogFacade.debug("FactoryHardwareCollecter", "getWifiAddress from file: " + readFileContent);
        // validAddress is applied before each emptiness test, so the placeholder address also
        // moves on to the next source.
        if (TextUtils.isEmpty(validAddress(readFileContent))) {
            // getAddressByName formats with uppercase hex, so the letter case of the result
            // depends on which source succeeded.
            readFileContent = getAddressByName("wlan0");
            LogFacade.debug("FactoryHardwareCollecter", "getWifiAddress from NetworkInterface: " + readFileContent);
        }
        if (TextUtils.isEmpty(validAddress(readFileContent))) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    readFileContent = connectionInfo.getMacAddress();
                    LogFacade.debug("FactoryHardwareCollecter", "getWifiAddress from manager: " + readFileContent);
                }
            }
        }
        // The final validAddress guarantees a non-null result, "" when every source failed.
        return validAddress(readFileContent);
    }

    // From API 23 on, the address is read through the adapter's hidden mService field.
    public static String getBluetoothAddress() {
        String address;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no default adapter there is no Bluetooth hardware. The null returned here becomes
        // "" through validAddress in the callers.
        if (defaultAdapter == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            address = defaultAdapter.getAddress();
            LogFacade.debug("FactoryHardwareCollecter", "getBluetoothAddress from Adapter: " + address);
        } else {
            Class<?> cls = defaultAdapter.getClass();
            try {
                // Any failure in this chain falls through to the public getAddress call in the
                // catch. That covers a missing field, a null service object, a missing method, or
                // a result that is not a String.
                Field declaredField = cls.getDeclaredField("mService");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(defaultAdapter);
                address = (String) obj.getClass().getMethod("getAddress", new Class[0]).invoke(obj, new Object[0]);
                LogFacade.debug("FactoryHardwareCollecter", "getBluetoothAddress from Service: " + address);
            } catch (Exception e) {
                LogFacade.errorWithStack("FactoryHardwareCollecter", "getBluetoothAddress from Service exception", e);
                address = defaultAdapter.getAddress();
            }
        }
        return address;
    }

    // Empty and the placeholder address 02:00:00:00:00:00 both count as missing.
    public static String validAddress(String str) {
        return (TextUtils.isEmpty(str) || TextUtils.equals("02:00:00:00:00:00", str)) ? "" : str;
    }

    public static String nullToEmpty(String str) {
        // TextUtils.isEmpty covers both null and "", so callers always receive a non-null string.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi NetworkInfo alone is not enough. The wlan0 sysfs address file must also exist.
        if (connectivityManager == null || (networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) == null || !networkInfo.isAvailable() || !new File("/sys/class/net/wlan0/address").exists()) {
            return false;
        }
        return true;
    }

    public static boolean isBluetoothAvailable(Context context) {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A default adapter must also exist.
        if (connectivityManager == null || (networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH)) == null || !networkInfo.isAvailable() || BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        return true;
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            // 1 (on) and 2 (on while airplane mode is on) count as on. A missing setting reads as 0
            // without reaching the fallback, which runs only if the read throws.
            int wifiOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, 0);
            return wifiOn == 1 || wifiOn == 2;
        } catch (Exception e) {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        }
    }

    public static boolean isBluetoothEnabled(Context context) {
        try {
            // Only the value 1 counts as on here; no second "on" value is accepted as it is for
            // Wi-Fi. The adapter fallback runs only if the read throws.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) == 1;
        } catch (Exception e) {
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        }
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only whether a mobile network is marked available, not whether data is
        // connected.
        if (connectivityManager == null || (networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) == null || !networkInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        int simState = telephonyManager.getSimState();
        // Every state other than unknown and absent, including locked or not ready, counts as a
        // SIM being present.
        if (simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        }
        return true;
    }

    public static String getSimSerial(Context context) {
        // Unless this check returns PERMISSION_GRANTED, the serial is not read and "" is returned.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // A null or empty serial becomes "".
        String simSerialNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        return TextUtils.isEmpty(simSerialNumber) ? "" : simSerialNumber;
    }

    /**
     * Joins all lines with no separator, so a one-line sysfs value loses its newline: "aa:bb\n"
     * becomes "aa:bb". A missing or unreadable file only prints the exception, so the result is ""
     * or whatever was read before the failure.
     */
    public static String readFileContent(String str) {
        StringBuilder sb = new StringBuilder();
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
                sb.append(readLine);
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
        String content = sb.toString();
        return TextUtils.isEmpty(content) ? "" : content;
    }

    // Size of the first mmcblk disk listed in /proc/partitions, times 1024.
    public static String getStorageSize(Context context) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long j = 0;
        try {
            fileReader = new FileReader("/proc/partitions");
            bufferedReader = new BufferedReader(fileReader, 8192);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // The pattern requires a size column, a space, then "mmcblk" and a single digit at
                // the end of the line. Partition lines such as mmcblk0p1 are therefore skipped.
                // For "179 0 30535680 mmcblk0", group 1 is 30535680 and the result is 31268536320.
                Matcher matcher = Pattern.compile("(\\d+) mmcblk(\\d)$").matcher(readLine);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    if (TextUtils.isDigitsOnly(group)) {
                        j = Long.valueOf(group).longValue() * 1024;
                        // Stops at the first matching disk, so only one device's size is ever
                        // reported.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure, or a number too large for Long.valueOf, resets the size to 0, which
            // the return turns into "".
            j = 0;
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
        return j > 0 ? String.valueOf(j) : "";
    }

    public final int getScreenRotation(Context context) {
        int i;
        // Maps rotation codes 0 to 3 onto degrees: 1 becomes 90 and 3 becomes 270, and any other
        // value gives 0.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == 0) {
            i = 0;
        } else if (rotation == 1) {
            i = 90;
        } else if (rotation == 2) {
            i = 180;
        } else if (rotation != 3) {
            return 0;
        } else {
            i = 270;
        }
        return i;
    }

    /**
     * Returns the given default both when the setting is absent and when the read throws.
     */
    public static int getGlobalInt(Context context, String str, int i) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), str, i);
        } catch (Exception e) {
            return i;
        }
    }

    public static boolean isAutoTimeZone(Context context) {
        // Only the value 1 means enabled. Any other value, including the default 0, gives false.
        return getGlobalInt(context, Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    public static boolean isAutoTime(Context context) {
        // Same rule as the time zone check: only the value 1 counts as automatic time.
        return getGlobalInt(context, Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static String getSystemProperty(Context context, String str) {
        try {
            // A null or empty property, or any exception from the proxy, yields "".
            String systemProperty = SystemPropertiesProxy.getSystemProperty(context, str);
            return TextUtils.isEmpty(systemProperty) ? "" : systemProperty;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the first interface whose name matches, ignoring case, that has a hardware address.
     * Each byte becomes two uppercase hex digits, so bytes 0x0a, 0x1b and 0xfc give "0A:1B:FC".
     * With no match or on an exception, the result is null.
     */
    public static String getAddressByName(String str) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase(str)) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            sb.append(String.format("%02X:", Byte.valueOf(b)));
                        }
                        if (sb.length() > 0) {
                            // Removes the trailing colon that the loop leaves after the last byte.
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            LogFacade.errorWithStack("FactoryHardwareCollecter", "getAddressByName exception", e);
        }
        return null;
    }
}
