/*
 * Reads device identifiers: serial number, IMEI, Ethernet, Wi-Fi and Bluetooth MAC addresses, IPv4
 * address and CPU serial. Several of these are tried from more than one source in turn, and one
 * method switches automatic time back on. Serial and device address are kept in public static
 * fields once non-empty, and the IMEI after its first attempt, so later calls reuse them. The
 * serial can instead come from a text file on external storage when IpListSwitch is enabled. The
 * methods catch and log the failures they expect from each source and return an empty string, null
 * or a default value instead.
 */
package app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.log2.LogFacade;

import d.d.v.w0.switches.IpListSwitch;

import java.io.BufferedReader;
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

public class DeviceUtils
{
    /**
     * IMEI cache written by getGlobalImei; it stays empty when the permission is missing or the
     * lookup fails.
     */
    public static String imei = "";
    /**
     * Serial cache. Only a non-empty value short-circuits getDeviceSerial, so an empty result is
     * looked up again on the next call.
     */
    public static String serialNumber = "";

    public static String getDeviceSerial()
    {
        if (!TextUtils.isEmpty(serialNumber))
        {
            return serialNumber;
        }

        // A serial from file takes priority over the platform serial. Because it is stored in
        // serialNumber, later calls return it from the cache when it is non-empty.
        if (loadFakeSn())
        {
            return serialNumber;
        }

        // Before Android O the serial comes from the Build.SERIAL constant. From O on,
        // Build.getSerial() is used, which throws when the caller lacks the required permission,
        // so any Throwable leaves an empty serial.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serialNumber = Build.SERIAL;
        } else {
            try {
                serialNumber = Build.getSerial();
            }  catch (Throwable e) {
                LogFacade.warn("DeviceUtils", "Call getSerial Throwable: " + e);
                serialNumber = "";
            }
        }

        return serialNumber;
    }

    public static String getSerialNumber() {
        return getDeviceSerial();
    }

    /**
     * Last address produced by the Wi-Fi path of getDeviceAddress; the Ethernet path returns
     * without touching it.
     */
    public static String cachedAddress = "";

    public static String getDeviceAddress(Context context) {

        // The Ethernet MAC is tried only when the active network is connected and of Ethernet
        // type. Otherwise, or when that read gives nothing, the Wi-Fi MAC is used.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String ethernetMac = null;
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            ethernetMac = getEthernetMac(context);
        }

        // 有以太网
        if (!TextUtils.isEmpty(ethernetMac)) {
            return ethernetMac;
        }

        // 获得无线mac
        ethernetMac = getWifiMac(context);
        LogFacade.info("DeviceUtils", "getaddress:" + ethernetMac);
        cachedAddress = ethernetMac;
        return ethernetMac;
    }

    public static String getDeviceAddressCached(Context context) {
        // getWifiMac returns an empty string when no MAC is found, so an empty cache causes a new
        // lookup on every call until one succeeds.
        if (TextUtils.isEmpty(cachedAddress)) {
            cachedAddress = getDeviceAddress(context);
        }
        return cachedAddress;
    }


    public static String getEthernetMac(Context context) {
        String macAddress = "";
        String ethernetPath = "/sys/class/net/eth0/address";
        try {
            // The address file holds the MAC followed by a newline, and keeping the first 17
            // characters leaves the bare colon-separated form. Shorter content, including the
            // empty string readFileContent returns on a read error, makes substring throw, and the
            // catch turns that into an empty result.
            macAddress = readFileContent(ethernetPath);
            // 先取出小写，然后转成大写
            macAddress = macAddress.toUpperCase().substring(0, 17);
        } catch (Exception ex) {
            ex.printStackTrace();
            macAddress = "";
        }

        return macAddress;
    }


    /**
     * Reads the whole file as characters in 1024-char chunks, keeping line breaks. On an
     * IOException it logs and returns whatever was read before the error, which is empty when the
     * file cannot be opened.
     */
    public static String readFileContent(String path) {
        StringBuffer buffer = new StringBuffer(1000);
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(path));
            char[] buff = new char[1024];
            for (int i = 0; (i = reader.read(buff)) != -1; ) {
                buffer.append(String.valueOf(buff, 0, i));
            }

        } catch (IOException e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.e("DeviceUtils", Log.getStackTraceString(e));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();
    }


    /**
     * Joins lines with no separator, unlike readFileContent, so line terminators are dropped:
     * "ab\ncd\n" gives "abcd". Any exception yields an empty string.
     */
    public static String readFileLines(String path) {
        StringBuilder builder = new StringBuilder();

        BufferedReader reader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            reader = new BufferedReader(fr);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String ret = builder.toString();
        if (TextUtils.isEmpty(ret)) {
            return "";
        } else {
            return ret;
        }
    }

    /**
     * Set on the first getGlobalImei call before the lookup runs; it means attempted, not found.
     */
    public static boolean snResolved;

    public static String getGlobalImei(Context context)
    {
        if (snResolved)
        {
            return imei;
        }
        // Marking the lookup done up front means a denied permission or a failure is not retried.
        // Later calls return the cached imei, which is then empty.
        snResolved = true;
        String imeiValue = null;
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei is used from Android O on, and getDeviceId before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imeiValue = tm.getImei();
            } else {
                imeiValue = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogFacade.errorWithException("DeviceUtils", e);
        }
        imei = !TextUtils.isEmpty(imeiValue) ? imeiValue : "";
        return imei;
    }

    /**
     * Returns null when the device has no Bluetooth adapter. Below Android M the public getAddress
     * is used directly; from M on, the reflective reader is used.
     */
    public static String getBluetoothMac()
    {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return adapter.getAddress();
            } else {
                return getBluetoothMacReflect(adapter);
            }
    }


    /**
     * Reads the adapter's private mService field and calls getAddress on it through the IBluetooth
     * interface, looked up by name. If the class, field or method is missing or the call throws,
     * it falls back to the adapter's public getAddress.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getBluetoothMacReflect(BluetoothAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        String mac = null;
        Class cl = adapter.getClass();

        try {
            Class btClass = Class.forName("android.bluetooth.IBluetooth");
            Field mServiceField = cl.getDeclaredField("mService");
            mServiceField.setAccessible(true);

            Method m = btClass.getMethod("getAddress");
            m.setAccessible(true);
            mac = (String) m.invoke(mServiceField.get(adapter));
        } catch (Exception e) {
            LogFacade.warn("DeviceUtils", "Call Bluetooth by reflection failed.");
            mac = adapter.getAddress();
        }

        return mac;
    }

    /**
     * Turns on Settings.Global.AUTO_TIME and returns putInt's result. Writing global settings
     * needs a system-level permission, so without it the exception is logged and false is
     * returned, as it is below API 17.
     */
    public static boolean resetAutoTime() {
        boolean flag = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Context ctx = GlobalContext.getContext();
                ContentResolver cr = ctx.getContentResolver();
                flag = Settings.Global.putInt(cr, Settings.Global.AUTO_TIME, 1);
                LogFacade.error("DeviceUtils", "resetAutoTime flag " + flag);
            } catch (Exception e) {
                LogFacade.logWithThrowable("DeviceUtils", "resetAutoTime exception ", e);
            }
        }

        return flag;
    }

    /**
     * Tries three sources in order, moving on only while filterMac of the value so far is empty:
     * the wlan0 sysfs file, the wlan0 NetworkInterface, then WifiManager's connection info. The
     * final filterMac means the result is never null, only empty when no source gave a usable
     * address.
     */
    public static String getWifiMac(Context context)
    {
        String mac = null;

        mac = readFileLines("/sys/class/net/wlan0/address");
        LogFacade.debug("DeviceUtils", "getWifiAddress from file: " + mac);

        if (TextUtils.isEmpty(filterMac(mac))) {
            mac = getMacByInterface("wlan0");
            LogFacade.debug("DeviceUtils", "getWifiAddress from NetworkInterface: " + mac);
        }

        if (TextUtils.isEmpty(filterMac(mac))) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                    LogFacade.debug("DeviceUtils", "getWifiAddress from manager: " + mac);
                }
            }
        }

        mac = filterMac(mac);
        return mac;
    }

    /**
     * For mobile and Ethernet, returns the first non-loopback IPv4 address found across all
     * interfaces in enumeration order; for Wi-Fi, the address from WifiInfo. Returns null when not
     * connected, for other network types or when no address is found, and an empty string when
     * Wi-Fi gives no connection info.
     */
    public static String getIpAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        String IPAddressStr = null;
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 当前使用2G/3G/4G网络
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr
                                     .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                IPAddressStr = inetAddress.getHostAddress();
                                return IPAddressStr;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                IPAddressStr = wifiInfo != null ? intToIp(wifiInfo.getIpAddress()) : "";
                return IPAddressStr;
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr
                                     .hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                IPAddressStr = inetAddress.getHostAddress().toString();
                                return IPAddressStr;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // 当前无网络连接,请在设置中打开网络
            com.tencent.mars.xlog.Log.d("DeviceUtils", "NetworkInfo is null");
        }
        return IPAddressStr;

    }

    /**
     * The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1. The & 0xFF masks
     * drop the sign extension from the arithmetic shift.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Finds the interface by name, ignoring case, and formats its hardware address as uppercase
     * hex pairs joined by colons. Returns null when no interface matches, no match has a hardware
     * address, or enumeration throws.
     */
    public static String getMacByInterface(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : mac) {
                            // %02X prints a negative byte as its unsigned value, so bytes 0x02 and
                            // -1 give 02:FF once the trailing colon is removed below.
                            buf.append(String.format("%02X:", aMac));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }

                        return buf.toString();
                    }
                }
            }
        }
        catch (Exception ex) {
            LogFacade.errorWithStack("DeviceUtils", "getAddressByName exception", ex);
        }

        return null;
    }

    /**
     * Maps null, empty and the fixed 02:00:00:00:00:00 value to an empty string. Newer Android
     * versions report that constant in place of the real MAC, so it counts as no address.
     */
    public static String filterMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        else if (TextUtils.equals("02:00:00:00:00:00", mac)) {
            return "";
        }
        else {
            return mac;
        }
    }




    public static String getCpuSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        try {
            //读取CPU信息
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            //查找CPU序列号
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    //查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        //提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        //去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    //文件结尾
                    break;
                }
            }
        } catch (Exception ex) {
            LogFacade.errorWithStack("DeviceUtils", "getCPUSerial", ex);
            ex.printStackTrace();
        } finally {
            // All three process streams are closed and the process destroyed whether or not
            // reading succeeded, so no child process or pipe is left open.
            if (pp != null) {
                try {
                    pp.getInputStream().close();
                    pp.getErrorStream().close();
                    pp.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pp.destroy();
            }
        }
        return cpuAddress;
    }




    /**
     * Resolved once, at class load, from the external storage root.
     */
    public static final String FAKE_SN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iot/sn.txt";

    /**
     * Returns true only when IpListSwitch is enabled and the file exists, and then overwrites
     * serialNumber with the file's lines joined without separators. An empty file still counts,
     * which leaves the serial empty.
     */
    public static boolean loadFakeSn()
    {
        if (IpListSwitch.isEnabled() && FileUtils2.fileExists(FAKE_SN_PATH))
        {
            com.tencent.mars.xlog.Log.e("DeviceUtils", "warning use fake sn");
            serialNumber = readFileLines(FAKE_SN_PATH);
            return true;
        }

        return false;
    }




}
