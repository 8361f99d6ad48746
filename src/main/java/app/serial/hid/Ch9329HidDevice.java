/*
 * Adapts the ISerialDevice interface to the Ch9329Device singleton: open opens its default
 * connection and sendBytes forwards bytes to its keyboard path. Both read methods always throw,
 * and close only logs, leaving the shared Ch9329Device as it is.
 */
package app.serial.hid;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import app.serial.ch9329.Ch9329Device;

import java.io.IOException;

/**
 * ch9329 
 */
public class Ch9329HidDevice implements ISerialDevice {

    private static final String TAG = "Ch9329HidDevice";

    @Override
    public boolean open() {
        XlogHelper.logInfo(TAG, "open");
        return Ch9329Device.getInstance().openDefault();
    }

    @Override public int readBytes(byte[] readBuffer, int bufferLen) throws IOException {
        throw new IOException("readBytes is not support");
    }

    @Override
    public SerialMessage readMessage() throws IOException {
        throw new IOException("readMessage is not support");
    }

    @Override
    public boolean sendBytes(byte[] sendBytes) {
        return Ch9329Device.getInstance().sendKeyboard(sendBytes);
    }

    @Override
    public void close() {
        XlogHelper.logInfo(TAG, "close");
    }
}
