package d.d.v.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.SharePrefUtils;
import app.serial.hid.R232SerialDevice;
import app.util.GlobalContext;
import device.scanner.serial.ScannerDriver;
import serial.torrovex.SerialFwUpgrader;

/**
 * The serial code scanner: driver choice and the framed reads handed to the listener. The port is
 * a plain file standing in for the scanner's tty (the serial-port stand-in opens a node as a file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialScannerManagerTest {

    private static final String NAME_KEY = "com.tencent.belvelio.business.qrdetect.scanner.serial.scanner.name";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CodeScannerDevice reader;
    /** The scanner holds its listener weakly: the test keeps it. */
    private SerialScannerManager.ScannerListener listener;

    @After
    public void tearDown() {
        if (reader != null) {
            reader.stopReaderThread();
        }
        ScannerState.state = 0;
    }

    private static void append(File port, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(port, true)) {
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void await(List<String> codes, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (codes.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void savedScannerNamePicksTheDriverAndFramedCodesReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);

        // No scanner node on this machine: the manager opens nothing.
        SerialScannerManager manager = SerialScannerManager.getInstance();
        assertFalse(ConfigSource.isEnabled());
        assertNull(manager.device);
        assertEquals("", manager.getDeviceInfo());

        File port = folder.newFile("ttySerialScanner");
        R232SerialDevice device = new R232SerialDevice(port.getAbsolutePath(), 115200);
        assertTrue(device.open());
        manager.device = device;

        // The name found by an earlier probe picks the driver at once and is kept.
        SharePrefUtils.putString(app, NAME_KEY, "scanner-x1");
        assertTrue(manager.probeScanner());
        assertTrue(manager.driver instanceof ScannerDriver);
        assertEquals("scanner-x1", SharePrefUtils.getString(app, NAME_KEY, ""));

        reader = manager.getListener();
        reader.scanner = manager.driver;
        final List<String> codes = Collections.synchronizedList(new ArrayList<>());
        listener = codes::add;
        reader.setListener(listener);
        ScannerState.setStateScanning();
        reader.startReading();
        Thread.sleep(300);

        // Noise before the frame start is dropped; the payload between STX and ETX is the code.
        append(port, "noise\u0002" + "6212345678901234\u0003");
        await(codes, 1);
        assertEquals(Collections.singletonList("6212345678901234"), codes);

        // A frame split over two reads is put together.
        append(port, "\u0002" + "2876");
        Thread.sleep(400);
        assertEquals(1, codes.size());
        append(port, "5432\u0003");
        await(codes, 2);
        assertEquals("28765432", codes.get(1));

        // A frame and the start of the next come in one read: the next is put together too.
        append(port, "\u0002" + "1111\u0003\u0002" + "22");
        await(codes, 3);
        append(port, "22\u0003");
        await(codes, 4);
        assertEquals(Arrays.asList("1111", "2222"), codes.subList(2, codes.size()));

        // Paused: nothing is read.
        reader.stopReading();
        Thread.sleep(300);
        append(port, "\u0002" + "99\u0003");
        Thread.sleep(400);
        assertEquals(4, codes.size());
        device.close();
    }

    /** The scanner opens on the pool thread before anyone asked for the listener: it is still set up. */
    @Test
    public void openingBeforeTheListenerIsAskedForStillSetsUpDriverAndUpgrader() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        SerialScannerManager manager = new SerialScannerManager();
        manager.driver = new ScannerDriver(null);

        manager.onScannerOpened();
        assertSame(manager.driver, manager.getListener().scanner);
        assertSame(manager.driver, SerialFwUpgrader.getInstance().driver);
        assertEquals(1, ScannerState.state);
        SerialFwUpgrader.getInstance().setDriver(null);
    }
}
