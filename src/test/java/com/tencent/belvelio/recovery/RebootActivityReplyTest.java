package com.tencent.belvelio.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotservice.api.ApiService;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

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
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.cmd.CmdCenter;
import iot.cmd.CmdStates;
import iot.servicemanager.cmd.CmdApiManager;
import iot.api.RequestCallback;
import iotservice.app.LogAdapter;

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

    /** A restartDevice command as the service takes it once its signature is checked. */
    static final class CheckedCmd extends CmdModel {
        CheckedCmd(String id) {
            super(id, "restartDevice", Type.DATA, "{\"tips\":\"管理员要求重启设备\"}", "YOUR_BELVELIO_APP_ID",
                    now(), now(), now() + 3600, "sig", 0, null);
        }

        static long now() {
            return System.currentTimeMillis() / 1000;
        }

        @Override
        public boolean verify() {
            return true;
        }
    }

    /** The client SDK bound to the IoT service's API binder in this VM. */
    private static Application connect() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");
        CmdApiManager.getInstance().start();
        ApiService service = Robolectric.buildService(ApiService.class).create().get();
        IBinder registry = service.onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), ApiService.class.getName()), registry);
        IoTManager manager = IoTManager.getInstance();
        manager.mIoTConnecter.disconnect();
        manager.init(app, "YOUR_BELVELIO_APP_ID", state -> { });
        shadowOf(Looper.getMainLooper()).idle();
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        CmdCenter.obtain().start();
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
        CmdCenter.obtain().onCmdReceived(new CheckedCmd(id));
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

    /** The command state the service sends for cmdId; the server takes it. */
    @SuppressWarnings("unchecked")
    private static JsonObject reportFor(String cmdId) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            shadowOf(ThreadManager.getInstance().getSingleThreadLooper()).idleFor(Duration.ofMillis(1100));
            for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
                SignedEntry<?> entry = (SignedEntry<?>) o;
                if ("UPDATE_COMMAND_STATE".equals(entry.key)) {
                    JsonObject state = JsonParser.parseString((String) entry.value).getAsJsonObject();
                    if (cmdId.equals(state.get("id").getAsString()) && isFinal(state)) {
                        ((RequestCallback<String>) entry.getRequest()).onReqSuccess("{\"return_msg\":\"success\"}");
                        shadowOf(Looper.getMainLooper()).idle();
                        return state;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean isFinal(JsonObject state) {
        int s = state.get("state").getAsInt();
        return s == CmdStates.getCode(CmdApi.CmdState.SUCCESS)
                || s == CmdStates.getCode(CmdApi.CmdState.FAILED);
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
