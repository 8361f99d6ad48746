/*
 * Gathers device identity and network facts: serial number, IMEI, MAC addresses, the Bluetooth
 * address, the local IP, the CPU serial and system-app status, plus a JSON summary built from
 * Build fields and the serial. Several results are kept in public static fields (serialNumber,
 * address, imei with imeiLoaded, hasSerialScanner with scannerChecked), so later calls reuse an
 * earlier lookup. MAC lookups fall back from sysfs files to NetworkInterface and then to
 * WifiManager, and each candidate passes through filterValidMac. Methods that reach
 * AppGlobal.getContext, such as isSystemApp and getSerialNumber on API 26+, need
 * AppGlobal.setContext to have run first.
 */
package app.device.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import d.d.v.log.XlogHelper;

public class DeviceUtils {
    static {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iot/sn.txt";
    }

    /**
     * getSerialNumber returns this cache directly only while it is non-empty, so an empty value
     * makes the next call look the serial up again.
     */
    public static String serialNumber = "";
    /**
     * getDeviceAddress stores the wifi MAC here, and getCachedDeviceAddress stores any non-empty
     * result. An empty value means no lookup has succeeded yet.
     */
    public static String address = "";
    public static String imei = "";

    /**
     * getImei sets this before querying. Later calls therefore return the stored imei even when
     * the first query failed or lacked permission, and nothing in this class resets it.
     */
    public static boolean imeiLoaded = false;
    /**
     * Lets checkSerialScanner probe the device node once and reuse hasSerialScanner afterwards.
     */
    public static volatile boolean scannerChecked = false;
    public static boolean hasSerialScanner = false;

    /**
     * Reads the whole file in 1024-char chunks and keeps line breaks. On an I/O error it logs the
     * error and returns whatever was read so far, possibly "", and never null.
     */
    public static String readFileContent(String filePath) {

        StringBuffer builder = new StringBuffer(1000);
        BufferedReader bufferedReader = null;

        try {

            bufferedReader = new BufferedReader(new FileReader(filePath));

            char[] buffer = new char[1024];

            int len = 0;
            String chunk = null;

            while ((len = bufferedReader.read(buffer)) != -1) {
                chunk = String.valueOf(buffer, 0, len);
                builder.append(chunk);
            }

        } catch (IOException e) {

            e.printStackTrace();
            XlogHelper.logErrorMessage("DeviceUtils", Log.getStackTraceString(e));

        } finally {

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }

        return builder.toString();

    }

    /**
     * Finds the interface whose name matches case-insensitively and formats its hardware address
     * as upper-case hex pairs joined by colons. For example, the bytes 0A 1B 2C 3D 4E FF give
     * "0A:1B:2C:3D:4E:FF". %X formats a Byte as unsigned, so negative bytes still give two digits.
     * The result is null when no matching interface has a hardware address or when enumeration
     * throws.
     */
    public static String getMacByInterfaceName(String interFaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase(interFaceName)) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : mac) {
                            buf.append(String.format("%02X:", aMac));
                        }
                        // Drops the trailing colon left by the last "%02X:". The length check
                        // covers an empty address array.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("DeviceUtils", "getAddressByName exception", ex);
        }
        return null;
    }

    /**
     * Maps null, empty and the placeholder value to "", so callers need only a single
     * TextUtils.isEmpty test.
     */
    public static String filterValidMac(String mac) {
        //02:00:00:00:00:00是一个临时的无效mac，这里将他过滤掉
        if (TextUtils.isEmpty(mac) || TextUtils.equals("02:00:00:00:00:00", mac)) {
            return "";
        }
        return mac;
    }

    /**
     * Tries three sources in order and keeps the first that survives filterValidMac: the wlan0
     * sysfs file (lines joined, so the newline is gone), the wlan0 NetworkInterface, then
     * WifiManager's connection info. It returns "" when all three fail, and context is used only
     * for the WifiManager step.
     */
    public static String getWifiAddress(Context context) {
        String macAddress = DeviceUtils.readFileAsString("/sys/class/net/wlan0/address");
        XlogHelper.logDebug("DeviceUtils", "getWifiAddress from file: " + macAddress);
        String result = filterValidMac(macAddress);

        // 访问sys目录失败，使用NetworkInterface
        if (TextUtils.isEmpty(result)) {
            macAddress = getMacByInterfaceName("wlan0");
            XlogHelper.logDebug("DeviceUtils", "getWifiAddress from NetworkInterface: " + macAddress);
        }

        // When the NetworkInterface step was skipped, macAddress still holds the valid sysfs
        // value, so filtering again keeps it.
        result = filterValidMac(macAddress);
        if (TextUtils.isEmpty(result)) {
            // 再拿不到MAC才用wifi_manager
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifiManager) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo) {
                    macAddress = wifiInfo.getMacAddress();
                    XlogHelper.logDebug("DeviceUtils", "getWifiAddress from manager: " + macAddress);
                }
            }
        }
        result = filterValidMac(macAddress);

        return result;
    }

    /**
     * Upper-cases eth0's sysfs address and keeps 17 characters, the length of six colon-separated
     * pairs, which drops the trailing newline. For example, "aa:bb:cc:dd:ee:ff\n" becomes
     * "AA:BB:CC:DD:EE:FF". An unreadable file gives "", substring then throws, and the catch
     * returns "".
     */
    public static String getEthernetMac(Context context) {
        try {
            return readFileContent("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    // 6.0及以上通过反射获取蓝牙地址
    public static String getBluetoothAddress() {
        // Below API 23 the public getAddress is used directly, and from API 23 on the reflective
        // path is taken. The result is null when there is no Bluetooth adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return adapter != null ? adapter.getAddress() : null;
        }
        return getBluetoothAddressByReflection(adapter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String getBluetoothAddressByReflection(BluetoothAdapter adapter) {
        if (null == adapter) {
            return null;
        }

        String address = null;

        Class adapterClass = adapter.getClass();
        try {
            Class iBluetoothClass = Class.forName("android.bluetooth.IBluetooth");

            Field serviceField = adapterClass.getDeclaredField("mService");
            serviceField.setAccessible(true);
            Method getAddressMethod = iBluetoothClass.getMethod("getAddress");
            getAddressMethod.setAccessible(true);
            address = (String) getAddressMethod.invoke(serviceField.get(adapter));
        } catch (Exception e) {
            XlogHelper.logWarnMessage("DeviceUtils", "Call Bluetooth by reflection failed.");
            address = adapter.getAddress();
        }
        return address;
    }

    /**
     * Takes the lowest byte as the first octet, so 0x0101A8C0 gives 192.168.1.1. The final & 0xFF
     * removes the sign bits that >> copies in, so octets above 127 stay positive.
     */
    public static String ipToString(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static boolean isFakeSerial() {
        return false;
    }

    /**
     * After the first call this always returns the cached value, whatever that call found. Without
     * READ_PHONE_STATE the first call returns "", and later calls return the still-empty imei. API
     * 26+ uses getImei and earlier versions use getDeviceId; a null result or an exception leaves
     * imei as "".
     */
    public static String getImei(Context context) {
        if (imeiLoaded) {
            return imei;
        }
        imeiLoaded = true;

        String deviceId = null;
        try {
            boolean hasPermission = (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei();
            } else {
                deviceId = tm.getDeviceId();
            }

        } catch (Exception e) {
            XlogHelper.logError("DeviceUtils", e);
        }

        imei = deviceId;
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    /**
     * The result is cached, so a /dev/ttySerialScanner node that appears after the first check is
     * not seen.
     */
    public static boolean checkSerialScanner() {
        if (scannerChecked) {
            return hasSerialScanner;
        }
        File file = new File("/dev/ttySerialScanner");
        if (file.exists()) {
            hasSerialScanner = true;
        } else {
            hasSerialScanner = false;
        }
        scannerChecked = true;
        return hasSerialScanner;
    }

    /**
     * Unlike readFileContent, this joins lines with no separator, so "aa:bb\ncc\n" becomes
     * "aa:bbcc". Any exception is logged and yields what was read so far, or "", never null.
     */
    public static String readFileAsString(String fileName) {
        StringBuilder builder = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(fileName);
            bufferedReader = new BufferedReader(fileReader);
            String buf = null;
            while ((buf = bufferedReader.readLine()) != null) {
                builder.append(buf);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("DeviceUtils", "readFileAsString", e);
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
        String result = builder.toString();
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Adds four properties under the keys declared below. If an exception is thrown, for example
     * from AppGlobal.getContext inside getSerialNumber, it is logged and the properties already
     * added are kept.
     */
    public static JsonObject buildBaseInfoJson() {
        JsonObject contextObject = new JsonObject();
        try {
            contextObject.addProperty(DeviceUtils.DEVICE_ANDROID_VERSION, Build.VERSION.RELEASE);
            String deviceVersion = Build.DISPLAY;
            contextObject.addProperty(DeviceUtils.DEVICE_VERSION, deviceVersion);
            contextObject.addProperty(DeviceUtils.DEVICE_MODEL, Build.MODEL);
            contextObject.addProperty(DeviceUtils.DEVICE_SN, getSerialNumber());
        } catch (Exception e) {
            XlogHelper.logErrorMessage("getBaseContextJsonObject", Log.getStackTraceString(e));
        }
        return contextObject;
    }

    public static String getBaseInfoJson() {
        JsonElement jo = buildBaseInfoJson();
        return jo != null ? jo.toString() : "";
    }

    /**
     * Keeps at most the last 18 characters of the serial and appends the current time in
     * milliseconds. A 20-character serial loses its first 2, and an empty serial gives the
     * timestamp alone.
     */
    public static String generateUniqueId() {
        String sn = getSerialNumber();
        String verificationCode = "" + (sn.length() > 18 ? (sn.substring(sn.length() - 18) + String.valueOf(System.currentTimeMillis()))
                : (sn + String.valueOf(System.currentTimeMillis())) );
        return verificationCode;
    }

    /**
     * 本地ip地址
     */
    public static String getIpAddress(Context context) {
        // For mobile and Ethernet it returns the first non-loopback IPv4 address on any interface
        // in enumeration order, not necessarily one on the active network. For Wi-Fi it converts
        // WifiInfo's int with ipToString, or returns "" without WifiInfo. It returns null when
        // there is no ConnectivityManager, no connected network, another network type, or no
        // address is found.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try
                {
                    // Enumeration<NetworkInterface> 获取系统中所有的网卡
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();)
                    {
                        NetworkInterface intf = en.nextElement();

                        // Enumeration<InetAddress> 每个网卡上的所有ip地址
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();

                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                            {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }

                // 获取ip地址异常
                catch (SocketException ex)
                {
                    ex.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo != null ? DeviceUtils.ipToString(wifiInfo.getIpAddress()) : "";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                try
                {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();)
                    {
                        NetworkInterface intf = en.nextElement();

                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                        {
                            InetAddress inetAddress = enumIpAddr.nextElement();

                            // 用IPv4地址屏蔽IPv6地址
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                            {
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }

                // 获取ip地址异常
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        } else {
            XlogHelper.logDebug("DeviceUtils", "NetworkInfo is null");
        }

        return null;
    }

    /**
     * JSON keys written by buildBaseInfoJson.
     */
    private static final String DEVICE_ANDROID_VERSION = "android_version";
    private static final String DEVICE_VERSION = "device_version";
    private static final String DEVICE_MODEL = "device_model";
    private static final String DEVICE_SN = "device_sn";

    /**
     * The checks run in this order. A GlobalSettings switch forces "", and a non-empty cache is
     * returned as is. On API 26+ without READ_PHONE_STATE, the still-empty cache is returned.
     * Otherwise Build.getSerial (API 26+) or Build.SERIAL is stored. A failed read is logged and
     * leaves the cache empty, so the next call retries. The permission check needs
     * AppGlobal.setContext to have run.
     */
    public static String getSerialNumber() {
        if (GlobalSettings.isFacepayDeviceSnNone()) {
            XlogHelper.logDebug("DeviceUtils", "[getSN] " + "sn none test");
            return "";
        }

        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(AppGlobal.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                XlogHelper.logDebug("DeviceUtils", "[getSN] " + "version question");
                return serialNumber;
            }
        }

        if (DeviceUtils.isFakeSerial()) {
            XlogHelper.logDebug("DeviceUtils", "[getSN] " + "fake sn");
            return serialNumber;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial();
            } else {
                serialNumber = Build.SERIAL;
            }
        } catch (Exception e) {
            XlogHelper.logError("DeviceUtils", e);
        }

        return serialNumber;
    }

    /**
     * 是否是特殊的终端设备
     */
    public static boolean isSpecialDevice() {
        // SDK ids 2 and 4 count as special, while 1, 3 and every other id do not.
        if ((SdkFlavor.getSdkId() == 1) || (SdkFlavor.getSdkId() == 3)) {
            return false;
        }
        if (SdkFlavor.getSdkId() == 2 || SdkFlavor.getSdkId() == 4) {
            return true;
        }
        return false;
    }

    public static int getSpecialDeviceFlag()
    {
        return isSpecialDevice() ? 1 : 0;
    }

    /**
     * Returns true when any of three checks passes, in order: an APK exists at
     * /data/app/<package>.apk, the package has a version name and a uid under 10000, or
     * FLAG_SYSTEM is set. The package name comes from AppGlobal, so setContext must have run
     * first. A NameNotFoundException is logged and gives false.
     */
    public static boolean isSystemApp(Context context) {
        XlogHelper.logDebug("DeviceUtils", "isSystemApplication");
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(AppGlobal.getContext().getPackageName(), 16384);
            File app = new File("/data/app/" + packageInfo.packageName + ".apk");
            if (app.exists()) {
                XlogHelper.logDebug("DeviceUtils", "is system app");
                return true;
            }
            if (null != packageInfo.versionName && packageInfo.applicationInfo.uid < 10000) {
                XlogHelper.logDebug("DeviceUtils", "is system app");
                return true;
            }
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                XlogHelper.logDebug("DeviceUtils", "is system app");
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            XlogHelper.logDebug("DeviceUtils", "exception:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only a connected, active Ethernet network makes eth0's MAC the candidate. Otherwise, or when
     * eth0 yields "", it returns getWifiAddress's result and also stores it in address. The
     * Ethernet result is returned without being stored here.
     */
    public static String getDeviceAddress(Context context) {
        Context context1 = context;
        boolean isEthernet = false; // 是否是有线网络
        NetworkInfo networkInfo = ((ConnectivityManager) context1
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                isEthernet = true;
            }
        }

        // 有线网络优先使用eth0的mac地址，取不到时使用无线网卡地址
        String s = isEthernet ? DeviceUtils.getEthernetMac(context) : "";
        if (!TextUtils.isEmpty(s)) {
            return s;
        } else {
            String address = DeviceUtils.getWifiAddress(context);
            XlogHelper.logInfo("DeviceUtils", "getaddress:" + address);
            return DeviceUtils.address = address;
        }
    }

    /**
     * Looks the address up only while the cache is empty. Because getWifiAddress can return "", a
     * failed lookup is retried on the next call.
     */
    public static String getCachedDeviceAddress(Context context) {
        if (TextUtils.isEmpty(address)) {
            return address = getDeviceAddress(context);
        }
        return address;
    }

    /**
     * Runs "cat /proc/cpuinfo" and scans at most 99 lines for the first one containing "Serial",
     * returning the trimmed text after its first colon. For example, "Serial\t\t: 12345678" gives
     * "12345678". End of output, no match within 99 lines, or an exception returns defaultSerial.
     * The reader is closed and the process destroyed in finally.
     */
    public static String getCpuSerial(){
        //读取CPU信息
        String defaultSerial = "0000000000000000";
        Process pp = null;
        LineNumberReader input = null;
        try{
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir=new InputStreamReader(pp.getInputStream());
            input=new LineNumberReader(ir);
            for(int i=1;i<100;i++){
                String line = input.readLine();
                if (line == null){
                    return defaultSerial;
                }
                if(line.indexOf("Serial") > -1){
                    return line.substring(line.indexOf(":") + 1, line.length()).trim();
                }
            }
            return defaultSerial;
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("DeviceUtils", "getCPUSerial", ex);
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return defaultSerial;
    }
}
