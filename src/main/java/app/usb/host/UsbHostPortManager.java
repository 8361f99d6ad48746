/*
 * Gives each USB device seen by the host a lasting integer id, keyed by product name, vendor id
 * and product id, and tracks whether it is attached. Once register is called, attach and detach
 * events from UsbDeviceMonitor update the map. Each change is posted to the listeners through
 * ThreadManager. Entries are never removed, so a device that returns keeps its earlier id.
 */
package app.usb.host;

import android.hardware.usb.UsbDevice;

import app.device.util.ThreadManager;
import app.device3.UsbDeviceMonitor;
import d.d.v.log.XlogHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UsbHostPortManager implements UsbDeviceMonitor.UsbHostStateListener {

    /**
     * The next id for an unseen key; ids start at 0 and are never reused.
     */
    public int nextId = 0;
    public HashMap<String, UsbPortInfo> devicesByKey = new HashMap<>();
    public Set<UsbPortListener> listeners = new HashSet<>();
    /**
     * The check uses >, so the map can reach 101 entries: at size 100 a new key is still added,
     * and at 101 it is refused.
     */
    public static int maxDevices = 100;

    /**
     * Identical models share a key and therefore share one entry; a null product name appears as
     * the text null.
     */
    public final String deviceKey(UsbDevice device) {
        return device.getProductName() + "-" + device.getVendorId() + "-" + device.getProductId();
    }

    public interface UsbPortListener {
        void onPortChanged(UsbPortInfo port);
    }

    public void register() {
        UsbDeviceMonitor.getInstance().addListener(this);
    }

    public UsbHostPortManager() {
    }


    @Override
    public void onDeviceAttached(UsbDevice device) {
        String key = deviceKey(device);
        UsbPortInfo instance = devicesByKey.get(key);
        if (instance != null) {
            if (instance.isAttached()) {
                XlogHelper.logWarnMessage("UsbHostPortManager", "The same device is attached!");
            } else {
                // A new object that keeps the old id replaces the entry, so an earlier detached
                // object handed to listeners stays detached.
                instance = new UsbPortInfo(instance.getId(), device, true);
                this.devicesByKey.put(key, instance);
                this.notifyListeners(instance);
                XlogHelper.logInfo("UsbHostPortManager", "Device is attached! id:" + instance.getId() + ", key:" + key);
            }
        } else {
            if (devicesByKey.size() > maxDevices) {
                XlogHelper.logErrorMessage("UsbHostPortManager", "Device is too much! Please Try Reboot!");
                return;
            }

            int id = nextId++;
            instance = new UsbPortInfo(id, device, true);
            devicesByKey.put(key, instance);
            this.notifyListeners(instance);
            XlogHelper.logInfo("UsbHostPortManager", "New device is attached! id:" + id + ", key:" + key);
        }

    }

    @Override
    public void onDeviceDetached(UsbDevice device) {
        String key = deviceKey(device);
        UsbPortInfo instance = devicesByKey.get(key);
        if (instance != null) {
            // A detach clears the flag only if the device name matches the stored one, so a detach
            // from an older connection under the same key is ignored.
            if (instance.getDevice().getDeviceName().equals(device.getDeviceName())) { //If device name is changed, do not clear the key's attached
                instance.setAttached(false);
                this.notifyListeners(instance);
            } else {
                XlogHelper.logWarnMessage("UsbHostPortManager", "UsbDeviceDetached, but device name is not same!");
            }
        } else {
            XlogHelper.logWarnMessage("UsbHostPortManager", "UsbDeviceDetached, but not found the device");
        }
    }

    public final void notifyListeners(final UsbPortInfo port) {
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                for (UsbPortListener listener : listeners) {
                    listener.onPortChanged(port);
                }
            }
        });
    }

    /**
     * lazy
     */
    public static class InstanceHolder {
        public static UsbHostPortManager INSTANCE = new UsbHostPortManager();

        public static UsbHostPortManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * get instance
     */
    public static UsbHostPortManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
