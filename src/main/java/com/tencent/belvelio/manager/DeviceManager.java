/*
 * Answers questions about the hardware the app runs on, using build constants, system properties,
 * device nodes under /dev and the display service. The device model rests on isFacePayDevice,
 * which matches the product name or falls back to a serial-number whitelist; the product suffix
 * then picks the model. isDualDisplay and getPosPortType both build on that model. Display layout
 * comes from a system property and, where needed, a display count cached in a static field, while
 * the USB function list feeds getPosPortConfig. Every member is static and none takes a lock.
 */
package com.tencent.belvelio.manager;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import d.d.v.log.XlogHelper;
import app.device2.Constants;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SystemPropertiesProxy;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceManager
{
    // cached number of displays, 0 until first queried
    public static int displayCount = 0;

    /**
     * Returns true for a serial number that equals one entry of Constants.knownIds or starts with
     * "XYAL138"; a null or empty value gives false before either check. For example "XYAL1380042"
     * passes by prefix even when it is absent from the list.
     */
    public static boolean isLposDeviceInWhiteList(String sn)
    {
        XlogHelper.logInfo("DeviceManager", "isLposDeviceInWhiteList, SN: "+sn);
        if (TextUtils.isEmpty(sn))
        {
            return false;
        }

        for (int n = 0; n < Constants.knownIds.length; n++)
        {
            if (sn.equals(Constants.knownIds[n]))
            {
                XlogHelper.logInfo("DeviceManager", "isLposDeviceInWhiteList hint...");
                return true;
            }
        }
        if(sn.startsWith("XYAL138")) {
            XlogHelper.logInfo("DeviceManager", "start width XYAL138");
            return true;
        }
        return false;
    }

    /**
     * Starts from SDK and only refines it for face-pay devices: a product ending in "FacePay-L1"
     * gives FROG_BASE and one ending in "FacePay-L2" gives FROG_PRO. A device admitted only
     * through the serial whitelist, or a product ending in "FacePay-L3", stays SDK.
     */
    public static DeviceType getDeviceType()
    {
        DeviceType type = DeviceType.SDK;
        if (DeviceManager.isFacePayDevice())
        {
            String product = Build.PRODUCT;
            if (!TextUtils.isEmpty(product))
            {
                if (product.endsWith("FacePay-L1"))
                {
                    type = DeviceType.FROG_BASE;
                }
                else if (product.endsWith("FacePay-L2"))
                {
                    type = DeviceType.FROG_PRO;
                }
            }
        }

        return type;
    }

    /**
     * Maps the ro.wxpf.display property by exact text: "1" is SINGLE, "2" is DOUBLE and "12" is
     * SWITCHABLE. Unset, empty or any other value such as "01" yields UNKNOWN.
     */
    public static DisplayType getDisplayType()
    {
        DisplayType type = DisplayType.UNKNOWN;
        String value = SystemPropertiesProxy.getProperty(AppGlobal.getContext(), "ro.wxpf.display");
        if (!TextUtils.isEmpty(value))
        {
            if (TextUtils.equals(value, "1"))
            {
                type = DisplayType.SINGLE;
            }
            else if (TextUtils.equals(value, "2"))
            {
                type = DisplayType.DOUBLE;
            }
            else if (TextUtils.equals(value, "12"))
            {
                type = DisplayType.SWITCHABLE;
            }
        }

        return type;
    }

    /**
     * Reads sys.usb.config and tests for the "hid" and "acm" tokens as plain substrings, so order
     * and other listed functions do not matter: "mtp,acm,hid" gives BOTH, "mtp,adb" gives NONE,
     * and so does an unset property.
     */
    public static PosPortConfig getPosPortConfig()
    {
        String config = getUsbConfig(AppGlobal.getContext());
        if (TextUtils.isEmpty(config)) {
            return PosPortConfig.NONE;
        }

        // The search text comes from PosPortConfig.toString, so changing those strings changes
        // what is detected here.
        boolean isHidEnabled = config.contains(PosPortConfig.HID.toString());
        boolean isAcmEnabled = config.contains(PosPortConfig.ACM.toString());
        if (isHidEnabled && isAcmEnabled) {
            return PosPortConfig.BOTH;
        } else if (isHidEnabled) {
            return PosPortConfig.HID;
        } else if (isAcmEnabled) {
            return PosPortConfig.ACM;
        } else {
            return PosPortConfig.NONE;
        }
    }

    /**
     * Probes device nodes in a fixed order and returns on the first one that exists, so a device
     * with both /dev/ttyS9 and /dev/hidg0 reports RS232. The HID gadget node and the ACM serial
     * node both map to USB.
     */
    public static PosPortType getPosPortType()
    {
        // todo: please check getPosPortType result with getUsbConfig of same time
        // because this two methods are not in a synced block

        if (new File("/dev/ttyS9").exists()) {
            XlogHelper.logDebug("DeviceManager", "found RS232 device port");
            return PosPortType.RS232;
        }

        if (new File("/dev/ttyCH29").exists()) {
            XlogHelper.logDebug("DeviceManager", "found CH9329 device port");
            return PosPortType.CH9329;
        }

        if (new File("/dev/hidg0").exists()) {
            XlogHelper.logDebug("DeviceManager", "found USB device port");
            return PosPortType.USB;
        }

        if (new File("/dev/ttyGS0").exists()) {
            XlogHelper.logDebug("DeviceManager", "found USB ACM device port");
            return PosPortType.USB;
        }

        // With no node present, a FROG_PRO device is still reported as USB; every other model
        // falls through to UNKNOWN.
        if (isFrogProDevice()) {
            XlogHelper.logWarnMessage("DeviceManager", "isFrogProDevice, device port: USB");
            return PosPortType.USB;
        }

        XlogHelper.logDebug("DeviceManager", "no device port found");
        return PosPortType.UNKNOWN;
    }

    /**
     * SINGLE answers false without counting displays. DOUBLE and SWITCHABLE need more than one
     * display actually present, so a "12" device with one screen gives false. An unset property
     * counts displays only on FROG_PRO and answers false on other models.
     */
    public static boolean isDualDisplay()
    {
        DisplayType type = getDisplayType();
        if (type == DisplayType.UNKNOWN) // property in system not set
        {
            if (DeviceManager.isFrogProDevice()) {
                int displayCount = getDisplayCount();
                return displayCount > 1;
            }

            return false;
        }
        else
        {
            if (type == DisplayType.SINGLE)
            {
                return false;
            }
            else
            {
                int displayCount = getDisplayCount();
                return displayCount > 1;
            }
        }
    }

    /**
     * Uses find, so the pattern may match at the end of any line of the product string; for
     * example "abc_FacePay-L12" matches. Only when that fails is the serial number checked against
     * the whitelist.
     */
    @Deprecated
    public static boolean isFacePayDevice()
    {
        boolean result = false;
        String product = Build.PRODUCT;
        Pattern pattern = Pattern.compile("FacePay-L[0-9]+$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(product);
        if (matcher.find()) {
            result = true;
        }

        if (!result) {
            String serialNumber = DeviceUtils.getSerialNumber();
            if (DeviceManager.isLposDeviceInWhiteList(serialNumber)) {
                result = true;
            }
        }

        return result;
    }

    @Deprecated
    public static boolean isFrogProDevice()
    {
        return getDeviceType() == DeviceType.FROG_PRO;
    }

    /**
     * Returns the USB function list, or an empty string when the property is unset, which
     * getPosPortConfig treats as NONE.
     */
    public static String getUsbConfig(Context context)
    {
        return SystemPropertiesProxy.getPropertyWithDefault(context, "sys.usb.config", "");
    }

    /**
     * Serves the cached value once it is positive. A successful query stores the array length even
     * when it is zero, so an empty result is queried again on the next call. A null service, a
     * null array or an exception returns 1 without caching it.
     */
    public static int getDisplayCount() {
        if(displayCount > 0) {
            return displayCount;
        }
        try {
            DisplayManager displayManger = (DisplayManager)AppGlobal.getContext().getSystemService(Context.DISPLAY_SERVICE);
            if (displayManger != null) {
                Display[] displays = displayManger.getDisplays();
                if (displays != null) {
                    displayCount = displays.length;
                    XlogHelper.logDebug("DeviceManager", "DisplayManager.getDisplays result: " + displayCount);
                    return displayCount;
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("DeviceManager", "DisplayManager.getDisplays exception", e);
        }

        return 1;
    }

    public enum DeviceType
    {
        SDK,

        FROG_BASE,

        FROG_PRO,
    }

    public enum PosPortType
    {
        /**
         * 未知
         */
        UNKNOWN,

        /**
         * mp内串口
         */
        RS232,

        /**
         * usb接口
         */
        USB,

        /**
         * CH9329中转芯片
         */
        CH9329,
    }

    public enum PosPortConfig {
        NONE,

        HID,

        ACM,

        BOTH,
        ;

        /**
         * Lowercase tokens that getPosPortConfig uses as search text; BOTH renders as the two
         * tokens joined by a comma.
         */
        @Override
        public String toString() {
            switch(this) {
                case NONE:
                    return "";

                case HID:
                    return "hid";

                case ACM:
                    return "acm";

                case BOTH:
                    return "hid,acm";

                default:
                    return "";
            }
        }
    }

    public enum DisplayType
    {
        UNKNOWN,

        /**
         * 单屏
         */
        SINGLE,

        /**
         * 双屏
         */
        DOUBLE,

        /**
         * 可切换
         */
        SWITCHABLE,
    }
}
