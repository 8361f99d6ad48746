package com.tencent.wxpay.serialport.usb.hid;

/**
 * USB HID 键盘设备语言类型
 */
public enum KjsdUsbHidKeyboardLangType$Language {

    /**
     * 英文键盘
     */
    en_US,
}
