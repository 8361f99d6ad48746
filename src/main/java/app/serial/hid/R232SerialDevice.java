/*
 * Wraps a serial device file path as an ISerialDevice. open checks the path, creates a SerialPort
 * at the stored baud rate with the fixed arguments 8, 1, 0, and caches its streams. Reads and
 * writes go straight to those streams, and close releases them and drops the port so that a later
 * open builds a new one.
 */
package app.serial.hid;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;
import com.tencent.wxpay.serialport.base.SerialPort;

import d.d.v.log.XlogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class R232SerialDevice implements ISerialDevice {
    public String devicePath;
    public int baudRate;
    /**
     * Set by open and cleared by close; no other method of this class reads it.
     */
    public boolean opened = false;
    public SerialPort serialPort;

    public OutputStream outputStream;
    public InputStream inputStream;
    /**
     * Scratch buffer reused by readMessage; each message gets its own copy, so later reads do not
     * change returned messages.
     */
    public byte[] readBuffer = new byte[1024];

    public int getBaudRate() {
        return baudRate;
    }

    public boolean isOpened() {
        return opened;
    }

    public R232SerialDevice(String devicePath, int baudRate){
        this.devicePath = devicePath;
        this.baudRate = baudRate;
    }

    /**
     * Affects only the next SerialPort creation; an already created port keeps its rate.
     */
    public void setBaudRate(int bitRate) {
        this.baudRate = bitRate;
    }
    @Override
    public boolean open() {
        File deviceFile = new File(devicePath);
        if (!deviceFile.exists() || deviceFile.isDirectory()) {
            if (!deviceFile.exists()) {
                XlogHelper.logErrorMessage("R232SerialDevice", "mDevidePath = " + devicePath + " not exist");
            }
            if (deviceFile.isDirectory()) {
                XlogHelper.logErrorMessage("R232SerialDevice", "mDevidePath = " + devicePath + "deviceFile.isDirectory()");
            }
            return false;
        }
        // An existing port is reused, so a second open keeps the first port and its baud rate.
        if (serialPort == null){
            try {
                serialPort = new SerialPort(deviceFile, baudRate,8, 1, 0);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        inputStream = serialPort.getInputStream();
        outputStream = serialPort.getOutputStream();
        opened = true;
        return true;
    }

    @Override
    public int readBytes(byte[] readBuffer, int bufferLen) throws IOException {
              int readSize = 0;
              if (readBuffer != null && readBuffer.length > 0 && inputStream != null){
                    // Reads at most the smaller of the array length and bufferLen; a 1024-byte
                    // array with bufferLen 64 reads up to 64. Returns 0 without a stream or for an
                    // empty array, and passes read's -1 through at end of stream.
                    readSize = inputStream.read(readBuffer, 0, Math.min(readBuffer.length, bufferLen));
              }
              return readSize;
    }

    @Override
    public SerialMessage readMessage() throws IOException {
        SerialMessage message = new SerialMessage();
        // Reads only when available() reports bytes; otherwise returns a SerialMessage with its
        // fields left unset.
        if (null != inputStream && inputStream.available() > 0) {
            int size = inputStream.read(readBuffer);
            if (size < 0) {
                size = 0;
            }
            if (size > 0) {
                byte[] realBytes = Arrays.copyOf(readBuffer, size);
                message.byteBuffers = realBytes;
                message.messageLength = size;
            }
        }
        return message;
    }

    @Override
    public boolean sendBytes(byte[] sendBytes) {
        boolean sended = false;
        // Returns false without writing when the stream is missing or the data is null or empty;
        // an IOException also yields false.
        if (outputStream != null && sendBytes != null && sendBytes.length > 0) {
            try {
                outputStream.write(sendBytes);
                outputStream.flush();
                sended = true;
            } catch (IOException e) {
                sended = false;
                e.printStackTrace();
            }
        }
        return sended;
    }

    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
           try {
             outputStream.close();
           } catch (IOException e) {
             e.printStackTrace();
           }
        }
        if (serialPort != null){
            serialPort.close();
            // Nulling the port makes the next open create a new SerialPort.
            serialPort = null;
        }
        opened = false;
    }
}
