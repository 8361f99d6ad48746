package app.link.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.iot.connect.ClientStub;
import app.log2.LogFacade;
import app.util.GlobalContext;
import device.auth.DefaultDeviceAuthentication;
import device.registration.DeviceRegistManager;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iotservice.app.LogAdapter;
import wxpay.ilink.prepare.ILinkPrepareManager;

/** The link IPC API of the IoT service, as a client app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkApiManagerTest {

    @After
    public void tearDown() {
        ILinkPrepareManager.mInstance = null;
        DeviceRegistManager.instance = null;
    }

    private static IoTProtocol.CommonRsp call(IoTIpcAIDL api, ClientStub client, String action, GeneratedMessage req)
            throws Exception {
        IoTProtocol.CommonReq commonReq = req == null ? ProtoHelper.DEFAULT_REQ : ProtoHelper.buildReq(req);
        return IoTProtocol.CommonRsp.parseFrom(api.invoke(client, action, commonReq.toByteArray()));
    }

    @Test
    public void linkStateRegistrationAndSignArgumentsOverIpc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        ILinkPrepareManager.mInstance = null;
        DeviceRegistManager.instance = null;

        assertTrue(LinkApiManager.getInstance().register());
        IoTIpcAIDL api = IoTIpcAIDL.Stub.asInterface(
                ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.link"));
        ClientStub client = new ClientStub();
        client.setClientId("YOUR_BELVELIO_APP_ID");

        // No SE, no TEE, no TID store: the default scheme, whose key is not uploaded yet.
        ILinkPrepareManager prepare = ILinkPrepareManager.getInstance();
        assertEquals(DefaultDeviceAuthentication.class, prepare.deviceAuth.getClass());
        assertEquals(-1, call(api, client, "getPreInitState", null).getHeader().getStatusCode());
        prepare.deviceAuth.setUploadReady(true);
        assertEquals(0, call(api, client, "getPreInitState", null).getHeader().getStatusCode());
        // clearIlinkKey drops the uploaded mark.
        assertEquals(0, call(api, client, "clearIlinkKey", null).getHeader().getStatusCode());
        assertEquals(-1, call(api, client, "getPreInitState", null).getHeader().getStatusCode());
        assertEquals(-1, call(api, client, "isSupportSE", null).getHeader().getStatusCode());

        // The registration state is the last registration answer.
        DeviceRegistManager.getInstance().lastResponse = "{\"data\":{\"registration\":1}}";
        IoTProtocol.CommonRsp regist = call(api, client, "getRegistState", null);
        assertEquals(0, regist.getHeader().getStatusCode());
        assertEquals("{\"data\":{\"registration\":1}}", regist.getHeader().getStatusMessage());

        // A sign request without text is refused.
        IoTProtocol.KeyStoreReq sign = IoTProtocol.KeyStoreReq.newBuilder().setType(0).setMessage("").build();
        assertEquals(-3007, call(api, client, "finishSignWithAttk", sign).getHeader().getStatusCode());
        assertEquals(-3007, call(api, client, "finishSignWithAttk", null).getHeader().getStatusCode());

        // No element, no TEE: the app key signs; without a key the answer holds no signature.
        assertEquals(0, call(api, client, "hasAttkAlready", null).getHeader().getStatusCode());
        IoTProtocol.KeyStoreReq text = IoTProtocol.KeyStoreReq.newBuilder().setType(0).setMessage("hello").build();
        IoTProtocol.CommonRsp signed = call(api, client, "finishSignWithAttk", text);
        assertEquals(0, signed.getHeader().getStatusCode());
        IoTProtocol.KeyStoreSignResult result = ProtoHelper.parseRspContent(signed, IoTProtocol.KeyStoreSignResult.class);
        assertEquals(0, result.getSignData().size());
    }
}
