package com.tencent.belvelio.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.ota.manager.AppOTAManager;
import app.proxy.OtaModule;
import app.util.GlobalContext;
import iot.ota.OtaInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTAModuleTest {

    @Test
    public void forbiddenUpgradeWaitsForAllowAndTheTimerRunsFromReceiveToInstallEnd() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        OtaModule ota = new OTAModule().getApiInterface();

        // No IoT service bound: the registration waits and nothing reports success.
        ota.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        AppOTAManager manager = AppOTAManager.getInstance();
        assertFalse(manager.registered.get());

        ota.forbidOTA();
        manager.onOtaInfo(new OtaInfo(IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setId("task-9").setUpgradeTaskId("task-9").setVersion("2.0").build()));
        assertEquals("task-9", manager.taskId);
        ota.allowOTA();
        assertNull("the waiting task is passed on once upgrades are allowed", manager.taskId);

        assertTrue("no upgrade under way", ota.isTimedOut());
        manager.onProcessStatus("task-9", OTAEntity.PROCESS_STATUS.RECEIVE_UPGRADE, 0, "");
        assertFalse(ota.isTimedOut());
        manager.onProcessStatus("task-9", OTAEntity.PROCESS_STATUS.INSTALL_END, 100, "");
        assertTrue(ota.isTimedOut());
    }
}
