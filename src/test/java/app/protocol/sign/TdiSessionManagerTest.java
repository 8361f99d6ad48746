package app.protocol.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Application;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.ilink.tdi.TdiApiProto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ilink.auth.KeyStoreUtil;
import app.location.ReqCallback;
import app.util.DeviceHost;
import env.domain.LoopbackServers;
import platform.keystore.AndroidKeyStoreProvider;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TdiSessionManagerTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
    }

    /** Without a device key nothing can be signed: the request stops before it is built. */
    @Test
    public void qrCodeVerifyWithoutDeviceKeyFailsWithRequestError() {
        final String[] failed = new String[1];
        final GeneratedMessage[] succeeded = new GeneratedMessage[1];
        int ret = TdiSessionManager.getInstance().verifyQrCode("qr".getBytes(), new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage data) {
                succeeded[0] = data;
            }

            @Override
            public void onReqFailed(String errorMsg) {
                failed[0] = errorMsg;
            }
        });

        assertEquals(-1, ret);
        assertEquals("102", failed[0]);
        assertNull(succeeded[0]);
    }

    /** A recognition answer whose business bytes don't parse fails the recognize instead of leaving it waiting. */
    @Test
    public void recognizeAnswerThatDoesNotParseFailsTheRecognize() throws Exception {
        AndroidKeyStoreProvider.install();
        ServerSocket link = LoopbackServers.serveTdi(new byte[]{0x0A, 0x05}, (cmdId, data) -> null);
        try {
            final List<String> answers = new CopyOnWriteArrayList<>();
            TdiSessionManager.getInstance().recognizeMember("", "face".getBytes(), null, new ReqCallback<GeneratedMessage>() {
                @Override
                public void onReqSuccess(GeneratedMessage data) {
                    answers.add("success");
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    answers.add(errorMsg);
                }
            });
            DeviceHost.idleMainLooperUntil(() -> !answers.isEmpty());
            assertEquals(List.of("102"), answers);
        } finally {
            LoopbackServers.stopLink(link);
            KeyStoreUtil.removeKey();
        }
    }

    /** A pay-result push whose platform signature does not verify never reaches its listener. */
    @Test
    public void pushWithForgedSignatureIsDropped() {
        TdiSessionManager manager = TdiSessionManager.getInstance();
        final ByteString[] delivered = new ByteString[1];
        manager.registerPushCallback("TdiNofityQueryResult", new TdiSessionManager.AppPushCallback() {
            @Override
            public void onMessage(ByteString data) {
                delivered[0] = data;
            }
        });
        WxPayTdiInterface.IotPushMessage push = WxPayTdiInterface.IotPushMessage.newBuilder()
                .setMessageType(WxPayTdiInterface.IotPushMessageType.kIotPushMessageType_PayResult)
                .setBusinessData(ByteString.copyFromUtf8("{\"out_trade_no\":\"1\"}"))
                .setSignData(TdiDataAssembler.buildSignData())
                .setSign(ByteString.copyFromUtf8("Zm9yZ2Vk"))
                .build();

        manager.new TdiSessionCallbackImpl().onReceiveAppMessage(
                TdiApiProto.TdiAppMessage.newBuilder().setBody(push.toByteString()).build());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(delivered[0]);
    }

    /**
     * The login keeper counts who uses the TDI login: clearing keeps a mini-program's login (it
     * has the highest priority), and the last tag's logout ends it.
     */
    @Test
    public void loginKeeperKeepsTheMiniProgramsLoginThroughAClear() {
        WxpayLoginKeeper keeper = WxpayLoginKeeper.getInstance();
        keeper.addLogin("face_pay");
        keeper.addLogin("mini_app");
        keeper.addLogin("face_pay");
        assertEquals(java.util.List.of("face_pay", "mini_app"), keeper.loginTags);

        keeper.clearLogins();
        assertEquals(java.util.List.of("mini_app"), keeper.loginTags);

        keeper.logout("mini_app");
        assertEquals(java.util.List.of(), keeper.loginTags);
    }
}
