package newland.serial.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dravobex.update.DravoBexUpdater;
import app.dravobex.update.UdsChannel;
import app.fw.upgrade.core.ProcessEventListener;
import app.serial.hid.R232SerialDevice;

/**
 * The Newland scanner's firmware flash. The port is a plain file standing in for the scanner's tty
 * (the serial-port stand-in opens a node as a file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewLandTorroVexImpTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void portIsReopenedAtItsOwnSpeedAfterTheUpdaterChangedIt() throws Exception {
        File port = folder.newFile("ttyS1");
        final List<Integer> openedAt = new ArrayList<>();
        R232SerialDevice device = new R232SerialDevice(port.getPath(), 9600) {
            @Override
            public boolean open() {
                openedAt.add(getBaudRate());
                return super.open();
            }
        };
        device.open();
        // The vendor updater switches the channel to its flashing speed, as a real one does.
        DravoBexUpdater updater = new DravoBexUpdater() {
            @Override
            public int startUpdate(UdsChannel channel, byte[] image, ProcessEventListener listener) {
                channel.setBaudrate(115200);
                return 0;
            }
        };

        new NewLandTorroVexImp(device).performUpgrade(updater, new byte[]{1}, event -> { });

        assertEquals(Integer.valueOf(9600), openedAt.get(openedAt.size() - 1));
        assertTrue(device.isOpened());
    }
}
