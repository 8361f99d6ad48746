package app.serial.scanner.firmware;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.device.util.AppGlobal;
import app.serial.hid.NoopSerialDevice;
import device.scanner.serial.FwUpgrader;
import torrovex.db.TorroVexDbTask;

/**
 * The scanner firmware upgrade as MegScannerDriver starts it, and its twin FwUpgrader as
 * ScannerDriver starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpgraderTest {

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
        FirmwareUpgrader upgrader = new FirmwareUpgrader(new NoopSerialDevice());
        upgrader.fwFileName = "scanner.bin";
        assertFalse(upgrader.upgradeFw(task, null));

        FwUpgrader twin = new FwUpgrader(new NoopSerialDevice());
        twin.fileName = "scanner.bin";
        assertFalse(twin.upgradeOffline(task, null));
    }
}
