package com.tencent.wxpay.serialport.usb.hid;

/**
 * USB HID设备类型
 */
public enum KjsdUsbHidDeviceType$Device {

    /* 模拟键盘设备 */
    KEYBOARD_TYPE,

    /* 模拟鼠标设备 */
    MOUSE_TYPE
}
