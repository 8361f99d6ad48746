package com.drarelio.api.iminect;

/**
 * <p>
 * 存储器件固件版本信息的类
 * </p>
 */
public class ImiVersions {
    /**
     * All fields are public and start at 0 or null. The getters add no checks or conversion, so a
     * reader gets whatever was last assigned, defaults included.
     */
    public int fwMajor;        // 主要版本
    public int fwMinor;        // 次要版本
    public int fwRevision;     // 修订号
    public String hwVersion;   // 硬件版本号

    public int sdkMajor;       // SDK主要版本号
    public int sdkMinor;       // SDK次要版本号
    public int sdkRevision;    // SDK修订号

    /**
     * The String fields, unlike the int ones, are null until assigned, so callers of
     * getBridgeFwVersion, getHwVersion and getUvcColorVersion must allow for null.
     */
    public String bridge_fw_version;

    public String uvc_color_Version;       // uvc驱动版本号

    /**
     * The fwAp fields are kept apart from fwMajor, fwMinor and fwRevision, and their getters read
     * only these three.
     */
    public int fwApmajor;
    public int fwApminor;
    public int fwApversion;


    /**
     * Empty constructor
     */
    public ImiVersions() {}

    /**
     * Get the field of bridge_fw_version.
     * @return the value of this ImiVersions's field named bridge_fw_version.
     */
    public String getBridgeFwVersion() {
        return bridge_fw_version;
    }
    /**
     * Get the field of fwApmajor.
     * @return the value of this ImiVersions's field named fwApmajor.
     */
    public int getFwApmajor() {
        return fwApmajor;
    }
    /**
     * Get the field of fwApminor.
     * @return the value of this ImiVersions's field named fwApminor.
     */
    public int getFwApminor() {
        return fwApminor;
    }
    /**
     * Get the field of fwApversion.
     * @return the value of this ImiVersions's field named fwApversion.
     */
    public int getFwApversion() {
        return fwApversion;
    }
    /**
     * Get the field of fwMajor.
     * @return the value of this ImiVersions's field named fwMajor.
     */
    public int getFwMajor() {
        return fwMajor;
    }
    /**
     * Get the field of fwMinor.
     * @return the value of this ImiVersions's field named fwMinor.
     */
    public int getFwMinor() {
        return fwMinor;
    }
    /**
     * Get the field of fwRevision.
     * @return the value of this ImiVersions's field named fwRevision.
     */
    public int getFwRevision() {
        return fwRevision;
    }

    /**
     * Get the field of hwVersion.
     * @return the value of this ImiVersions's field named hwVersion.
     */
    public String getHwVersion() {
        return hwVersion;
    }
    /**
     * Get the field of sdkMajor.
     * @return the value of this ImiVersions's field named sdkMajor.
     */
    public int getSdkMajor() {
        return sdkMajor;
    }
    /**
     * Get the field of sdkMinor.
     * @return the value of this ImiVersions's field named sdkMinor.
     */
    public int getSdkMinor() {
        return sdkMinor;
    }
    /**
     * Get the field of sdkRevision.
     * @return the value of this ImiVersions's field named sdkRevision.
     */
    public int getSdkRevision() {
        return sdkRevision;
    }
    /**
     * Get the field of uvc_color_Version
     * @return the value of this ImiVersions's field named uvc_color_Version.
     */
    public String getUvcColorVersion() {
        return uvc_color_Version;
    }
}
