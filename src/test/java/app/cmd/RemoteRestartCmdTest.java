package app.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import app.device.util.AppGlobal;
import app.lifecycle.ActivityTracker;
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

    /** A command as the service takes it once its signature is checked (no server key here). */
    static final class CheckedCmd extends CmdModel {
        CheckedCmd(String id, String name, String param) {
            super(id, name, Type.DATA, param, "YOUR_BELVELIO_APP_ID", now(), now(), now() + 3600,
                    "sig", 0, null);
        }

        static long now() {
            return System.currentTimeMillis() / 1000;
        }

        @Override
        public boolean verify() {
            return true;
        }
    }

    private static Application connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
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
        CmdCenter.obtain().start();
        // What BelveLioApp does once the IoT service is active.
        CmdManager.getInstance().start();
        return app;
    }

    /** Lets the dispatcher hand the command over, the client run it and the 1 s report go out. */
    @SuppressWarnings("unchecked")
    private static JsonObject reportFor(String cmdId) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            shadowOf(ThreadManager.getInstance().getSingleThreadLooper()).idleFor(java.time.Duration.ofMillis(1100));
            for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
                SignedEntry<?> entry = (SignedEntry<?>) o;
                if ("UPDATE_COMMAND_STATE".equals(entry.key)) {
                    JsonObject state = JsonParser.parseString((String) entry.value).getAsJsonObject();
                    // The command's final state (success or failure) closes it; the server takes it.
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
