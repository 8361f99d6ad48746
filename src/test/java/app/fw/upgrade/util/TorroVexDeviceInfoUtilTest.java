package app.fw.upgrade.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.tts.PathConfigHolder;
import iot.ota.OtaInfo;
import torrovex.model.TorroVexTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorroVexDeviceInfoUtilTest {

    @Test
    public void firmwareTaskTakesDeviceFromResponseAndFileFromUpgradeInfo() {
        IoTProtocol.OtaUpgradeInfo info = IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setDownloadMac("0123456789abcdef0123456789abcdef")
                .setStorePath("/data/fw/7/cam.zip")
                .setVersion("2.4.1")
                .setUpgradeMode(IoTProtocol.UpgradeMode.FORCE)
                .setContentType(IoTProtocol.UpgradeType.FIRMWARE)
                .build();
        PathConfigHolder holder = new PathConfigHolder(
                "{\"firmware_type\":3,\"provider_code\":\"imi\",\"hardware_model\":\"A200\"}", new OtaInfo(info));

        TorroVexTask task = TorroVexDeviceInfoUtil.parseQueryResponse(holder);

        assertEquals(3, task.deviceType);
        assertEquals("imi", task.providerCode);
        assertEquals("A200", task.hardwareModel);
        assertEquals("0123456789abcdef0123456789abcdef", task.fileMd5);
        assertEquals("/data/fw/7/cam.zip", task.fwPath);
        assertEquals("2.4.1", task.fwVersion);
    }
}
