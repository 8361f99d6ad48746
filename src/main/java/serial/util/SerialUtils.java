/*
 * Static helpers for polling a serial device and formatting its messages for logs.
 * readMessageWithTimeout sleeps in steps of at most 100 ms and reads after each step. waitFor
 * repeats short reads until a deadline. readString decodes one read into text. bytesToHex and
 * messageToString render message bytes for logging.
 */
package serial.util;

import android.os.SystemClock;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import java.io.IOException;

public class SerialUtils {

    public static void waitFor(ISerialDevice driver, long waitTimeMs) {
        if (driver == null) {
            return;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
        // wait.
        long timeout = SystemClock.elapsedRealtime() + waitTimeMs;
        // 等待指定时间段，然后返回
        if (waitTimeMs > 10) {
            while (SystemClock.elapsedRealtime() < timeout) {
                readMessageWithTimeout(driver, 10);
            }
        } else {
            readMessageWithTimeout(driver, 10);
        }
    }

    public static SerialMessage readMessageWithTimeout(ISerialDevice driver, long timeoutMs) {
        if (driver == null) {
            return null;
        }
        SerialMessage message = null;
        // For example, 250 ms sleeps 100, reads, sleeps 100, reads, then sleeps 50 and reads,
        // stopping early on the first non-empty message. A timeout of zero or less does no read
        // and returns null.
        while (timeoutMs > 0) {
            if (timeoutMs > 100) {
                SystemClock.sleep(100);
                timeoutMs -= 100;
            } else if (timeoutMs > 0) {
                SystemClock.sleep(timeoutMs);
                timeoutMs = 0;
            }
            try {
                message = driver.readMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (message != null && message.messageLength > 0) {
                break;
            }
        }
        return message;
    }

    public static String readString(ISerialDevice driver, long timeoutMs) {
        if (driver == null) {
            return null;
        }
        SerialMessage message = readMessageWithTimeout(driver, timeoutMs);
        String str = null;
        if (message != null && message.messageLength > 0) {
            // Only the first messageLength bytes are decoded, using the platform default charset.
            str = new String(message.byteBuffers, 0, message.messageLength);
        }
        return str;
    }

    /**
     * Each byte becomes two hex digits plus a space, with a newline after every 16 bytes, and the
     * output starts with a newline. For example, byte 0x0A gives "0a ". A null array or a length
     * of zero or less returns null.
     */
    public static String bytesToHex(byte[] bytes, long length) {
        StringBuilder orig = new StringBuilder("");
        orig.append("\n");
        if (bytes == null || length <= 0) {
            return null;
        }
        int index = 0;
        for (int i = 0; i < length; i++) {
            String temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() < 2) {
                orig.append(0);
            }
            orig.append(temp);
            orig.append(" ");
            if (++index == 16) {
                orig.append("\n");
                index = 0;
            }
        }
        return orig.toString().toLowerCase();
    }

    /* 将串口消息转字符串打印出来 */
    public static String messageToString(SerialMessage message) {
        // Empty or absent content yields the literal text "null" instead of a null reference, so
        // callers can concatenate the result safely.
        if (message == null || message.messageLength == 0 || message.byteBuffers == null || message.byteBuffers.length == 0) {
            return "null";
        }
        return "msg: " + new String(message.byteBuffers, 0, message.messageLength) + " hex: " + bytesToHex(message.byteBuffers, message.messageLength);
    }
}
