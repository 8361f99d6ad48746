package app.serial.scanner.firmware;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.device.util.AppGlobal;
import device.scanner.serial.FwUpgrader;
import torrovex.db.TorroVexDbTask;

/**
 * The scanner firmware upgrade as MegScannerDriver starts it, and its twin FwUpgrader as
 * ScannerDriver starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpgraderTest {

    /** A scanner that takes every write and never answers. */
    static class IdleScanner implements ISerialDevice {
        @Override
        public boolean open() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public boolean sendBytes(byte[] bytes) {
            return true;
        }

        @Override
        public int readBytes(byte[] bytes, int timeout) {
            return 0;
        }

        @Override
        public SerialMessage readMessage() {
            return null;
        }
    }

    private TorroVexDbTask task;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        task = new TorroVexDbTask();
        task.fwPath = new File(app.getCacheDir(), "scanner-fw.zip").getAbsolutePath();
    }

    /** A firmware package that is not there does not start an upgrade. */
    @Test
    public void missingFirmwarePackageDoesNotStart() {
        FirmwareUpgrader upgrader = new FirmwareUpgrader(new IdleScanner());
        upgrader.fwFileName = "scanner.bin";
        assertFalse(upgrader.upgradeFw(task, null));

        FwUpgrader twin = new FwUpgrader(new IdleScanner());
        twin.fileName = "scanner.bin";
        assertFalse(twin.upgradeOffline(task, null));
    }
}
