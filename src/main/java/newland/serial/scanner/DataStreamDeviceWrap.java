/*
 * Adapts an R232SerialDevice to the UdsChannel interface so a firmware updater can read, write,
 * drain and change the baud rate of the serial link. Each method first checks for a null device
 * and then returns a neutral value (0, false, 2400 or nothing) instead of touching it. Reads pass
 * through the shared mBuffer before they are copied into the caller's array, so one instance
 * should not serve reads from two threads at once.
 */
package newland.serial.scanner;

import android.os.SystemClock;

import app.dravobex.update.UdsChannel;
import app.serial.hid.R232SerialDevice;
import d.d.v.log.XlogHelper;
import serial.util.SerialUtils;

import java.io.IOException;

public class DataStreamDeviceWrap implements UdsChannel {

    public R232SerialDevice serialDevice;

    public DataStreamDeviceWrap(R232SerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    /**
     * Staging buffer for read(); its 1024-byte size caps how much one readBytes call may request.
     */
    public byte[] mBuffer = new byte[1024];

    @Override
    public int read(byte[] buffer, int offset, final int len, int timeout, int delay) {
        if (serialDevice == null) {
            return 0;
        }
        if (len == 0) {
            return 0;
        }
        // A zero delay becomes 10 ms so the loop does not poll the port without pause.
        if (delay == 0) {
            delay = 10;
        }
        int n = len;
        int nread = 0;
        long stop = SystemClock.elapsedRealtime() + timeout;

        while (nread < len && SystemClock.elapsedRealtime() < stop) {
            try {
                int nnread = serialDevice.readBytes(mBuffer, Math.min(mBuffer.length, n));

                if (nnread > 0) {
                    n -= nnread;
                    nread += nnread;
                    System.arraycopy(mBuffer, 0, buffer, offset, nnread);
                    offset += nnread;
                }
                // The pause runs after every attempt, including the one that completes the read.
                SystemClock.sleep(delay);
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return nread;
    }

    @Override
    public void setTimeout(int timeout) {
        if (serialDevice == null) {
            return;
        }
        long stop = SystemClock.elapsedRealtime() + timeout;
        while (SystemClock.elapsedRealtime() < stop) {
            SerialUtils.readMessageWithTimeout(serialDevice, timeout);
        }
    }

    @Override
    public void close() {
        if (serialDevice != null) {
            serialDevice.close();
        }
    }

    @Override
    public boolean isOpen() {
        if (serialDevice != null) {
            return serialDevice.isOpened();
        }
        return false;
    }

    @Override
    public boolean write(byte[] buffer, int offset, int len) {
        if (serialDevice == null) {
            return false;
        }
        // Copies only the requested slice into a new array, since sendBytes takes a whole array.
        byte[] data = new byte[len];
        System.arraycopy(buffer,offset,data,0,len);
        return serialDevice.sendBytes(data);
    }

    @Override
    public int getBaudrate() {
        if (serialDevice == null) {
            return 2400;
        }
        return serialDevice.getBaudRate();
    }

    @Override
    public boolean write(byte[] bytes) {
         if (serialDevice == null) {
            return false;
        }
         return serialDevice.sendBytes(bytes);
    }

    @Override
    public boolean setBaudrate(int baudrate) {
        XlogHelper.logInfo("NLDataStreamDeviceWrap", "changeBaudrate: " + baudrate);
        if (serialDevice == null) {
            return false;
        }
        // The new rate is applied by closing, setting and reopening the port, so the return value
        // is whether the reopen succeeded.
        serialDevice.close();
        serialDevice.setBaudRate(baudrate);
        return serialDevice.open();
    }

    @Override
    public boolean canChangeBaudrate() {
        return true;
    }
}
