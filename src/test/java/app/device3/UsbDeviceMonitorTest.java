package app.device3;

import static app.device3.UsbDevices.usbDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbDeviceMonitorTest {

    @Test
    public void posCableAttachAndDetachBroadcastsReachListenersAndTheCableIsFoundByIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        UsbDevice cable = usbDevice("/dev/bus/usb/001/002", 0x067b, 0x2303, "Prolific", "USB-Serial Controller");
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);

        UsbDeviceMonitor monitor = new UsbDeviceMonitor();
        final List<String> events = new ArrayList<>();
        monitor.addListener(new UsbDeviceMonitor.UsbHostStateListener() {
            @Override
            public void onDeviceDetached(UsbDevice device) {
                events.add("detached " + device.getProductId());
            }

            @Override
            public void onDeviceAttached(UsbDevice device) {
                events.add("attached " + device.getProductId());
            }
        });
        monitor.start();
        assertNull(monitor.findDevice(0x067b, 0x2303, "USB-Serial"));

        shadowOf(usb).addOrUpdateUsbDevice(cable, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, cable));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cable, monitor.findDevice(0x067b, 0x2303, "USB-Serial"));
        assertNull(monitor.findDevice(0x067b, 0x2304, "USB-Serial"));

        shadowOf(usb).removeUsbDevice(cable);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, cable));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("attached " + 0x2303, "detached " + 0x2303), events);
        assertEquals("<UsbDevice:1659,8963,USB-Serial Controller,Prolific>", UsbDeviceMonitor.describeDevice(cable));
    }
}
