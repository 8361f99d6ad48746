package device.scanner.serial.xmodem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.wxpay.serialport.base.SerialMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.serial.hid.NoopSerialDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmodemSenderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A block the receiver refuses every time ends the transfer without an end-of-transmission. */
    @Test
    public void aBlockThatFailsEveryAttemptIsNotFollowedByEndOfTransmission() throws Exception {
        File file = folder.newFile("scanner.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        final List<byte[]> sent = new ArrayList<>();
        NoopSerialDevice nakEverything = new NoopSerialDevice() {
            @Override
            public SerialMessage readMessage() {
                SerialMessage nak = new SerialMessage();
                nak.byteBuffers = new byte[]{21};
                nak.messageLength = 1;
                return nak;
            }

            @Override
            public boolean sendBytes(byte[] sendBytes) {
                sent.add(sendBytes);
                return true;
            }
        };

        assertFalse(new XmodemSender(nakEverything).sendFile(file, (fileSize, sendSize, errorCount, maxErrorAllowed) -> { }));
        assertEquals(10, sent.size());
        assertEquals(1029, sent.get(9).length);
    }
}
