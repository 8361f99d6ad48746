/*
 * Holds a received byte buffer and a length, starting empty and zero.
 */
package com.tencent.wxpay.serialport.base;

public class SerialMessage {
    public byte[] byteBuffers = new byte[0];
    public int messageLength = 0;
}
