package app.device3;

import static app.device3.UsbDevices.usbDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.tencent.belvelio.hardware.SerialDeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.util.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosLinkTest {
    private File tty;

    @After
    public void tearDown() {
        SerialDeviceUtils.getSerialManager().closeSerialDevice(true);
        if (tty != null) {
            tty.delete();
        }
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        return app;
    }

    private static boolean posPortAttached() {
        for (String node : new String[]{"/dev/ttyS9", "/dev/ttyCH29", "/dev/hidg0", "/dev/ttyGS0"}) {
            if (new File(node).exists()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTwistedPairCableIsSeenOnTheUsbBusAndTriedFirstWhenThePortIsOpened() throws Exception {
        assumeTrue("a POS port is attached to this machine", !posPortAttached());
        Application app = start();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        DoublePl2303CableMonitor cable = DoublePl2303CableMonitor.getInstance();

        // A PL2303 of another product name is not the cable.
        UsbDevice other = usbDevice("/dev/bus/usb/001/003", 1659, 0x2303, "Prolific", "USB-Serial Controller");
        shadowOf(usb).addOrUpdateUsbDevice(other, true);
        cable.update();
        assertFalse(cable.isCableConnected());

        UsbDevice twisted = usbDevice("/dev/bus/usb/001/004", 1659, 0x23A3, "Prolific", "WeChat Serial Port");
        shadowOf(usb).addOrUpdateUsbDevice(twisted, true);
        cable.update();
        assertTrue(cable.isCableConnected());
        cable.enabled = false;
        assertFalse(cable.isCableConnected());
        cable.enabled = true;

        // With the cable plugged the port is looked for under the cable's tty first; this host's
        // sysfs lists no pl2303 tty, so the open fails on the cable, not as "not found".
        boolean sysfsHasCableTty = cable.getCableDevPath() != null;
        assumeTrue("a pl2303 tty is on this machine", !sysfsHasCableTty);
        final AtomicReference<String> outcome = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        SerialStateListener listener = new SerialStateListener() {
            @Override
            public void onOpenSuccess(SerialDeviceType type, String devPath) {
                outcome.set("open " + type.name() + " " + devPath);
                done.countDown();
            }

            @Override
            public void onOpenFail(SerialDeviceType type, String devPath, int errorCode, String errorMsg) {
                outcome.set("fail " + type.name() + " " + errorCode + " " + devPath);
                done.countDown();
            }
        };
        SerialDeviceUtils.addListener(listener);
        try {
            SerialDeviceUtils.openSerialDeviceAsync();
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            SerialDeviceUtils.removeListener(listener);
        }
        assertEquals("fail USB_PL2303 271378607 null", outcome.get());
        assertEquals(SerialDeviceType.USB_PL2303, SerialDeviceUtils.getSerialDeviceType());

        shadowOf(usb).removeUsbDevice(twisted);
        cable.update();
        assertFalse(cable.isCableConnected());
    }

    @Test
    public void aPayCodeGoesOutOverTheOpenedSerialDeviceWithItsTerminator() throws Exception {
        assumeTrue("a POS port is attached to this machine", !posPortAttached());
        start();
        tty = File.createTempFile("ttyPos", "");
        assertTrue(SerialDeviceUtils.getSerialManager().openSerialDevice(tty.getAbsolutePath(), 9600));

        // An empty code is dropped before anything is written.
        SerialDeviceUtils.sendPayCode(1, "", 1);
        SerialDeviceUtils.sendPayCode(1, "134567890123456789", 1);
        SerialDeviceUtils.sendPayCode(3, "fc-001", 3);

        String expected = "134567890123456789\nfc-001\n";
        String written = "";
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            written = new String(Files.readAllBytes(tty.toPath()), StandardCharsets.UTF_8);
            if (written.length() >= expected.length()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(expected, written);
        // Each write clears the pending slot.
        assertFalse(SerialDeviceUtils.hasPendingCode);
    }
}
