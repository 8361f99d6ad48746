/*
 * Holds one device record for UsbHostPortManager: its fixed id, the UsbDevice from its latest
 * attach, and an attached flag that detach events clear.
 */
package app.usb.host;

import android.hardware.usb.UsbDevice;

public class UsbPortInfo {
    public int id;
    public UsbDevice device;
    public boolean attached;

    public UsbPortInfo(int id, UsbDevice device, boolean attached) {
        this.id = id;
        this.device = device;
        this.attached = attached;
    }

    public int getId() {
        return id;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }
}
