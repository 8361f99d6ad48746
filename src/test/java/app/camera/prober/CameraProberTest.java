package app.camera.prober;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.zalteza.AsgZalteZa;
import app.zalteza.ImiZalteZa;
import app.zalteza.RkZalteZa;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraProberTest {

    private UsbManager usbManager;

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    private void attach(String name, int vendorId, int productId) {
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "camera", "1.0",
                new UsbConfiguration[0], "sn-" + name, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "sn";
                    }
                });
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
    }

    @Test
    public void driverIsChosenByTheAttachedCamerasUsbIds() {
        // Nothing attached: the default (IMI) camera.
        assertTrue(new CameraProber().delegate instanceof ImiZalteZa);

        attach("/dev/bus/usb/001/002", 0x2207, 0x16);
        assertTrue(new CameraProber().delegate instanceof RkZalteZa);

        // The ASG camera (the RK vendor id with another product id) is named by the vendor probe
        // before the USB id scan.
        shadowOf(usbManager).removeUsbDevice(usbManager.getDeviceList().get("/dev/bus/usb/001/002"));
        attach("/dev/bus/usb/001/003", 8711, 1);
        assertTrue(new CameraProber().delegate instanceof AsgZalteZa);
    }
}
