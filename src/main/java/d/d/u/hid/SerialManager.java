/*
 * Opens one of three kinds of device and keeps it as the current ISerialDevice for the link layer:
 * a serial port at a given path and baud rate, the keyboard HID device at a fixed path, or a USB
 * HID device. For the serial port and the USB HID device, a failed open is replaced by a
 * NoopSerialDevice when the app allows it. opened then reports true even though nothing real was
 * opened. closeSerialDevice clears the current device either way and closes it only when asked to.
 */
package d.d.u.hid;

import com.tencent.mars.xlog.Log;
import com.tencent.wxpay.serialport.base.ISerialDevice;

import app.serial.hid.Ch9329HidDevice;
import app.serial.hid.NoopSerialDevice;
import app.serial.hid.R232SerialDevice;
import app.serial.hid.UsbHidDevice;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class SerialManager {
    public boolean opened = false;
    public ISerialDevice device;
    public String mDevicePath;

    static public SerialManager create() {
        return new SerialManager();
    }

    public boolean openSerialDevice(String port, int baudRate) {
        Log.d("SerialManager", "openSerialDevice, path=" + port + ", baudRate=" + baudRate);

        boolean selected = false;

        try {
            // The path is recorded before the open attempt, so it keeps the requested port even
            // when opening fails.
            mDevicePath = port;

            this.device = new R232SerialDevice(port, baudRate);

            selected = device.open();
        } catch (Exception e) {
            XlogHelper.logErrorTrace("SerialManager", "serial open exception ", e);
            device = null;
        }

        // A device that returned false from open is discarded the same way as one that threw.
        if (!selected) device = null;

        // 打开失败时, 在允许的情况下使用空设备代替
        if (device == null && AppModuleProxy.getApi().allowNoopDevice()) {
            device = new NoopSerialDevice();
            selected = true;
        }

        opened = selected;
        XlogHelper.logInfo("SerialManager", "openSerialDevice isSuccess : "+opened);
        return opened;
    }

    public String getDevicePath() {
        return mDevicePath;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean openCh9329HidDevice() {
        mDevicePath = "/dev/ttyCH29";
        // Unlike the other two open methods, this one has no fallback to a NoopSerialDevice, so a
        // failed open leaves opened false.
        device = new Ch9329HidDevice();
        opened = device.open();
        XlogHelper.logInfo("SerialManager", "openCh9329HidDevice isSuccess : "+opened);
        return opened;
    }

    public boolean openUsbHidDevice() {
        device = new UsbHidDevice();
        opened = device.open();
        if (!opened && AppModuleProxy.getApi().allowNoopDevice()) {
            device = new NoopSerialDevice();
            opened = true;
        }

        XlogHelper.logInfo("SerialManager", "openUsbHidDevice isSuccess : "+opened);
        return opened;
    }

    public void closeSerialDevice(boolean positive) {
        XlogHelper.logInfo("SerialManager", "closeSerialDevice : "+mDevicePath+", realClose: " +positive);

        if (device != null) {
            // With positive false the device is only forgotten, not closed, which leaves any
            // still-open handle to whoever else holds it.
            if (positive) device.close();
            device = null;
        }

        opened = false;
    }

    public ISerialDevice getDevice() {
        return device;
    }
}
