/*
 * Builds a cached device id string and a board platform prefix. getUniqueId tries three sources in
 * turn: the CPU serial from DeviceUtils, then getQualcommId, then getMtkId, each read from sysfs
 * by a shell command. Each result gets a family tag as prefix. Every reader returns a sixteen-zero
 * default when it gets nothing, and equalsNullSafe compares against that marker. getPlatformPrefix
 * reads ro.board.platform through getSystemProperty, which calls the hidden SystemProperties class
 * by reflection. Both results live in static fields.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.MD5Utils;

public class PlatformUtils
{
    public static String uniqueId = "";
    public static String platformPrefix = "";

    /**
     * Case-insensitive match where two nulls are equal and a null never equals a non-null.
     */
    public static boolean equalsNullSafe(String str1, String str2)
    {
        //判断str1是否为null
        if (str1 != null) {
            return str1.equalsIgnoreCase(str2);
        } else {
            return str2 == null;
        }
    }

    public static String getPlatformPrefix()
    {
        // Once set, the prefix is never empty, so the property is read only on the first call.
        if (!TextUtils.isEmpty(platformPrefix)) {
            return platformPrefix;
        }
        platformPrefix = "comm";
        // An absent context or a failed lookup yields "unknown", which matches no prefix and
        // leaves "comm".
        String platform = getSystemProperty(AppGlobal.getContext(), "ro.board.platform");
        if (platform.startsWith("mt")) {
            platformPrefix = "mt";
            return platformPrefix;
        }
        if (platform.startsWith("msm")) {
            platformPrefix = "msm";
            return platformPrefix;
        }
        if (platform.startsWith("rk")) {
            platformPrefix = "rk";
            return platformPrefix;
        }
        return platformPrefix;
    }

    public static String getQualcommId()
    {
        // The sixteen-zero default is returned when the command fails or prints nothing.
        String serial = "0000000000000000";
        Process exec = null;
        InputStreamReader ir = null;
        try {
            exec = Runtime.getRuntime().exec("cat /sys/devices/soc0/serial_number");  //高通平台
            ir = new InputStreamReader(exec.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String readId = input.readLine();
            if (readId != null) {
                serial = readId;
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("PlatformUtils", "getQualcommID", ex);
        } finally {
            try {
                if (exec != null) {
                    // The process is destroyed and the reader closed even after an error; a
                    // failure here is only logged.
                    exec.destroy();
                }
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception ex) {
                XlogHelper.logErrorTrace("PlatformUtils", "getQualcommID", ex);
            }
        }

        return serial;
    }

    public static String getUniqueId()
    {
        // A stored id skips the probes, and every path below stores a non-empty id, so the probes
        // run once per process.
        if (!TextUtils.isEmpty(uniqueId)) {
            XlogHelper.logInfo("PlatformUtils", "uniqueid：" + uniqueId);
            return uniqueId;
        }
        String commonId = DeviceUtils.getCpuSerial();
        if (!equalsNullSafe(commonId, "0000000000000000")) {
            // RK的设备使用rk的标志
            if (PlatformUtils.getPlatformPrefix().equalsIgnoreCase("rk")) {
                uniqueId = "rk" + commonId;
            } else {
                uniqueId = "comm" + commonId;
            }
            XlogHelper.logInfo("PlatformUtils", "uniqueid：" + uniqueId);
            return uniqueId;
        }
        String qcId = getQualcommId();
        if (!equalsNullSafe(qcId, "0000000000000000")) {
            uniqueId = "msm" + qcId;
            XlogHelper.logInfo("PlatformUtils", "uniqueid：" + uniqueId);
            return uniqueId;
        }


        String mtkID = getMtkId();
        if (!equalsNullSafe(mtkID, "0000000000000000")) {
            uniqueId = "mt" + mtkID;

            XlogHelper.logInfo("PlatformUtils", "uniqueid：" + uniqueId);

            return uniqueId;
        }
        XlogHelper.logErrorMessage("PlatformUtils", "get uniqueid failed commonid");

        // When every probe fails, the id is "comm" followed by getMtkId's default result.
        uniqueId = "comm" + mtkID;
        return uniqueId;
    }

    public static String getMtkId()
    {
        Process process = null;
        String result = "0000000000000000";

        try {
            process = Runtime.getRuntime().exec("cat /sys/bus/platform/drivers/dev_info/dev_info");
            InputStream in = process.getInputStream();
            // The first 52 bytes of the command output are skipped, then at most 16 bytes are read
            // into the buffer.
            in.skip(52);
            byte[] readBytes = new byte[16];
            int byteData = 0;
            int i = 0;
            while ((byteData = in.read()) != -1) {
                readBytes[i++] = (byte) byteData;
                if (i > 15) {
                    break;
                }
            }
            in.close();

            XlogHelper.logInfo("PlatformUtils", "读取到的内容是cpuid：" + ByteUtil.toHex(readBytes));

            // The whole 16-byte buffer is hashed, so a short read includes trailing zero bytes;
            // the hash is used only if at least one byte was read.
            String md5String = MD5Utils.md5LowerHex(readBytes);
            if (i > 0 && md5String != null && !TextUtils.isEmpty(md5String)) {
                XlogHelper.logInfo("PlatformUtils", "读取到的内容是：" + md5String);
                result = md5String;
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("PlatformUtils", "getMTKID", e);
        } finally {
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                XlogHelper.logErrorTrace("PlatformUtils", "getMTKID", e);
            }
        }

        return result;
    }

    public static String getSystemProperty(Context context, String property)
    {
        // A null context and any reflection error both yield the string "unknown".
        if (context == null) {
            return "unknown";
        }
        try {
            ClassLoader cl = context.getClassLoader();
            // The hidden android.os.SystemProperties class is loaded through the context's class
            // loader and its static get(String) is invoked; the class object passed as receiver is
            // ignored for a static call.
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);

            //参数
            Object[] params = {new String(property)};
            String ret = (String) get.invoke(SystemProperties, params);
            return ret;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("PlatformUtils", "getProp", e);
            return "unknown";
        }
    }

}
