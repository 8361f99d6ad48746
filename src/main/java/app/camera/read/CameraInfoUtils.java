/*
 * Reads identification and version data from an ImiDevice and formats it as strings, and derives a
 * hardware model from a serial number. The static fields act as last-known-value caches:
 * dumpState, getDeviceName, getSdkVersion and getSerialNumber overwrite them only on success and
 * otherwise return whatever was stored before. The firmware and hardware getters instead return an
 * empty string on failure. Every device query is wrapped so that exceptions are logged, not
 * thrown.
 */
package app.camera.read;

import android.text.TextUtils;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDeviceAttribute;
import com.drarelio.api.iminect.ImiVersions;

import d.d.v.log.XlogHelper;

import java.util.Locale;

public class CameraInfoUtils {

    /**
     * These fields start as empty strings and are replaced only by successful reads, so a later
     * failed read returns the previously stored value.
     */
    public static String serialNumber = "";
    public static String deviceName = "";
    public static String sdkVersion = "";
    public static String dumpText = "";

    /**
     * Appends the status and error code when a runtime status exists. It then appends either the
     * formatted SN/vid/pid/sdk/hw/fw/ufw/bfw text, or " Open failed" when the versions or
     * attribute are missing. Vendor and product ids print as four hex digits, so 26 becomes
     * 0x001a. A null device, or an exception before the assignment, leaves dumpText unchanged and
     * returns the previous dump.
     */
    public static String dumpState(ImiDevice device) {
        StringBuilder sb = new StringBuilder();
        try {
            if (device != null) {
                ImiDevice.ImiStatus status = device.getRuntimeStatus();
                if (status != null) {
                    sb.append("Status(").append(status.getStatusInfo()).append(")");
                    sb.append("Error(").append(status.getErrCode()).append(")");
                }

                ImiVersions iv = device.getVersions();
                ImiDeviceAttribute ida = device.getAttribute();

                if (iv != null && ida != null) {
                    String info = String.format(Locale.getDefault(),
                            "SN(%s)vid(0x%04x)pid(0x%04x)sdk(%d.%d.%d)" +
                                    "hw(%s)fw(%d.%d.%d)ufw(%s)bfw(%s)",
                            ida.getSerialNumber(), ida.getVendorId(), ida.getProductId(),
                            iv.getSdkMajor(), iv.getSdkMinor(), iv.getSdkRevision(),
                            iv.getHwVersion(), iv.getFwMajor(), iv.getFwMinor(), iv.getFwRevision(),
                            iv.getUvcColorVersion(), iv.getBridgeFwVersion());
                    sb.append(info);
                } else {
                    sb.append(" Open failed");
                }
                dumpText = sb.toString();
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("ImiCameraInfoUtils", "dumpCameraState error", ex);
        }
        return dumpText;
    }

    /**
     * Returns major.minor.revision of the firmware. It returns an empty string when the device,
     * its versions or its attribute are null, or when a query throws.
     */
    public static String getFirmwareVersion(ImiDevice device) {
        String fwVerson = "";
        try {
            if (device != null) {
                ImiVersions iv = device.getVersions();
                ImiDeviceAttribute ida = device.getAttribute();

                if (iv != null && ida != null) {
                    fwVerson = String.format(Locale.getDefault(), "%d.%d.%d",
                            iv.getFwMajor(), iv.getFwMinor(), iv.getFwRevision());
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("ImiCameraInfoUtils", ex.getMessage());
        }
        return fwVerson;
    }

    /**
     * Same null and error rules as getFirmwareVersion; the result is whatever getHwVersion
     * returns.
     */
    public static String getHardwareVersion(ImiDevice device) {
        String hwVersion = "";
        try {
            if (device != null) {
                ImiVersions iv = device.getVersions();
                ImiDeviceAttribute attr = device.getAttribute();

                if (iv != null && attr != null) {
                    hwVersion = iv.getHwVersion();
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("ImiCameraInfoUtils", ex.getMessage());
        }
        return hwVersion;
    }

    /**
     * An empty or null name from the device keeps the previously cached name.
     */
    public static String getDeviceName(ImiDevice device) {
        try {
            if (device != null) {
                ImiDeviceAttribute ida = device.getAttribute();
                if (ida != null) {
                    String name = ida.getDeviceDescribeName();
                    if (!TextUtils.isEmpty(name)) {
                        deviceName = name;
                    }
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("ImiCameraInfoUtils", "getCameraName error", ex);
        }
        return deviceName;
    }

    /**
     * Builds major.minor.revision, so 1, 2 and 5 give "1.2.5", and caches the result whenever the
     * versions are available.
     */
    public static String getSdkVersion(ImiDevice device) {
        try {
            if (device != null) {
                ImiVersions iv = device.getVersions();
                if (iv != null) {
                    String version = iv.getSdkMajor() + "." + iv.getSdkMinor() + "." + iv.getSdkRevision();
                    if (!TextUtils.isEmpty(version)) {
                        sdkVersion = version;
                    }
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("ImiCameraInfoUtils", "getCameraSDKVersion error", ex);
        }
        return sdkVersion;
    }

    /**
     * An empty or null serial from the device keeps the previously cached one.
     */
    public static String getSerialNumber(ImiDevice device) {
        try {
            if (device != null) {
                ImiDeviceAttribute ida = device.getAttribute();
                if (ida != null) {
                    String serialNum = ida.getSerialNumber();
                    if (!TextUtils.isEmpty(serialNum)) {
                        serialNumber = serialNum;
                    }
                }
            }
        } catch (Exception ex) {
            XlogHelper.logErrorTrace("ImiCameraInfoUtils", "getCameraSerialNumber error", ex);
        }

        return serialNumber;
    }

    /**
     * 获取机器对应的硬件型号
     *
     * @param serialNum 序列号
     * @return 机器硬件型号
     */
    public static String getHwModelBySn(String serialNum) {
        // 去掉序列号的"IMIH-"前缀
        if (serialNum.startsWith("IMIH-") && serialNum.length() > 5) {
            // The prefix is removed only when something follows it, so a bare "IMIH-" is left as
            // is and then matches no model. A null argument throws NullPointerException at the
            // first startsWith call.
            serialNum = serialNum.substring("IMIH-".length(), serialNum.length());
        }

        String model = "";

        // Known families keep the first nine characters, so "IMIH-A200ABCDE123" becomes
        // "A200ABCDE". Shorter or other serials log an error and return an empty string.
        if (serialNum.startsWith("A200") && serialNum.length() >= 9) {
            // 支持A200x
            model = serialNum.substring(0, 9);
        } else if (serialNum.startsWith("A100") && serialNum.length() >= 9) {
            // 支持A100x
            model = serialNum.substring(0, 9);
        } else {
            // 不支持的机器
            XlogHelper.logErrorMessage("ImiCameraInfoUtils", "getCameraHwModelBySN error: " + serialNum);
        }

        return model;
    }
}
