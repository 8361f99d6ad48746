package com.tencent.belvelio.iot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iot.sdk.common.IoTState;
import com.tencent.belvelio.iotservice.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iot.result.ApiResult;
import iot.servicemanager.cmd.CmdApiManager;
import iot.state.callback.IoTStateListener;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IoTManagerCmdApiTest {

    private static final CmdApi.CmdListener NO_OP = new CmdApi.CmdListener() {
        @Override
        public void onNewCmd(String cmdId, String cmdName, String cmdParam) {
        }

        @Override
        public void onCancelCmd(String cmdId, String cmdName) {
        }
    };

    @Test
    public void clientSdkConnectsAndRegistersItsCommandHandlerThroughThePermissionGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        // A signed package, as every installed package is.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");
        CmdApiManager.getInstance().start();
        ApiService service = Robolectric.buildService(ApiService.class).create().get();
        IBinder registry = service.onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), ApiService.class.getName()), registry);

        final List<IoTState> states = new ArrayList<>();
        IoTManager manager = IoTManager.getInstance();
        // Connect afresh, should an earlier test have left the SDK connected.
        manager.mIoTConnecter.disconnect();
        int code = manager.init(app, "YOUR_BELVELIO_APP_ID", new IoTStateListener() {
            @Override
            public void onIoTStateChanged(IoTState state) {
                states.add(state);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, code);
        assertTrue(manager.isActivated());
        assertEquals(IoTState.STATE_ACTIVATED, states.get(states.size() - 1));

        // Same uid as the service: the level-1 gate lets the call through.
        ApiResult<Void> own = manager.getCmdApi().setCmdListener(NO_OP);
        assertEquals(0, own.getCode().getCode());

        // Another app's uid with a client id the permission table does not hold: denied.
        ShadowBinder.setCallingUid(app.getApplicationInfo().uid + 1);
        try {
            IoTClientAIDL foreign = new IoTClientAIDL.Stub() {
                @Override
                public String getClientId() {
                    return "unknown.client";
                }

                @Override
                public void notify(String id, String topic, byte[] content) {
                }
            };
            IoTIpcAIDL cmdApi = IoTIpcAIDL.Stub.asInterface(
                    IoTServiceAIDL.Stub.asInterface(registry).getService("com.tencent.belvelio.iot.api.cmd"));
            byte[] rsp = cmdApi.invoke(foreign, "setCmdHandler", ProtoHelper.DEFAULT_REQ.toByteArray());
            assertEquals(-3004, IoTProtocol.CommonRsp.parseFrom(rsp).getHeader().getStatusCode());
        } finally {
            ShadowBinder.reset();
        }
    }
}
