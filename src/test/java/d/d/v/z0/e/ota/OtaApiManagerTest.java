package d.d.v.z0.e.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotcommon.proxy.ota.OTAProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.client.ClientInfo;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaApiManagerTest {

    /** An OTA module that gives each registered app the id "app-" + its package name. */
    static class FakeOta implements IOTAApi {
        @Override
        public void register(IoTProtocol.UpgradeType contentType, ClientInfo clientInfo, GeneratedMessage req, IOTACallback callback) {
            String pkg = ((IoTProtocol.OtaAppRegisterReq) req).getPackageName();
            callback.onResponse(0, "ok", IoTProtocol.OtaAppRegisterRsp.newBuilder().setAppId("app-" + pkg).build());
        }

        @Override
        public void unregister(IoTProtocol.OtaUnregistersReq req, IOTACallback callback) {
            callback.onResponse(0, "ok", null);
        }

        @Override
        public void checkUpdate(IoTProtocol.OtaCheckUpdateReq req, IOTACallback callback) {
            callback.onResponse(0, "ok", null);
        }

        @Override
        public void saveFwInfo(String firmwareId, IOTACallback callback) {
            callback.onResponse(0, "ok", null);
        }

        @Override
        public void performUpgrade(IoTProtocol.OtaPerformUpgradeReq req, IOTACallback callback) {
            callback.onResponse(0, "ok", null);
        }

        @Override
        public void remindUpdateCheck(IoTProtocol.UpgradeType upgradeType) {
        }

        @Override
        public void installNewApp(int sn, String module, String cls, String extraJson) {
        }
    }

    @Test
    public void registeredAppGetsItsIdBackAndLaterReadyUpdateNoticesUnderThatId() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        // The calling app: one package under this process's uid, signed.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        OTAProxy.instance.proxy = new Module<IOTAApi>() {
            @Override
            public IOTAApi getApiInterface() {
                return new FakeOta();
            }
        };
        final List<String> notices = new ArrayList<>();
        IoTClientAIDL client = new IoTClientAIDL.Stub() {
            @Override
            public String getClientId() {
                return "com.example.pos";
            }

            @Override
            public void notify(String id, String topic, byte[] content) {
                notices.add(id + "/" + topic);
            }
        };
        final List<IoTProtocol.CommonRsp> answers = new ArrayList<>();
        IoTIpcRspAIDL rsp = new IoTIpcRspAIDL.Stub() {
            @Override
            public void onResponse(byte[] bytes) {
                try {
                    answers.add(IoTProtocol.CommonRsp.parseFrom(bytes));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };

        try {
            registerAndNotify(client, rsp, answers, notices);
        } finally {
            // The OTA module is process-wide: later tests load the real one.
            OTAProxy.instance.proxy = null;
        }
    }

    private static void registerAndNotify(IoTClientAIDL client, IoTIpcRspAIDL rsp,
            List<IoTProtocol.CommonRsp> answers, List<String> notices) throws Exception {
        OtaApiManager.getInstance().registerService();
        IoTIpcAIDL api = IoTIpcAIDL.Stub.asInterface(
                ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.ota"));
        api.invokeAsync(client, "registerApp", ProtoHelper.buildReq(
                IoTProtocol.OtaAppRegisterReq.newBuilder().setPackageName("com.example.pos").build()).toByteArray(), rsp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).getHeader().getStatusCode());
        IoTProtocol.OtaAppRegisterRsp registered = IoTProtocol.OtaAppRegisterRsp.parseFrom(answers.get(0).getContent());
        assertEquals("app-com.example.pos", registered.getAppId());

        // An APK notice for a package the client did not register under goes to the app id.
        OtaApiManager.getInstance().notifyReadyUpdate(IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setContentType(IoTProtocol.UpgradeType.APK).setPackageName("com.other").setId("app-com.example.pos").build());
        assertEquals(1, notices.size());
        assertEquals("com.tencent.belvelio.iot.api.ota/readyUpdate", notices.get(0));

        // A command the OTA API does not have is answered too, not left waiting.
        api.invokeAsync(client, "rollback", ProtoHelper.buildReq(
                IoTProtocol.OtaCheckUpdateReq.newBuilder().build()).toByteArray(), rsp);
        assertEquals(2, answers.size());
        assertEquals(ProtoHelper.NOT_IMPLEMENTED_RSP, answers.get(1));
    }
}
