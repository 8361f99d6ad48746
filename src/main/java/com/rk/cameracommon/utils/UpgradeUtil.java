/*
 * Finds a USB device by fixed vendor and product ids and runs an upgrade against it. Vendor
 * commands go out as USB class control transfers on an opened UsbDeviceConnection, and boot and
 * firmware download go through the native sendUpgradeCommand. The control helpers claim every
 * interface, send a 4-byte little-endian command built by intToBytes, and for queries read a
 * fixed-size reply. After the transfer they release the interfaces and close the connection, so
 * each call needs a freshly opened connection. The check, reboot, download and reset steps report
 * success to an UpgradeStateListener, and the caller chooses their order, since nothing here
 * enforces it.
 */
package com.rk.cameracommon.utils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.rk.cameracommon.RKLog;
import com.rk.cameracommon.UpgradeStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class UpgradeUtil {

    public static final String TAG = "UpgradeUtil";
    public static final boolean DEBUG = false;
    public static final String FIRMWARE_NAME = "Firmware.img";
    public static final String FIRMWARE_MD5_NAME = "Firmware.md5";
    public static final String RKL_NAME = "preisp.rkl";

    /**
     * Broadcast action placed in the PendingIntent given to requestPermission; a receiver must be
     * registered for this action to see the user's answer.
     */
    public static final String ACTION_USB_PERMISSION = "com.rk.upgradetest.USB_PERMISSION";
    /**
     * Fallback usbfs root that getUSBFSName returns when it cannot derive one from the device
     * name.
     */
    public static final String DEFAULT_USBFS = "/dev/bus/usb";
    public OnCopyListener mOnCopyListener;

    /**
     * Command codes passed to the native call as comandType: downloadBoot sends DB,
     * downloadFirmware sends WL_FIRMWARE and resetDevice sends RD.
     */
    public static final int UPGRADE_COMMAND_TYPE_DB = 0x501;
    public static final int UPGRADE_COMMAND_TYPE_WL_FIRMWARE = 0x502;
    public static final int UPGRADE_COMMAND_TYPE_WL_RKL = 0x503;
    public static final int UPGRADE_COMMAND_TYPE_RD = 0x504;

    /**
     * 在maskrom模式下下载boot
     */
    public static boolean downloadBoot(int upgradeType, UsbDevice usbDevice, String usb_fs, UpgradeStateListener upgradeStateListener) {
        // usb_fs must name an existing file, because it is handed to the native call as filePath;
        // the usbfs directory itself comes from getUSBFSName.
        if (usbDevice == null || usb_fs == null || !new File(usb_fs).exists()) {
            RKLog.e(TAG, "downloadBoot bootPath error");
            return false;
        }
        String deviceName = usbDevice.getDeviceName();
        if (deviceName == null) {
            return false;
        }
        // The bus and device numbers are the last two path segments. For example
        // "/dev/bus/usb/001/002" splits into ["", "dev", "bus", "usb", "001", "002"], giving
        // busNum 1 and devNum 2.
        String[] devNames;
        if (!TextUtils.isEmpty(deviceName)) {
            devNames = deviceName.split("/");
        } else {
            devNames = null;
        }
        int busNum = 0;
        int devNum = 0;
        if (devNames != null) {
            // A name with fewer than two segments throws ArrayIndexOutOfBoundsException, and
            // non-numeric segments throw NumberFormatException; neither is caught here.
            busNum = Integer.parseInt(devNames[devNames.length - 2]);
            devNum = Integer.parseInt(devNames[devNames.length - 1]);
        }
        final boolean bSuccess = sendUpgradeCommand(upgradeType, UPGRADE_COMMAND_TYPE_DB, usbDevice.getVendorId(),
                usbDevice.getProductId(), busNum, devNum, getUSBFSName(usbDevice), usb_fs);
        log(TAG, "downloadBoot bSuccess " + bSuccess);
        // The listener hears only about success; on failure the caller sees just the false return.
        if (bSuccess && upgradeStateListener != null) {
            upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.DOWNLOAD_BOOT_SUCCESS);
        }
        return bSuccess;
    }

    /**
     * 由maskrom模式下写入固件
     */
    public static boolean downloadFirmware(int upgradeType, UsbDevice usbDevice, String firmwarePath, UpgradeStateListener upgradeStateListener) {
        // The firmware image must exist on disk before the native writer is invoked; a null
        // device, a null path or a missing file returns false without touching USB.
        if (usbDevice == null || firmwarePath == null || !new File(firmwarePath).exists()) {
            RKLog.e(TAG, "downloadFirmware firmwarePath error");
            return false;
        }
        String deviceName = usbDevice.getDeviceName();
        if (deviceName == null) {
            return false;
        }
        String[] devNames;
        if (!TextUtils.isEmpty(deviceName)) {
            devNames = deviceName.split("/");
        } else {
            devNames = null;
        }
        int busNum = 0;
        int devNum = 0;
        // Same name parsing as downloadBoot, with the same exceptions for short or non-numeric
        // names.
        if (devNames != null) {
            busNum = Integer.parseInt(devNames[devNames.length - 2]);
            devNum = Integer.parseInt(devNames[devNames.length - 1]);
        }
        final boolean bSuccess = sendUpgradeCommand(upgradeType, UPGRADE_COMMAND_TYPE_WL_FIRMWARE, usbDevice.getVendorId(),
                usbDevice.getProductId(), busNum, devNum, getUSBFSName(usbDevice), firmwarePath);
        log(TAG, "downloadFirmware bSuccess " + bSuccess);
        if (bSuccess && upgradeStateListener != null) {
            upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.DOWNLOAD_FIRMWARE_SUCCESS);
        }
        return bSuccess;
    }

    /**
     * 由maskrom模式重启
     */
    public static boolean resetDevice(int upgradeType, UsbDevice usbDevice, UpgradeStateListener upgradeStateListener) {
        if (usbDevice == null) return false;
        String deviceName = usbDevice.getDeviceName();
        if (deviceName == null) {
            return false;
        }
        String[] devNames;
        if (!TextUtils.isEmpty(deviceName)) {
            devNames = deviceName.split("/");
        } else {
            devNames = null;
        }
        int busNum = 0;
        int devNum = 0;
        if (devNames != null) {
            busNum = Integer.parseInt(devNames[devNames.length - 2]);
            devNum = Integer.parseInt(devNames[devNames.length - 1]);
        }
        // The reset command needs no file, so an empty path is passed instead of null.
        final boolean bSuccess = sendUpgradeCommand(upgradeType, UPGRADE_COMMAND_TYPE_RD, usbDevice.getVendorId(),
                usbDevice.getProductId(), busNum, devNum, getUSBFSName(usbDevice), "");
        log(TAG, "resetDevice bSuccess " + bSuccess);
        if (bSuccess && upgradeStateListener != null) {
            upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.RESET_DEVICE_SUCCESS);
        }
        return bSuccess;
    }

    /**
     * Implemented in the RKUpgrade library. The return value is the only success signal the Java
     * wrappers use.
     */
    public static native boolean sendUpgradeCommand(int upgradeType, int comandType, int vendorId, int productId, int busNum, int devNum, String usbfsName, String filePath);

    static {
        // Runs on first use of the class, so touching any member, including the pure Java helpers,
        // needs the library to load or an UnsatisfiedLinkError is thrown.
        System.loadLibrary("RKUpgrade");
    }

    /**
     * bmRequestType values from the USB specification: 0xA1 is device-to-host and 0x21
     * host-to-device, both class requests aimed at an interface.
     */
    public static final int REQ_TYPE_GET = 0xA1;
    public static final int REQ_TYPE_SET = 0x21;

    /**
     * UVC request codes GET_CUR and SET_CUR. Every command here is a SET_CUR write followed, for
     * queries, by a GET_CUR read with the same wValue and wIndex.
     */
    public static final int UVC_GET_CUR = 0x81;
    public static final int UVC_SET_CUR = 0x01;
    /**
     * Under the UVC layout the high byte of wIndex selects the unit or terminal, and the high byte
     * of wValue selects the control. Commands use control 1 (UVC_VALUE) or control 4
     * (UVC_VALUE_04).
     */
    public static final int UVC_INDEX = 0x600;
    public static final int UVC_VALUE = 0x100;
    public static final int UVC_VALUE_04 = 0x400;

    /**
     * Callback fired once after a copy has been written, flushed and synced; it is not called when
     * the copy throws.
     */
    public interface OnCopyListener {
        /**
         * File copy end
         *
         * @param source origin file path
         * @param target target file path
         */
        void onCopyEnd(final String source,
                       final String target);
    }

    /**
     * Routes debug output through RKLog.d under the given tag.
     */
    public static void log(String tag, String s) {
        RKLog.d(tag, s);
    }

    /**
     * Drops the last two segments (bus and device) of the device name. For "/dev/bus/usb/001/002",
     * v[0] is "" and the loop appends v[1] to v[3], giving "/dev/bus/usb".
     */
    public static String getUSBFSName(UsbDevice dev) {
        String result = null;
        final String name = dev.getDeviceName();
        final String[] v = !TextUtils.isEmpty(name) ? name.split("/") : null;
        if ((v != null) && (v.length > 2)) {
            final StringBuilder sb = new StringBuilder(v[0]);
            for (int i = 1; i < v.length - 2; i++) {
                sb.append("/").append(v[i]);
            }
            result = sb.toString();
        }
        // Covers a null or empty name and names with two or fewer segments.
        if (TextUtils.isEmpty(result)) {
            Log.w(TAG, "failed to get USBFS path, try to use default path:" + name);
            result = DEFAULT_USBFS;
        }
        Log.d("RKUpgrade", "getUSBFSName " + result);
        return result;
    }

    /**
     * Little-endian packing used for control-transfer payloads: 0xfffffffe becomes {0xFE, 0xFF,
     * 0xFF, 0xFF} and 0x06 becomes {0x06, 0x00, 0x00, 0x00}.
     */
    public static byte[] intToBytes(final int value) {
        final byte[] buffer = new byte[4];
        buffer[3] = (byte) ((value >> 24) & 0xff);
        buffer[2] = (byte) ((value >> 16) & 0xff);
        buffer[1] = (byte) ((value >> 8) & 0xff);
        buffer[0] = (byte) (value & 0xff);
        return buffer;
    }

    /**
     * 从USB设备Descriptor信息获取序列号
     */
    public static String getCameraSerialNumberFromDescriptor(UsbManager usbManager) {
        // Returns the descriptor serial of the first device matching vendor 0x2207 and product
        // 0x16. The choice among several matches follows HashMap iteration order, and null means
        // no match or no devices.
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        if (usbDeviceList == null || usbDeviceList.size() == 0) {
            return null;
        }
        String serialNumber = null;
        Iterator<UsbDevice> usbDeviceIterator = usbDeviceList.values().iterator();
        while (usbDeviceIterator.hasNext()) {
            UsbDevice usbDevice = usbDeviceIterator.next();
            if (0x2207 == usbDevice.getVendorId() && 0x16 == usbDevice.getProductId()) {
                serialNumber = usbDevice.getSerialNumber();
                break;
            }
        }
        return serialNumber;
    }

    /**
     * 从系统中取出所有USB设备，寻找符合的Camera设备
     *
     * @param context
     * @return
     */
    public static UsbDevice getUsbDevice(final Context context) {
        if (context == null) {
            RKLog.e(TAG, "getUsbDevice error: context == null");
            return null;
        }
        // Uses the same vendor and product match as getCameraSerialNumberFromDescriptor; a
        // matching device is returned whether or not the app holds permission for it.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        if (usbDeviceList == null || usbDeviceList.size() == 0) {
            return null;
        }
        UsbDevice tempUsbDevice = null;
        Iterator<UsbDevice> usbDeviceIterator = usbDeviceList.values().iterator();
        while (usbDeviceIterator.hasNext()) {
            UsbDevice usbDevice = usbDeviceIterator.next();
            if (0x2207 == usbDevice.getVendorId() && 0x16 == usbDevice.getProductId()) {
                tempUsbDevice = usbDevice;
                break;
            }
        }
        return tempUsbDevice;
    }

    /**
     * @param context
     * @return captureUsbDevice
     */
    @SuppressWarnings("MissingPermission")
    public static UsbDevice getUsbDeviceWithPermission(final Context context, UsbManager mUsbManager) {
        if (context == null) {
            RKLog.e(TAG, "getUsbDeviceWithPermission error: context == null");
            return null;
        }
        UsbDevice tempUsbDevice = null;
        // A null manager is replaced only inside this method; the caller's reference is unchanged.
        if (mUsbManager == null) {
            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }

        HashMap<String, UsbDevice> usbDeviceList = mUsbManager.getDeviceList();
        if (usbDeviceList == null || usbDeviceList.size() == 0) {
            return tempUsbDevice;
        }
        Iterator<UsbDevice> usbDeviceIterator = usbDeviceList.values().iterator();
        while (usbDeviceIterator.hasNext()) {
            UsbDevice usbDevice = usbDeviceIterator.next();
            // Any product id with this vendor id qualifies, so the bootloader-mode product as well
            // as the normal one can be picked up here.
            if (0x2207 == usbDevice.getVendorId()) {
                // requestPermission is asynchronous. The fixed 500 ms sleep gives the grant time
                // to land before hasPermission is polled, and it blocks the calling thread that
                // long for each candidate device.
                mUsbManager.requestPermission(
                        usbDevice
                        , PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0)
                );
                log(TAG, "device: requestPermission");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A device whose permission is not yet granted is skipped, and the loop moves on
                // to the next vendor match.
                if (mUsbManager.hasPermission(usbDevice)) {
                    log(TAG, "device: hasPermission");
                    tempUsbDevice = usbDevice;
                    break;
                }

            }
        }
        return tempUsbDevice;
    }

    public static void releaseInterface(UsbDeviceConnection connection, UsbDevice usbDevice) {
        if (usbDevice != null && connection != null) {
            // Releases every interface. The combined result is only logged, because callers close
            // the connection right after.
            int choosenIntface = usbDevice.getInterfaceCount();
            boolean claim = false;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("releaseInterface result= ");
            for (int i = 0; i < choosenIntface; i++) {
                if (i == 0) {
                    claim = true;
                }
                // &= does not short-circuit, so every interface is released even after one release
                // fails.
                claim &= connection.releaseInterface(usbDevice.getInterface(i));
                stringBuilder.append(i + ":" + claim + ", ");
            }
            log(TAG, "releaseInterface " + stringBuilder.toString());
        }
    }

    public static boolean claimInterface(UsbDeviceConnection connection, UsbDevice usbDevice) {
        if (usbDevice == null) return false;
        // A device with zero interfaces leaves claim false, so callers treat it as a claim
        // failure.
        int choosenIntface = usbDevice.getInterfaceCount();
        boolean claim = false;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("claim result= ");
        for (int i = 0; i < choosenIntface; i++) {
            if (i == 0) {
                claim = true;
            }
            // force=true asks Android to detach any kernel driver bound to the interface. Every
            // interface is attempted, but one failure makes the whole result false.
            claim &= connection.claimInterface(usbDevice.getInterface(i), true);
            stringBuilder.append(i + ":" + claim + ", ");
        }
        log(TAG, "claimInterface " + stringBuilder.toString());
        return claim;
    }

    /**
     * @return 0：成功；-3：声明接口失败；-4：连接或USB设备为空；其他：控制传输的返回值
     */
    public static int reboot(UsbDeviceConnection conn, UsbDevice usbDevice) {
        // Returns -4 when either argument is null, -3 when claiming fails (the connection is
        // closed first), 0 when all 4 payload bytes are sent, or else the raw controlTransfer
        // result.
        if (conn == null || usbDevice == null) {
            return -4;
        }

        if (claimInterface(conn, usbDevice)) {
        } else {
            conn.close();
            return -3;
        }

        int rc = -1;
        // Sends {0xFE, 0xFF, 0xFF, 0xFF} with a 1000 ms timeout, after which the interfaces are
        // released and the connection closed.
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                intToBytes(0xfffffffe),
                0,
                4,
                1000);

        releaseInterface(conn, usbDevice);
        conn.close();
        // controlTransfer returns the byte count, so 4 means the whole payload went out and is
        // mapped to 0.
        if (rc == 4) {
            rc = 0;
        }
        return rc;
    }

    /**
     * 设备切换到MASSSTORAGE模式
     */
    public static int switchMassStorage(UsbDeviceConnection conn, UsbDevice usbDevice) {
        // Unlike its sibling commands, this one reports bad input and claim failure by throwing
        // UnsupportedOperationException rather than by a code.
        if (conn == null || usbDevice == null) {
            throw new UnsupportedOperationException("switchMassStorage connection == null or device == null");
        }

        if (claimInterface(conn, usbDevice)) {
        } else {
            throw new UnsupportedOperationException("switchMassStorage claimInterface error");
        }
        int rc = -1;
        // The byte count is returned unchanged, so success here is 4, not 0. The timeout is 5000
        // ms.
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                intToBytes(0xfffffffc),
                0,
                4,
                5000);
        releaseInterface(conn, usbDevice);
        conn.close();
        return rc;
    }

    /**
     * Uses the same return codes as reboot (-4, -3, 0 or the raw result) but sends {0xF1, 0xFF,
     * 0xFF, 0xFF}.
     */
    public static int resetUVC(UsbDeviceConnection conn, UsbDevice usbDevice) {
        if (conn == null || usbDevice == null) {
            return -4;
        }
        if (claimInterface(conn, usbDevice)) {
        } else {
            conn.close();
            return -3;
        }
        int rc = -1;
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                intToBytes(0xfffffff1),
                0,
                4,
                1000);

        releaseInterface(conn, usbDevice);
        conn.close();
        if (rc == 4) {
            rc = 0;
        }
        return rc;
    }

    /**
     * 重启到maskrom
     */
    public static int rebootLoader(UsbDeviceConnection conn, UsbDevice usbDevice) {
        // Both null input and claim failure return -1, the same value controlTransfer gives on a
        // failed transfer, so -1 alone does not tell the causes apart.
        if (conn == null || usbDevice == null) {
            return -1;
        }

        if (claimInterface(conn, usbDevice)) {

        } else {
            conn.close();
            return -1;
        }
        int rc = -1;
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                intToBytes(0xffffffff),
                0,
                4,
                5000);

        releaseInterface(conn, usbDevice);
        conn.close();

        // Not mapped to 0: success is 4, which the boolean overload below tests for.
        return rc;
    }

    public static boolean rebootLoader(UsbManager usbManager, UsbDevice usbDeviceByMSC, UpgradeStateListener upgradeStateListener) {
        if (usbManager == null || usbDeviceByMSC == null) {
            return false;
        }
        // If openDevice returns null, the call below returns -1 and this method returns false.
        final UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDeviceByMSC);
        final int result = UpgradeUtil.rebootLoader(usbDeviceConnection, usbDeviceByMSC);
        log(TAG, "rebootLoader " + result);
        // Only a full 4-byte write counts as success; the listener is told REBOOT_LOADER_SUCCESS
        // only then.
        if (result != 4) {
            return false;
        }
        if (upgradeStateListener != null) {
            upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.REBOOT_LOADER_SUCCESS);
        }
        return true;
    }

    //根据VID PID 获取Maskrom设备
    public static UsbDevice getMaskromUsbDevice(final Context context) {
        if (context == null) {
            RKLog.e(TAG, "getMaskromUsbDevice error: context == null");
            return null;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        if (usbDeviceList == null || usbDeviceList.size() == 0) {
            return null;
        }
        UsbDevice tempUsbDevice = null;
        Iterator<UsbDevice> usbDeviceIterator = usbDeviceList.values().iterator();
        while (usbDeviceIterator.hasNext()) {
            UsbDevice usbDevice = usbDeviceIterator.next();
            // Same vendor id as the normal device but product 0x110a; only this pairing is
            // returned, and null means none is attached.
            if (0x2207 == usbDevice.getVendorId() && 0x110a == usbDevice.getProductId()) {
                tempUsbDevice = usbDevice;
                break;
            }
        }
        return tempUsbDevice;
    }

    //查询版本
    public static String getVersion(UsbDeviceConnection conn, UsbDevice usbDevice) {
        if (conn == null || usbDevice == null) {
            RKLog.e(TAG, "connection == null or device == null");
            return null;
        }

        if (claimInterface(conn, usbDevice)) {
        } else {
            RKLog.e(TAG, "claimInterface error");
            return null;
        }
        int rc = -1;
        // The version query is a two-step exchange: a 4-byte SET_CUR carrying {0xFD, 0xFF, 0xFF,
        // 0xFF}, then a GET_CUR that reads the answer.
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                intToBytes(0xfffffffd),
                0,
                4,
                5000);
        if (rc != 4) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        byte[] buff = new byte[32];

        // The reply must fill all 32 bytes. A shorter count is treated as failure and null is
        // returned.
        rc = conn.controlTransfer(REQ_TYPE_GET,
                UVC_GET_CUR,
                UVC_VALUE,
                UVC_INDEX,
                buff,
                0,
                buff.length,
                5000);
        if (rc != buff.length) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        releaseInterface(conn, usbDevice);
        conn.close();
        // Decoded with the platform default charset. trim strips leading and trailing characters
        // up to U+0020, which removes NUL padding.
        return new String(buff).trim();
    }

    //获取sn
    public static String getCameraSerialNumber(UsbDeviceConnection conn, UsbDevice usbDevice) {
        if (conn == null || usbDevice == null) {
            return null;
        }

        if (claimInterface(conn, usbDevice)) {
        } else {
            RKLog.e(TAG, "claimInterface error");
            conn.close();
            return null;
        }
        int rc = -1;
        // The serial query uses control 4 with payload {0x01, 0, 0, 0} and 1000 ms timeouts.
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE_04,
                UVC_INDEX,
                intToBytes(0x01),
                0,
                4,
                1000);
        if (rc != 4) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        // The reply must be exactly 17 bytes, and the trimmed string is what checkFirmwareSN
        // compares.
        byte[] buff = new byte[17];

        rc = conn.controlTransfer(REQ_TYPE_GET,
                UVC_GET_CUR,
                UVC_VALUE_04,
                UVC_INDEX,
                buff,
                0,
                buff.length,
                1000);
        if (rc != buff.length) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        releaseInterface(conn, usbDevice);
        conn.close();
        return new String(buff).trim();
    }

    //获取设备model
    public static String getCameraModelName(UsbDeviceConnection conn, UsbDevice usbDevice) {
        if (conn == null || usbDevice == null) {
            return null;
        }

        if (claimInterface(conn, usbDevice)) {
        } else {
            RKLog.e(TAG, "claimInterface error");
            conn.close();
            return null;
        }
        int rc = -1;
        // The model query uses control 4 with payload {0x06, 0, 0, 0} and 5000 ms timeouts.
        rc = conn.controlTransfer(REQ_TYPE_SET,
                UVC_SET_CUR,
                UVC_VALUE_04,
                UVC_INDEX,
                intToBytes(0x06),
                0,
                4,
                5000);
        if (rc != 4) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        // A 60-byte reply is required; NUL padding is trimmed before the string is returned.
        byte[] buff = new byte[60];

        rc = conn.controlTransfer(REQ_TYPE_GET,
                UVC_GET_CUR,
                UVC_VALUE_04,
                UVC_INDEX,
                buff,
                0,
                buff.length,
                5000);
        if (rc != buff.length) {
            RKLog.e(TAG, "controlTransfer error " + rc);
            releaseInterface(conn, usbDevice);
            conn.close();
            return null;
        }

        releaseInterface(conn, usbDevice);
        conn.close();
        return new String(buff).trim();
    }

    public static void copyFile(final String source,
                                final String target,
                                final OnCopyListener l) throws IOException {
        // The input is opened first. If the output cannot be opened, the input is closed before
        // the exception is rethrown, so nothing is left open.
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copyFile(source, target, in, out, l);

    }

    public static void copyFile(ContentResolver contentResolver,
                                final String source,
                                final Uri target,
                                final OnCopyListener l) throws IOException {
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out;
        try {
            // The cast requires the provider to hand back a FileOutputStream, because the shared
            // copy calls getFD() to sync.
            out = (FileOutputStream) contentResolver.openOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        // The listener receives the Uri's path component as the target, not the full Uri.
        copyFile(source, target.getPath(), in, out, l);
    }

    public static void copyFile(final String source,
                                final String target,
                                final FileInputStream in,
                                final FileOutputStream out,
                                final OnCopyListener listener) throws IOException {
        int len;
        try {
            // Copies in 1024-byte chunks until read returns -1; an empty source produces an empty
            // target.
            byte[] buff = new byte[1024];
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
            // sync forces the written data down to the storage device, so the listener runs only
            // once the copy is durable. A failing sync throws and skips the listener.
            out.getFD().sync();
            if (listener != null) {
                listener.onCopyEnd(source, target);
            }
        } finally {
            // Nested finally blocks ensure the output is closed even when closing the input
            // throws.
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    public static boolean checkFirmwareModel(UsbManager usbManager, UsbDevice usbDevice, String firmwarePath, UpgradeStateListener upgradeStateListener) {
        if (usbManager == null || usbDevice == null || firmwarePath == null) {
            return false;
        }
        // The connection is opened here, and getCameraModelName closes it.
        final UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
        String model = UpgradeUtil.getCameraModelName(usbDeviceConnection, usbDevice);
        log(TAG, "Device model " + model);
        // The firmware model is the 8-byte header field read by getSerialNumberFromFrimware, the
        // same field checkFirmwareSN uses.
        String frimwareModel = UpgradeUtil.getSerialNumberFromFrimware(firmwarePath);
        log(TAG, "frimware model " + frimwareModel);
        boolean bSuccess = false;
        // The match must be exact, and a null on either side fails silently without a listener
        // call.
        if (model != null && frimwareModel != null && model.equals(frimwareModel)) {
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.FIRMWARE_MATCH_SUCCESS);
            }
            bSuccess = true;
        }
        return bSuccess;
    }

    public static boolean checkFirmwareSN(UsbManager usbManager, UsbDevice usbDevice, String firmwarePath, UpgradeStateListener upgradeStateListener) {
        if (usbManager == null || usbDevice == null || firmwarePath == null) {
            return false;
        }

        // The connection is opened here, and getCameraSerialNumber closes it.
        final UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
        String sn = UpgradeUtil.getCameraSerialNumber(usbDeviceConnection, usbDevice);
        log(TAG, "Device sn " + sn);
        String frimwareSn = UpgradeUtil.getSerialNumberFromFrimware(firmwarePath);
        log(TAG, "frimware sn " + frimwareSn);
        boolean bSuccess = false;
        // Prefix match: a 17-byte device serial such as "ABCDEFGH12345678X" matches a firmware
        // field "ABCDEFGH".
        if (sn != null && frimwareSn != null && sn.startsWith(frimwareSn)) {
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.FIRMWARE_MATCH_SUCCESS);
            }
            bSuccess = true;
        }
        return bSuccess;
    }

    public static String getRKStoragePath(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Reflection reaches StorageManager.getVolumeList and StorageVolume getters. Any lookup or
        // invoke failure is thrown to the caller as a checked reflective exception.
        Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
        Method m1 = storageManager.getClass().getMethod("getVolumeList");
        Method m3 = storageVolumeClazz.getMethod("getPath");
        Method m4 = storageVolumeClazz.getMethod("getUuid");
        Method m5 = storageVolumeClazz.getMethod("getMaxFileSize");

        Object obj = m1.invoke(storageManager);
        int length = Array.getLength(obj);
        Method m6 = storageVolumeClazz.getMethod("getUserLabel");
        String storagePath = null;
        //volume of device
        for (int i = 0; i < length; i++) {
            Object storageVolumeElement = Array.get(obj, i);
            String userLabel = (String) m6.invoke(storageVolumeElement);
            String path = (String) m3.invoke(storageVolumeElement);
            String uuid = (String) m4.invoke(storageVolumeElement);
            long maxSize = (Long) m5.invoke(storageVolumeElement);
            RKLog.d(UpgradeUtil.TAG, "userLabel " + userLabel + " path " + path + " maxSize " + maxSize + " uuid " + uuid);
            if ("RV1108".equals(userLabel)) {
                // The MNT_PREFIX plus uuid directory is preferred when it exists; otherwise the
                // volume's own path is used.
                if (new File(MNT_PREFIX + uuid).exists()) {
                    storagePath = MNT_PREFIX + uuid;
                } else {
                    storagePath = path;
                }
            }
        }
        // null when no volume has the label.
        return storagePath;
    }

    public static final String MNT_PREFIX = "mnt/media_rw/";

    /**
     * Reads the 8-byte field at offset 48 of the image. Any I/O error is printed and yields null.
     */
    public static String getSerialNumberFromFrimware(String frimwarePath) {
        File file;
        FileInputStream in = null;
        String frimwareSn = null;
        try {
            file = new File(frimwarePath);
            in = new FileInputStream(file);
            byte[] buff = new byte[8];
            // skip and read results are not checked. If fewer than 8 bytes remain, the unfilled
            // buffer bytes stay zero and trim removes them.
            in.skip(48);
            in.read(buff);
            frimwareSn = new String(buff).trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return frimwareSn;
    }

    public static String getVersionFromFrimware(String frimwarePath) {
        File file;
        FileInputStream in = null;
        String frimwareVersion = null;
        try {
            file = new File(frimwarePath);
            in = new FileInputStream(file);
            // Reads a 5-byte version field at offset 128, decoded and trimmed like the field
            // above; I/O errors yield null.
            byte[] buff = new byte[5];
            in.skip(128);
            in.read(buff);
            frimwareVersion = new String(buff).trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return frimwareVersion;
    }
}
