/*
 * Stand-in for the serial-port library the app bundles (com.tencent.wxpay.serialport.base), a
 * native tty driver no registry here serves. It opens the device node as a plain file (no line
 * settings are applied); a missing or unreadable node fails with an IOException, as on a device
 * with nothing attached.
 */
package com.tencent.wxpay.serialport.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        if (device == null || !device.exists() || !device.canRead() || !device.canWrite()) {
            throw new IOException("cannot open serial device " + device);
        }
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }
}
