/*
 * Implements ISerialDevice with nothing behind it: open and sendBytes report success, readBytes
 * returns 0, readMessage returns null, and close does nothing.
 */
package app.serial.hid;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

public class NoopSerialDevice implements ISerialDevice {

    @Override
    public boolean open() {
        return true;
    }

    @Override
    public int readBytes(byte[] readBuffer, int bufferLen) {
        return 0;
    }

    @Override
    public SerialMessage readMessage() {
        return null;
    }

    @Override
    public boolean sendBytes(byte[] sendBytes) {
        return true;
    }

    @Override
    public void close() {
        // noop
    }
}
