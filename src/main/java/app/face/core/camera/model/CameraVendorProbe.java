package app.face.core.camera.model;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.device.util.AppGlobal;

/**
 * First look at the attached cameras for CameraProber: names the vendor of a camera that the USB
 * id scan there does not pick, else "NA", which lets CameraProber scan the USB devices itself.
 * ASG cameras use vendor id 8711 (0x2207, the id ASGCameraDriver checks), which the RK camera
 * shares with its own product id 0x16; so ASG is a device of that vendor with another product id.
 * Never returns null.
 */
public class CameraVendorProbe {

    public static final int ASG_VENDOR_ID = 8711;
    public static final int RK_PRODUCT_ID = 0x16;

    public static String getCameraVid() {
        Context context = AppGlobal.getContext();
        UsbManager usbManager = context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return "NA";
        }
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice != null && usbDevice.getVendorId() == ASG_VENDOR_ID && usbDevice.getProductId() != RK_PRODUCT_ID) {
                return "ASG";
            }
        }
        return "NA";
    }
}
