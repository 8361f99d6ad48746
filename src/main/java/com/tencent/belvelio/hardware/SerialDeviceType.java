/*
 * Lists the kinds of serial device connection, and toString gives each constant a printable name.
 */
package com.tencent.belvelio.hardware;

/*
    串口设备类型枚举
 */
public enum SerialDeviceType {

    /*
        未知
     */
    UNKNOWN,

    /**
     *  RS232
     */
    RS232,

    /**
     * USB HID
     */
    USB_HID,

    /**
     * USB ACM
     */
    USB_ACM,

    /**
     * USB PL2303
     */
    USB_PL2303,

    /*
      CH9329
     */
    CH9329;

    SerialDeviceType() {
    }

    @Override
    public String toString() {
        // Every constant except UNKNOWN returns its own name; UNKNOWN matches no case and falls
        // through to the lowercase "unknown".
        switch (this) {
            case RS232:
                return "RS232";
            case USB_HID:
                return "USB_HID";
            case USB_ACM:
                return "USB_ACM";
            case USB_PL2303:
                return "USB_PL2303";
            case CH9329:
                return "CH9329";
        }
        return "unknown";
    }

}
