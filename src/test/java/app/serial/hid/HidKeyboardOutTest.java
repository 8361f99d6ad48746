package app.serial.hid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.device.util.AppGlobal;
import app.device3.SerialDeviceUtils;
import app.serial.ch9329.Ch9329Device;
import app.serial.ch9329.Ch9329FrameUtils;
import app.serial.ch9329.Ch9329SendThread;
import app.util.GlobalContext;
import d.d.u.hid.HidSettings;
import d.d.u.hid.SerialManager;
import usb.hid.HidDevice;

/**
 * HID keyboard out: a pay code typed to the POS as keyboard reports, over the USB gadget node
 * (HidDevice, KeyboardDriver) or over the CH9329 chip (Ch9329Device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HidKeyboardOutTest {
    private File hidg;
    private Ch9329SendThread sendThread;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        MMKV.initialize(app);
        HidSettings.instance = null;
        HidDevice.instance = null;
        Ch9329Device.mInstance = null;
    }

    @After
    public void tearDown() throws Exception {
        SerialDeviceUtils.getSerialManager().closeSerialDevice(true);
        if (HidDevice.instance != null) {
            HidDevice.instance.closeDevice();
        }
        if (sendThread != null) {
            sendThread.mRunning = false;
            sendThread.interrupt();
            sendThread.join(2000);
        }
        HidDevice.instance = null;
        Ch9329Device.mInstance = null;
        if (hidg != null) {
            hidg.delete();
        }
    }

    /** The keyboard's gadget node is the driver's devicePath field: here a temp file. */
    private void keyboardOn(String path) {
        HidDevice.getInstance().driver.devicePath = path;
    }

    private static void press(ByteArrayOutputStream out, int modifier, int usage) throws IOException {
        out.write(new byte[]{(byte) modifier, 0, (byte) usage, 0, 0, 0, 0, 0});
        out.write(new byte[8]); // the release report
    }

    @Test
    public void aPayCodeGoesOutOverTheGadgetAsKeyReportsEachFollowedByARelease() throws Exception {
        for (String node : new String[]{"/dev/ttyS9", "/dev/ttyCH29", "/dev/hidg0", "/dev/ttyGS0"}) {
            assumeFalse("a POS port is attached to this machine", new File(node).exists());
        }
        hidg = File.createTempFile("hidg", "");
        keyboardOn(hidg.getAbsolutePath());
        SerialManager manager = SerialDeviceUtils.getSerialManager();
        assertTrue(manager.openUsbHidDevice());
        assertTrue(manager.getDevice() instanceof UsbHidDevice);

        SerialDeviceUtils.writeQrCodeToSerial("Ab0!\r\n", 1, 1);

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        press(expected, 0x02, 0x04); // 'A': left shift + a
        press(expected, 0, 0x05);    // 'b'
        press(expected, 0, 0x27);    // '0'
        press(expected, 0x02, 0x1E); // '!': left shift + 1
        press(expected, 0, 0x28);    // "\r\n": one Enter
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(hidg.toPath()));
        assertFalse(SerialDeviceUtils.hasPendingCode);
    }

    @Test
    public void anUnknownCharacterFailsTheWriteAndAGadgetThatCannotOpenTakesNothing() throws Exception {
        hidg = File.createTempFile("hidg", "");
        keyboardOn(hidg.getAbsolutePath());
        UsbHidDevice device = new UsbHidDevice();
        // No key for it: nothing goes out for that character, the others still do.
        assertFalse(device.sendBytes("1\u00e92\n".getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        press(expected, 0, 0x1E);
        press(expected, 0, 0x1F);
        press(expected, 0, 0x28);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(hidg.toPath()));

        // No gadget node: the probe fails and a write reports failure instead of throwing.
        HidDevice.instance = null;
        keyboardOn(new File(hidg.getParentFile(), "no-such-dir/hidg0").getPath());
        assertFalse(device.open());
        assertFalse(device.sendBytes("1".getBytes(StandardCharsets.UTF_8)));

        // Only the keyboard type has a driver.
        HidDevice mouse = new HidDevice(HidDevice.DeviceType.KJSD_USB_HID_MOUSE);
        assertFalse(mouse.openDevice());
        assertFalse(mouse.sendKey("a"));
    }

    private static byte[] readFully(PipedInputStream in, int n) throws Exception {
        byte[] buf = new byte[n];
        int got = 0;
        long deadline = System.currentTimeMillis() + 10_000;
        while (got < n && System.currentTimeMillis() < deadline) {
            if (in.available() > 0) {
                got += in.read(buf, got, Math.min(in.available(), n - got));
            } else {
                Thread.sleep(10);
            }
        }
        assertTrue("read " + got + " of " + n + " bytes", got == n);
        return buf;
    }

    @Test
    public void theCh9329SendsAKeyFrameAndAReleaseFrameForEachCharacter() throws Exception {
        assumeFalse("a CH9329 is attached to this machine", new File("/dev/ttyCH29").exists());
        Ch9329HidDevice ch9329 = new Ch9329HidDevice();
        // No chip: the open fails and a write finds no send thread.
        assertFalse(ch9329.open());
        assertFalse(ch9329.sendBytes("1".getBytes(StandardCharsets.UTF_8)));

        // The send thread openDevice starts on the chip's output stream, here on a pipe.
        PipedInputStream chip = new PipedInputStream(4096);
        sendThread = new Ch9329SendThread(new PipedOutputStream(chip));
        Ch9329Device.getInstance().mSendThread = sendThread;
        sendThread.start();
        // Idle at start, it asks the chip for its info (the heartbeat).
        assertArrayEquals(Ch9329FrameUtils.getInfoFrame(), readFully(chip, 6));

        // "\r\n" is one Enter.
        assertTrue(ch9329.sendBytes("Z9\r\nq".getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (char c : new char[]{'Z', '9', '\r', 'q'}) {
            expected.write(Ch9329FrameUtils.buildKeyFrame(c));
            expected.write(Ch9329FrameUtils.getReleaseFrame());
        }
        assertArrayEquals(expected.toByteArray(), readFully(chip, expected.size()));
    }
}
