package ota.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.view.process.UpgradeProcessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.ota.manager.OTAManager;
import iotservice.app.LogAdapter;
import ota.callback.OtaCallback;
import ota.state.OtaState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SysTorroVexManagerTest {

    private static int status(Intent intent) {
        return intent.getIntExtra("upgrade_status", -1);
    }

    @Test
    public void dueFirmwareOpensTheUpgradeScreenRunsOnStartAndFinishesOnSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        final List<IoTProtocol.OtaUpgradeInfo> offered = new ArrayList<>();
        OTAManager.getInstance().setApiCallback(new OtaCallback() {
            @Override
            public void onUpgradeInfo(IoTProtocol.OtaUpgradeInfo info) {
                offered.add(info);
            }

            @Override
            public void onUpgradeStart() {
            }

            @Override
            public void onUpgradeProgress(IoTProtocol.UpgradeType type, String id, IoTProtocol.ProcessStatus status,
                                          int percent, String desc) {
            }
        });

        OTAUpdateInfo firmware = new OTAUpdateInfo();
        firmware.setContentType(OtaState.STATE_RUNNING);
        firmware.setId(11);
        firmware.setAlias("camera firmware");
        firmware.setPackageName("fw.camera");
        firmware.setUpgradeTaskId("task-11");
        firmware.setAsyncInstall(true);
        firmware.installRequirement.setInstallWasteTime(300);
        firmware.setInstallStartTime(System.currentTimeMillis() / 1000);

        SysTorroVexManager manager = SysTorroVexManager.getInstance();
        manager.registerTask(firmware);
        assertFalse(manager.shouldAbortFlow());

        manager.startFlowOta("trace-1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeProcessActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(OTAConstants.CONSTANTS.UPGRADE_STATUS.OPEN.ordinal(), status(open));
        assertEquals("300", open.getStringExtra("upgrade_value1"));
        assertTrue(SysTorroVexManager.isUiRunning());
        assertTrue("nothing is offered before the operator starts", offered.isEmpty());

        manager.getOperatorCallbacks().requestStart();
        assertEquals(1, offered.size());
        assertEquals("11", offered.get(0).getId());

        manager.handleSysOta("11", IoTProtocol.PerformStatus.ACTION_SUCCESS, "");
        // Robolectric hands back the latest start first: the finish screen, then the success one.
        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(OTAConstants.CONSTANTS.UPGRADE_STATUS.FINISH.ordinal(), status(finish));
        Intent success = shadowOf(app).getNextStartedActivity();
        assertEquals(OTAConstants.CONSTANTS.UPGRADE_STATUS.SUCCESS.ordinal(), status(success));
        assertEquals("camera firmware", success.getStringExtra("upgrade_name"));
        assertTrue(manager.shouldAbortFlow());
    }
}
