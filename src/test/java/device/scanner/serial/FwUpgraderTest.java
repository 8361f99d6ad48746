package device.scanner.serial;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.device.util.AppGlobal;
import torrovex.db.TorroVexDbTask;

/** The serial scanner firmware upgrade as ScannerDriver starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FwUpgraderTest {

    /** A firmware package that is not there does not start an upgrade. */
    @Test
    public void missingFirmwarePackageDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        TorroVexDbTask task = new TorroVexDbTask();
        task.fwPath = new File(app.getCacheDir(), "scanner-fw.zip").getAbsolutePath();

        FwUpgrader upgrader = new FwUpgrader(new ISerialDevice() {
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
        });
        upgrader.fileName = "scanner.bin";
        assertFalse(upgrader.upgradeOffline(task, null));
    }
}
