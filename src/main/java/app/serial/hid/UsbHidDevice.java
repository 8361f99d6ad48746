/*
 * Types text through the HidDevice singleton as key presses, opening and closing the underlying
 * device around each operation. open only probes that the device can be opened and closes it
 * again. sendBytes opens it, sends one key name per character, and closes it in finally. Reads are
 * unsupported, and close just clears the flag.
 */
package app.serial.hid;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import usb.bytes.KeyMap;
import usb.hid.HidDevice;

import java.io.IOException;
import java.util.Map;

public class UsbHidDevice implements ISerialDevice {

    private static final String TAG = "UsbHidDevice";

    /**
     * Holds the result of the last open probe; sendBytes does not check it.
     */
    public boolean opened = false;

    /**
     * 打开底层HidDevice后立即关闭，返回打开结果
     */
    @Override
    public boolean open() {
        XlogHelper.logDebug(TAG, "open");
        try {
            opened = HidDevice.getInstance().openDevice();
            HidDevice.getInstance().closeDevice();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "open exception: ", e);
        }
        XlogHelper.logDebug(TAG, "open result: " + opened);
        return opened;
    }

    @Override
    public int readBytes(byte[] readBuffer, int bufferLen) throws IOException {
        throw new IOException("readBytes is not support");
    }

    @Override
    public SerialMessage readMessage() throws IOException {
        throw new IOException("readMessage is not support");
    }

    @Override
    public boolean sendBytes(byte[] sendBytes) throws IOException {
        if (sendBytes == null || sendBytes.length == 0) {
            XlogHelper.logErrorMessage(TAG, "sendBytes is null or empty");
            return false;
        }
        XlogHelper.logDebug(TAG, "sendBytes: " + sendBytes.length);
        // Starts true and is ANDed with each sendKey result, so one failed key makes the call
        // return false while the remaining keys are still sent.
        boolean success = true;
        
        // The openDevice result is ignored; failures show only through sendKey results or
        // exceptions.
        HidDevice.getInstance().openDevice();
        try {
            // Bytes are decoded with the platform default charset before mapping.
            String text = new String(sendBytes);
            Map<Character, String> map = KeyMap.getInstance().getMap();
            final int length = text.length();
            for (int i = 0; i < length; i++) {

                char c = text.charAt(i);
                // An uppercase letter such as 'B' sends "left-shift b"; other characters use their
                // KeyMap string when mapped, or else the character itself.
                if (c >= 'A' && c <= 'Z') {
                    // 大写字母通过左Shift组合键发送
                    success &= HidDevice.getInstance().sendKey("left-shift " + String.valueOf(c).toLowerCase());
                } else if (c == '\r') {
                    XlogHelper.logDebug(TAG, "get r");
                    success &= HidDevice.getInstance().sendKey(map.get(c));
                    // A "\r\n" pair counts as one '\r' key press, and the '\n' is skipped.
                    if (i + 1 < length) {
                        char nextChar = text.charAt(i + 1);
                        if (nextChar == '\n') {
                            XlogHelper.logDebug(TAG, "skip n");
                            i += 1;
                        }
                    }
                } else if (c == '\n') {
                    XlogHelper.logDebug(TAG, "get n");
                    success &= HidDevice.getInstance().sendKey(map.get(c));
                } else {
                    boolean containsKey = map.containsKey(c);
                    if (containsKey) {
                        success &= HidDevice.getInstance().sendKey(map.get(c));
                    } else {
                        success &= HidDevice.getInstance().sendKey(String.valueOf(c));
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "UsbHid sendBytes error: ", e);
            // Any exception is rethrown as an IOException carrying only its message; the finally
            // block still closes the device.
            throw new IOException("UsbHid sendBytes error:" + e.getMessage());
        } finally {
            HidDevice.getInstance().closeDevice();
        }
        return success;
    }

    @Override
    public void close() {
        XlogHelper.logDebug(TAG, "close");
        try {
            // Only clears the flag, since the HidDevice is already closed after each open and
            // send.
            opened = false;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "close exception: ", e);
        }
    }
}
