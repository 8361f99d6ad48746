package com.drarelio.api.iminect;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IMI SDK's USB helper: finds the IMI depth device (vendor 0x2dbb) and its UVC
 * colour camera among the attached USB devices, asks for USB permission and opens them, and tells
 * listeners when an IMI device comes or goes. With no IMI device attached, checkDevice gives null.
 */
public class ImiUsbPermissionHelper {

    public static final int IMI_VENDOR_ID = 0x2dbb;
    private static final String ACTION_PERMISSION = "com.drarelio.api.iminect.USB_PERMISSION";

    /** The IMI camera models the SDK tells apart. */
    public enum ImiDeviceType {
        IMI_UNKNOWN,
        IMI_A100S_PLUS,
        IMI_A200
    }

    /** The depth device and the UVC colour camera of one IMI camera (either may be null). */
    public static class ImiDeviceWrapper {
        private final UsbDevice imiDev;
        private final UsbDevice uvcDev;
        private final ImiDeviceType deviceType;

        ImiDeviceWrapper(UsbDevice imiDev, UsbDevice uvcDev, ImiDeviceType deviceType) {
            this.imiDev = imiDev;
            this.uvcDev = uvcDev;
            this.deviceType = deviceType;
        }

        public UsbDevice getImiDev() {
            return imiDev;
        }

        public UsbDevice getUvcDev() {
            return uvcDev;
        }

        public ImiDeviceType getDeviceType() {
            return deviceType;
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final List<ImiDevice.DeviceStateListener> listeners = new CopyOnWriteArrayList<>();
    private final List<UsbDeviceConnection> connections = new ArrayList<>();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private BroadcastReceiver attachReceiver;

    public ImiUsbPermissionHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    /** The attached IMI camera, or null when none is attached. */
    public ImiDeviceWrapper checkDevice() {
        if (usbManager == null) {
            return null;
        }
        UsbDevice imiDev = null;
        UsbDevice uvcDev = null;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() != IMI_VENDOR_ID) {
                continue;
            }
            if (isVideoDevice(device)) {
                uvcDev = device;
            } else {
                imiDev = device;
            }
        }
        if (imiDev == null && uvcDev == null) {
            return null;
        }
        return new ImiDeviceWrapper(imiDev, uvcDev, uvcDev != null ? ImiDeviceType.IMI_A200 : ImiDeviceType.IMI_UNKNOWN);
    }

    private static boolean isVideoDevice(UsbDevice device) {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the device when permission is held, else asks for it; the callback gets the opened
     * file descriptor, or a denial (also when the device can't be opened).
     */
    public void requestDevice(ImiDeviceFlags flags, final UsbDevice device, final ImiPermissionCallbacks callbacks) {
        if (usbManager == null || device == null) {
            callbacks.onDevicePermissionDenied();
            return;
        }
        if (usbManager.hasPermission(device)) {
            openDevice(device, callbacks);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UsbDevice granted = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (granted == null || !granted.getDeviceName().equals(device.getDeviceName())) {
                    return;
                }
                unregister(this);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    openDevice(device, callbacks);
                } else {
                    callbacks.onDevicePermissionDenied();
                }
            }
        };
        synchronized (receivers) {
            receivers.add(receiver);
        }
        context.registerReceiver(receiver, new IntentFilter(ACTION_PERMISSION), Context.RECEIVER_NOT_EXPORTED);
        Intent intent = new Intent(ACTION_PERMISSION).setPackage(context.getPackageName());
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, flags.toNative(), intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void openDevice(UsbDevice device, ImiPermissionCallbacks callbacks) {
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            callbacks.onDevicePermissionDenied();
            return;
        }
        synchronized (connections) {
            connections.add(connection);
        }
        callbacks.onDevicePermissionGranted(connection.getFileDescriptor(), device);
    }

    private void unregister(BroadcastReceiver receiver) {
        synchronized (receivers) {
            if (receivers.remove(receiver)) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    /** Adds a listener told when an IMI device is attached or detached; false if already added. */
    public synchronized boolean addDeviceListener(ImiDevice.DeviceStateListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        if (attachReceiver == null) {
            attachReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device == null || device.getVendorId() != IMI_VENDOR_ID) {
                        return;
                    }
                    ImiDeviceState state = UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())
                            ? ImiDeviceState.IMI_DEVICE_STATE_CONNECT : ImiDeviceState.IMI_DEVICE_STATE_DISCONNECT;
                    for (ImiDevice.DeviceStateListener l : listeners) {
                        l.onDeviceStateChanged(device.getDeviceName(), state);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            context.registerReceiver(attachReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        return true;
    }

    public synchronized boolean removeDeviceListener(ImiDevice.DeviceStateListener listener) {
        return listeners.remove(listener);
    }

    /** Closes the connections this helper opened. */
    public void close() {
        synchronized (connections) {
            for (UsbDeviceConnection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
    }

    /** Stops listening for permission results and device changes. */
    public synchronized void destroy() {
        synchronized (receivers) {
            for (BroadcastReceiver receiver : receivers) {
                context.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
        if (attachReceiver != null) {
            context.unregisterReceiver(attachReceiver);
            attachReceiver = null;
        }
        listeners.clear();
    }
}
