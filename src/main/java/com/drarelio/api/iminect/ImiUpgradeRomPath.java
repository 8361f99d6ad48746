/*
 * Mutable holder for three firmware path strings. The no-argument constructor starts each path as
 * an empty string. The three-argument one stores its arguments as given, nulls included.
 */
package com.drarelio.api.iminect;

/**
 * 升级相关，升级固件RomPath对象定义
 */
public class ImiUpgradeRomPath {
    public String fw_RomPath;                  //固件
    public String uvc_color_RomPath;           //彩色摄像头固件
    public String bridge_fw_RomPath;           //桥片固件

    public ImiUpgradeRomPath() {
        fw_RomPath = "";
        uvc_color_RomPath = "";
        bridge_fw_RomPath = "";
    }
    /**
     * The arguments map in order to firmware, color camera and bridge paths. All three are
     * Strings, so passing them in the wrong order is not caught.
     */
    public ImiUpgradeRomPath(String romPath, String ucvColorRomPath, String bridgeFwRomPath) {
        fw_RomPath = romPath;
        uvc_color_RomPath = ucvColorRomPath;
        bridge_fw_RomPath = bridgeFwRomPath;
    }


    public String getFwRomPath() {
        return fw_RomPath;
    }

    public String getUvcColorRomPath() {
        return uvc_color_RomPath;
    }

    public String getBridgeFwRomPath() {
        return bridge_fw_RomPath;
    }

    /**
     * Setters store the value as given, with no checks for null or empty strings.
     */
    public void setFwRomPath(String romPath) {
        fw_RomPath = romPath;
    }

    public void setUvcColorRomPath(String ucvColorRomPath) {
        uvc_color_RomPath = ucvColorRomPath;
    }

    public void setBridgeFwRomPath(String bridgeFwRomPath) {
        bridge_fw_RomPath = bridgeFwRomPath;
    }

}
