package iot.cmd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotservice.api.ApiService;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.api.RequestCallback;
import iot.servicemanager.cmd.CmdApiManager;
import iotservice.app.LogAdapter;

/**
 * Test helper for the remote command tests: the IoT service's command centre in this VM, the
 * client SDK bound to it, commands as the service takes them and the state reports it sends.
 */
public final class IoTCmdFakes {

    private IoTCmdFakes() {
    }

    /** A command as the service takes it once its signature is checked (no server key here). */
    public static final class CheckedCmd extends CmdModel {
        public CheckedCmd(String id, String name, String param) {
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

    /** The client SDK bound to the IoT service's API binder in this VM; the command centre started. */
    public static Application connect() {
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
        return app;
    }

    /**
     * The final state (success or failure) the service sends for cmdId, once the dispatcher handed
     * the command over, the client ran it and the 1 s report went out; the server takes it.
     */
    @SuppressWarnings("unchecked")
    public static JsonObject reportFor(String cmdId) throws InterruptedException {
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
}
