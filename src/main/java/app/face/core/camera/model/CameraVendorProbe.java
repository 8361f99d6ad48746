package app.face.core.camera.model;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.device.util.AppGlobal;

/**
 * First look at the attached cameras for CameraProber: names the vendor of a camera that the USB
 * id scan there does not pick (ASG, USB vendor id 8711, the id ASGCameraDriver checks), else "NA",
 * which lets CameraProber scan the USB devices itself. Never returns null.
 */
public class CameraVendorProbe {

    public static final int ASG_VENDOR_ID = 8711;

    public static String getCameraVid() {
        Context context = AppGlobal.getContext();
        UsbManager usbManager = context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return "NA";
        }
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice != null && usbDevice.getVendorId() == ASG_VENDOR_ID) {
                return "ASG";
            }
        }
        return "NA";
    }
}
