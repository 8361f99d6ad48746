/*
 * Base for HID output drivers: subclasses set devicePath and implement opening, sending keys and
 * closing.
 */
package usb.hid;

import java.io.IOException;

public abstract class HidDriver {
    public String devicePath = null;

    public abstract boolean close();

    public abstract boolean sendKey(String usbKeyCode) throws IOException;

    /**
     * 打开IO流
     */
    public abstract boolean open();
}
