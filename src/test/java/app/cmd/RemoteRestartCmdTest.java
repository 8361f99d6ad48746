package app.cmd;

import static iot.cmd.IoTCmdFakes.reportFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.lifecycle.ActivityTracker;
import iot.cmd.CmdCenter;
import iot.cmd.IoTCmdFakes;
import iot.cmd.IoTCmdFakes.CheckedCmd;
import iot.cmd.CmdStates;

/**
 * Remote restart commands from the IoT service to the app's command handler (CmdManager) and the
 * reply the service reports for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteRestartCmdTest {

    private ActivityController<Activity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static Application connect() {
        Application app = IoTCmdFakes.connect();
        // What BelveLioApp does once the IoT service is active.
        CmdManager.getInstance().start();
        return app;
    }

    @Test
    public void restartDeviceWithTheRebootPermissionRepliesSuccessAndReboots() throws Exception {
        Application app = connect();
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        shadowOf(app).grantPermissions("android.permission.REBOOT");
        screen = Robolectric.buildActivity(Activity.class).setup();

        CmdCenter.obtain().onCmdReceived(new CheckedCmd("r-1", "restartDevice", "{\"tips\":\"maintenance\"}"));
        JsonObject report = reportFor("r-1");
        assertNotNull(report);
        System.out.println("[restartDevice] " + report);
        assertEquals(CmdStates.getCode(CmdApi.CmdState.SUCCESS), report.get("state").getAsInt());
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(1, shadowOf(power).getTimesRebooted());
    }

    @Test
    public void restartDeviceWithoutThePermissionRepliesFailure() throws Exception {
        Application app = connect();
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        screen = Robolectric.buildActivity(Activity.class).setup();

        CmdCenter.obtain().onCmdReceived(new CheckedCmd("r-2", "restartDevice", "{}"));
        JsonObject report = reportFor("r-2");
        assertNotNull(report);
        System.out.println("[restartDevice, no permission] " + report);
        assertEquals(CmdStates.getCode(CmdApi.CmdState.FAILED), report.get("state").getAsInt());
        assertEquals(271378830, report.get("error_code").getAsInt());
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(0, shadowOf(power).getTimesRebooted());

    }
}
