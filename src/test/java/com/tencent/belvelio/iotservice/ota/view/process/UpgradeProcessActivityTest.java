package com.tencent.belvelio.iotservice.ota.view.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;
import iotservice.app.res.StringIds;
import iotservice.app.res.ViewIds;
import ota.alarm.SysTorroVexManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeProcessActivityTest {

    private static Intent status(OTAConstants.CONSTANTS.UPGRADE_STATUS status, String name, String v1, String v2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeProcessActivity.class);
        intent.putExtra("upgrade_status", status.ordinal());
        intent.putExtra("upgrade_name", name);
        intent.putExtra("upgrade_value1", v1);
        intent.putExtra("upgrade_value2", v2);
        return intent;
    }

    @Test
    public void screenFollowsTheFlowFromOpenThroughProgressToTheResultAndClosesOnAcknowledge() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        ActivityController<UpgradeProcessActivity> controller = Robolectric.buildActivity(UpgradeProcessActivity.class,
                status(OTAConstants.CONSTANTS.UPGRADE_STATUS.OPEN, "", "61", "0")).setup();
        UpgradeProcessActivity activity = controller.get();
        TextView title = activity.findViewById(ViewIds.tv_upgrade_dialog_content);
        // 61 seconds are shown as two minutes.
        assertEquals(app.getString(StringIds.upgrade_open, "2"), title.getText().toString());

        controller.newIntent(status(OTAConstants.CONSTANTS.UPGRADE_STATUS.START, "camera firmware", "", ""));
        assertEquals(app.getString(StringIds.upgrade_process, "camera firmware"), title.getText().toString());
        controller.newIntent(status(OTAConstants.CONSTANTS.UPGRADE_STATUS.SUCCESS, "camera firmware", "", ""));
        TextView sub = activity.findViewById(ViewIds.tv_upgrade_dialog_content_sub);
        assertEquals(app.getString(StringIds.upgrade_success, "camera firmware"), title.getText().toString());
        assertEquals(app.getString(StringIds.upgrade_process, "camera firmware"), sub.getText().toString());

        // Finished without anything to restart for: acknowledge and close.
        controller.newIntent(status(OTAConstants.CONSTANTS.UPGRADE_STATUS.FINISH, "", "false", ""));
        TextView center = activity.findViewById(ViewIds.tv_upgrade_dialog_center);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals(app.getString(StringIds.upgrade_btn_know), center.getText().toString());
        center.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SysTorroVexManager.isUiRunning());
    }
}
