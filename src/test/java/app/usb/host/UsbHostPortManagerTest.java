package app.usb.host;

import static app.device3.UsbDevices.usbDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device3.UsbDeviceMonitor;

/**
 * USB port ids from the platform's attach/detach broadcasts: each new product gets the next id,
 * a replugged device keeps its id under its new node, and a late detach of the old node is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbHostPortManagerTest {

    private final List<String> changes = new ArrayList<>();
    private CountDownLatch expected;

    private void broadcast(Application app, String action, UsbDevice device, int notifications) throws Exception {
        expected = new CountDownLatch(notifications);
        app.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        // The listeners run on the normal thread.
        assertTrue(expected.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void portIdsFollowProductsAcrossReplugsAndLateDetaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice scanner = usbDevice("/dev/bus/usb/001/002", 0x1eab, 0x0d10, "NLS", "Scanner");
        UsbDevice printer = usbDevice("/dev/bus/usb/001/003", 0x0483, 0x5720, "ST", "Printer");
        // The scanner is already attached when the manager registers: it is enumerated first.
        shadowOf(usb).addOrUpdateUsbDevice(scanner, true);

        UsbHostPortManager manager = UsbHostPortManager.getInstance();
        manager.listeners.add(port -> {
            synchronized (changes) {
                changes.add(port.getId() + (port.isAttached() ? " attached" : " detached"));
            }
            if (expected != null) {
                expected.countDown();
            }
        });
        UsbDeviceMonitor.getInstance().start();
        manager.register();
        String scannerKey = manager.deviceKey(scanner);
        assertEquals(0, manager.devicesByKey.get(scannerKey).getId());

        broadcast(app, UsbManager.ACTION_USB_DEVICE_ATTACHED, printer, 1);
        assertEquals(1, manager.devicesByKey.get(manager.deviceKey(printer)).getId());

        broadcast(app, UsbManager.ACTION_USB_DEVICE_DETACHED, scanner, 1);
        assertFalse(manager.devicesByKey.get(scannerKey).isAttached());

        // Replugged: a new node, the same product, the same id.
        UsbDevice replugged = usbDevice("/dev/bus/usb/001/004", 0x1eab, 0x0d10, "NLS", "Scanner");
        broadcast(app, UsbManager.ACTION_USB_DEVICE_ATTACHED, replugged, 1);
        UsbPortInfo port = manager.devicesByKey.get(scannerKey);
        assertEquals(0, port.getId());
        assertTrue(port.isAttached());
        assertSame(replugged, port.getDevice());

        // A late detach of the old node leaves the new attachment as it is, and tells no one.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, scanner));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.devicesByKey.get(scannerKey).isAttached());
        assertEquals(2, manager.nextId);

        expected = new CountDownLatch(0);
        synchronized (changes) {
            assertEquals(List.of("0 attached", "1 attached", "0 detached", "0 attached"), changes);
        }
    }
}
