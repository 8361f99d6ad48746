package app.torrovex;

import static org.junit.Assert.assertEquals;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import app.tts.PathConfigHolder;
import app.util.DeviceHost;
import iot.ota.OtaInfo;
import torrovex.check.UpgradeTaskChecker;
import torrovex.db.TorroVexDbTask;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtaFirmwareTaskTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /** A camera firmware from the OTA answer is stored as a new task, which the 2 AM check picks. */
    @Test
    public void firmwareFromTheOtaAnswerIsStoredAndTheNightCheckFindsIt() {
        DeviceHost.startApp();
        TorroVexManager2 manager = TorroVexManager2.getInstance();
        IoTProtocol.OtaUpgradeInfo info = IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setDownloadMac("0123456789abcdef0123456789abcdef")
                .setStorePath("/data/fw/7/cam.zip")
                .setVersion("2.4.1")
                .build();
        manager.onProcessEvent(new PathConfigHolder(
                "{\"firmware_type\":1,\"provider_code\":\"imi\",\"hardware_model\":\"A200\"}", new OtaInfo(info)));

        List<TorroVexDbTask> stored = manager.database.getTaskDao().getAll();
        assertEquals(1, stored.size());
        assertEquals("2.4.1", stored.get(0).fwVersion);
        assertEquals("NOT_START", stored.get(0).upgradeStatus);
        TorroVexDbTask picked = new UpgradeTaskChecker(manager.observers, manager.database, true).nextCanUpgradeTask();
        assertEquals(stored.get(0).id, picked.id);
    }
}
