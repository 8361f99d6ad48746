/*
 * Defines a serial port device that opens and closes, sends byte arrays, and reads into a buffer
 * with a timeout or as a whole message.
 */
package com.tencent.wxpay.serialport.base;

import java.io.IOException;

public interface ISerialDevice {

    /* 打开串口 */
    boolean open();

    /* 关闭串口 */
    void close();

    /* 发送消息 */
    boolean sendBytes(byte[] bytes) throws IOException;

    /* 接收消息 */
    int readBytes(byte[] bytes, int timeout) throws IOException;

    /* 接收消息 */
    SerialMessage readMessage() throws IOException;
}
