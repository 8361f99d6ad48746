/*
 * Wraps XmodemSender. upload reads one byte to see whether the receiver has asked for a transfer,
 * and only then streams the file; otherwise it returns false without sending data.
 */
package device.scanner.serial.xmodem;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import java.io.File;
import java.io.IOException;

public class FileUploader {

    public XmodemSender sender;

    public FileUploader(ISerialDevice serialDevice) {
        sender = new XmodemSender(serialDevice);
    }

    public boolean upload(File file, ProgressListener progressListener) throws IOException {
        if (sender.isReceiverReady()) {
            return sender.sendFile(file, progressListener);
        }

        return false;
    }

}
