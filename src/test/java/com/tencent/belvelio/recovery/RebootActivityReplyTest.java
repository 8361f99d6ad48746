package com.tencent.belvelio.recovery;

import static iot.cmd.IoTCmdFakes.reportFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.lifecycle.ActivityTracker;
import app.reboot.RebootManager;
import iot.cmd.CmdCenter;
import iot.cmd.IoTCmdFakes;
import iot.cmd.IoTCmdFakes.CheckedCmd;
import iot.cmd.CmdStates;

/**
 * The remote reboot screen's reply to the IoT command API: the command the screen was opened for
 * is reported to the management server as the IoT service reports it (UPDATE_COMMAND_STATE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebootActivityReplyTest {

    private ActivityController<RebootActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** The client SDK bound to the IoT service's API binder in this VM. */
    private static Application connect() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        IoTCmdFakes.connect();
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // The app's handler as the Lpos flavor runs it: restartDevice opens the reboot screen.
        IoTManager.getInstance().getCmdApi().setCmdListener(new CmdApi.CmdListener() {
            @Override
            public void onNewCmd(String cmdId, String cmdName, String cmdParam) {
                RebootManager.getInstance().showRebootActivityAlt(cmdId, cmdName, cmdParam);
            }

            @Override
            public void onCancelCmd(String cmdId, String cmdName) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /** The command arrives at the service; the screen its handler opens is made. */
    private ActivityController<RebootActivity> openScreenFor(Application app, String id) throws InterruptedException {
        CmdCenter.obtain().onCmdReceived(new CheckedCmd(id, "restartDevice", "{\"tips\":\"管理员要求重启设备\"}"));
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                assertEquals(RebootActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(id, started.getStringExtra("id"));
                return Robolectric.buildActivity(RebootActivity.class, started).setup();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reboot screen for " + id);
    }

    /** Declining the reboot replies a failure (271378830) for the command; nothing reboots. */
    @Test
    public void declineRepliesFailureForTheCommand() throws Exception {
        Application app = connect();
        shadowOf(app).grantPermissions("android.permission.REBOOT");
        screen = openScreenFor(app, "rb-1");
        assertEquals("管理员要求重启设备", screen.get().tipsView.getText().toString());

        screen.get().leftView.performClick();
        assertTrue(screen.get().isFinishing());
        JsonObject report = reportFor("rb-1");
        assertNotNull(report);
        System.out.println("[reboot declined] " + report);
        assertEquals(CmdStates.getCode(CmdApi.CmdState.FAILED), report.get("state").getAsInt());
        assertEquals(271378830, report.get("error_code").getAsInt());
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(0, shadowOf(power).getTimesRebooted());
    }

    /** The countdown's end reboots: the success reply goes out for the command, then the reboot. */
    @Test
    public void countdownEndRepliesSuccessAndReboots() throws Exception {
        Application app = connect();
        shadowOf(app).grantPermissions("android.permission.REBOOT");
        screen = openScreenFor(app, "rb-2");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(screen.get().isFinishing());
        JsonObject report = reportFor("rb-2");
        assertNotNull(report);
        System.out.println("[reboot countdown] " + report);
        assertEquals(CmdStates.getCode(CmdApi.CmdState.SUCCESS), report.get("state").getAsInt());
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(1, shadowOf(power).getTimesRebooted());
    }
}
