/*
 * Enumerates serial-port outcomes, each pairing a numeric code (0 for success, negatives for
 * failures) with a message; the static getErrMsg(int) maps a raw code back to its message.
 */
package com.tencent.belvelio.device_comm.serial;

public enum SerialPortErrCode {

    SUCCESS(0, "success"),
    OPEN_REPEAT(-1, "已经打开过设备进行串口通信"),
    DATAT_BITS_ERR(-2, "参数错误:数据位错误"),
    STOP_BITS_ERR(-3, "参数错误:停止位错误"),
    PARITY_BITS_ERR(-4, "参数错误:校验位错误"),
    NOT_FOND_USB_TTY_ERR(-6, "找不到对应的ttyUSB文件"),
    NOT_FOUD_DEVICE_ERR(-7, "找不到该USB设备"),
    DEVICE_NOT_CONNECT_ERR(-8, "该USB设备未连接"),
    OPEN_SERIAL_PORT_ERR(-9, "打开串口设备失败"),

    UNKNOW_ERROR(-99, "未知错误");


    public int mErrCode = 0;
    public String mErrMsg = "";

    SerialPortErrCode(int code, String msg) {
        this.mErrCode = code;
        this.mErrMsg = msg;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    /**
     * Scans every constant in declaration order and returns the first match; a code no constant
     * uses, such as -5, falls back to the UNKNOW_ERROR message.
     */
    public static String getErrMsg(int errCode) {
        SerialPortErrCode[] allCodes = values();
        SerialPortErrCode[] codes = allCodes;
        int count = allCodes.length;

        for (int i = 0; i < count; ++i) {
            SerialPortErrCode err = codes[i];
            if (err.getErrCode() == errCode) {
                return err.getErrMsg();
            }
        }

        return UNKNOW_ERROR.getErrMsg();
    }
}
