/*
 * Single entry point for sending keys to the USB HID gadget, delegating to a HidDriver chosen by
 * device type. getInstance lazily creates one keyboard-backed instance. Callers then open the
 * device, send keys and close it, and every call is serialized on that instance.
 */
package usb.hid;

import d.d.v.log.XlogHelper;

import java.io.IOException;

public class HidDevice {
    public static volatile HidDevice instance;

    public enum DeviceType {
        KJSD_USB_HID_KEYBOARD,
        KJSD_USB_HID_MOUSE
    }

    public HidDriver driver = null;

    /**
     * Only the keyboard type gets a driver; for the mouse type the driver stays null, so each
     * later call logs an error and returns false.
     */
    public HidDevice(DeviceType deviceType){
        if (deviceType == DeviceType.KJSD_USB_HID_KEYBOARD) {
            driver = new KeyboardDriver();
        }
    }

    /**
     * Gets the instance
     * @return the instance
     */
    public static HidDevice getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the locked second check stops two threads from each creating one.
        if (null == instance) {
            synchronized (HidDevice.class) {
                if (null == instance) {
                    instance = new HidDevice(DeviceType.KJSD_USB_HID_KEYBOARD);
                }
            }
        }
        return instance;
    }

    public synchronized boolean sendKey(String usbKeyCode) throws IOException{
        if(driver != null){
            return driver.sendKey(usbKeyCode);
        } else {
            XlogHelper.logErrorMessage("KjsdUsbHidDevice","sendKey keyboard is null");
            return false;
        }
    }

    public synchronized boolean openDevice(){
        if(driver != null){
            return driver.open();
        } else {
            XlogHelper.logErrorMessage("KjsdUsbHidDevice","openDevice keyboard is null");
            return false;
        }
    }

    public synchronized boolean closeDevice(){
        if(driver != null){
            return driver.close();
        } else {
            XlogHelper.logErrorMessage("KjsdUsbHidDevice","closeDevice keyboard is null");
            return false;
        }
    }
}
