package app.device3;

import android.hardware.usb.UsbDevice;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

/** Test helper: USB devices as the platform describes them, for the USB tests. */
public final class UsbDevices {

    private UsbDevices() {
    }

    /** A device with its node name, vendor and product ids, maker and product names. */
    public static UsbDevice usbDevice(String name, int vid, int pid, String maker, String product) throws Exception {
        Constructor<?> widest = null;
        for (Constructor<?> c : UsbDevice.class.getDeclaredConstructors()) {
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
                args[i] = Array.newInstance(types[i].getComponentType(), 0);
            } else if (types[i].isInterface()) {
                // The serial number reader: this device has none to give.
                args[i] = Proxy.newProxyInstance(types[i].getClassLoader(),
                        new Class<?>[]{types[i]}, (proxy, method, margs) -> null);
            }
        }
        widest.setAccessible(true);
        return (UsbDevice) widest.newInstance(args);
    }
}
