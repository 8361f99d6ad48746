package app.device3;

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

    /** A device as the platform describes it: name, vendor and product ids, maker and product names. */
    private static UsbDevice usbDevice(String name, int vid, int pid, String maker, String product) throws Exception {
        java.lang.reflect.Constructor<?> widest = null;
        for (java.lang.reflect.Constructor<?> c : UsbDevice.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) {
                widest = c;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        int ints = 0;
        int strings = 0;
        String[] stringValues = {name, maker, product, "1.0"};
        int[] intValues = {vid, pid, 0, 0, 0};
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = intValues[ints++];
            } else if (types[i] == String.class) {
                args[i] = stringValues[strings++];
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i].isArray()) {
                args[i] = java.lang.reflect.Array.newInstance(types[i].getComponentType(), 0);
            } else if (types[i].isInterface()) {
                // The serial number reader: this device has none to give.
                args[i] = java.lang.reflect.Proxy.newProxyInstance(types[i].getClassLoader(),
                        new Class<?>[]{types[i]}, (proxy, method, margs) -> null);
            }
        }
        widest.setAccessible(true);
        return (UsbDevice) widest.newInstance(args);
    }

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
