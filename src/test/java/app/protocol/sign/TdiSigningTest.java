package app.protocol.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.facepay.result.FaceResults;
import app.ilink.auth.KeyStoreUtil;
import app.pay.query.TdiResultReceiver;
import app.tts.CodeParams;
import app.util.TestApps;
import env.domain.LoopbackServers;
import platform.keystore.AndroidKeyStoreProvider;

/**
 * TDI requests signed with the device key (the platform's key store, registered by the host) to a
 * link server on loopback, and answers and pushes checked against the platform key, signed here
 * with the placeholder platform key's private half (LoopbackServers.platformSign).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TdiSigningTest {

    private ServerSocket linkServer;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApps.start();
        AndroidKeyStoreProvider.install();
        assertEquals(0, KeyStoreUtil.generateKey());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ilink.server");
        IlinkServiceInterface.getInstance().stop();
        if (linkServer != null) {
            linkServer.close();
        }
        KeyStoreUtil.removeKey();
    }

    /** The link's sign-in made the TDI session (as LinkPrepareManager has it registered). */
    private static void signedIn() {
        IlinkServiceInterface.getInstance().start(TestApps.start(), IlinkServiceProto.InitParameter.getDefaultInstance());
        TdiSessionManager.getInstance().registerSessionListener();
        ILinkInterfaceManagerImpl.getInstance().mTdiSessionCallBack.onLoginComplete();
    }

    private static String sha256Hex(byte[] businessData, byte[] faceData, WxPayTdiInterface.SignData signData) {
        return KeyStoreUtil.sha256Hex(ByteString.copyFrom(businessData).concat(ByteString.copyFrom(faceData))
                .concat(signData.toByteString()).toByteArray());
    }

    private void await(int count) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (calls.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A 1:N recognition goes to the link server signed by the device key over its business and
     * face bytes; the server's answer, signed with the platform key, reaches the listener as the
     * recognized user.
     */
    @Test
    public void oneToNRequestIsSignedAndItsSignedAnswerReachesTheListener() throws Exception {
        final BlockingQueue<Boolean> requestVerified = new ArrayBlockingQueue<>(2);
        final byte[] answer = WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS")).setFaceCode(ByteString.copyFromUtf8("fc-1"))
                .setUserInfo(WxPayTdiInterface.UserInfo.newBuilder().setOpenid(ByteString.copyFromUtf8("open-kim")))
                .build().toByteArray();
        linkServer = LoopbackServers.serveLink((command, request) -> {
            try {
                if (!command.startsWith("tdi.faceRecognize ")) {
                    return new LoopbackServers.LinkReply(1, new byte[0]);
                }
                TdiApiProto.TdiFaceRecognizeRequest recognize = TdiApiProto.TdiFaceRecognizeRequest.parseFrom(request);
                WxPayTdiInterface.RecognizeUser1vsNReq req = WxPayTdiInterface.RecognizeUser1vsNReq.parseFrom(recognize.getWxpayReq());
                Signature check = Signature.getInstance("SHA256withECDSA");
                check.initVerify(KeyStoreUtil.getAppGlobalPublicKey());
                check.update(sha256Hex(req.getBusinessData().toByteArray(), recognize.getFaceData().toByteArray(),
                        req.getSignData()).getBytes());
                requestVerified.add(check.verify(Base64.decode(req.getSign().toStringUtf8(), Base64.NO_WRAP)));
                WxPayTdiInterface.SignData signData = WxPayTdiInterface.SignData.getDefaultInstance();
                byte[] resp = WxPayTdiInterface.RecognizeUser1vsNResp.newBuilder()
                        .setBusinessData(ByteString.copyFrom(answer)).setSignData(signData)
                        .setSign(LoopbackServers.platformSign(answer, signData)).build().toByteArray();
                return new LoopbackServers.LinkReply(0, TdiApiProto.TdiFaceRecognizeResponse.newBuilder()
                        .setWxpayResp(ByteString.copyFrom(resp)).build().toByteArray());
            } catch (Exception e) {
                return new LoopbackServers.LinkReply(1, new byte[0]);
            }
        });
        signedIn();
        BelveLioRecognizeManager.RecognizeListener recorder = (BelveLioRecognizeManager.RecognizeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BelveLioRecognizeManager.RecognizeListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(method.getName() + (args != null && args[0] instanceof BelvelioUser
                            ? " " + ((BelvelioUser) args[0]).getOpenId() : ""));
                    return null;
                });
        BelveLioRecognizeManager manager = BelveLioRecognizeManager.getInstance();
        manager.setListener(recorder, "face-1");

        manager.doFaceRecognize(true, CodeParams.DEFAULT, "", FaceResults.faceResult(), true);

        assertEquals(Boolean.TRUE, requestVerified.poll(10, TimeUnit.SECONDS));
        await(1);
        assertTrue(calls.toString(), calls.contains("onRecognizeSuccess open-kim"));
    }

    /** A pay-result push signed with the platform key reaches the pay-result receiver; a badly signed one is dropped. */
    @Test
    public void payResultPushSignedWithThePlatformKeyIsTakenABadlySignedOneDropped() throws Exception {
        linkServer = LoopbackServers.serveLink((command, request) -> new LoopbackServers.LinkReply(1, new byte[0]));
        signedIn();
        TdiResultReceiver receiver = new TdiResultReceiver();
        receiver.bind((resultCode, params, info, hash) -> calls.add("result " + resultCode + " " + hash), "hash-1");
        TdiSessionManager.getInstance().registerPushCallback("TdiNofityQueryResult", receiver);

        WxPayTdiInterface.SignData signData = WxPayTdiInterface.SignData.getDefaultInstance();
        byte[] paid = WxPayTdiInterface.QueryPayResultResp.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS"))
                .setPayResultResp(WxPayTdiInterface.PayResultMessage.newBuilder()
                        .setTradeState(ByteString.copyFromUtf8("SUCCESS")).setAuthCodeHash("hash-1"))
                .build().toByteArray();
        ByteString sign = LoopbackServers.platformSign(paid, signData);
        // the link hands the push to the session's callback
        TdiSessionManager.TdiSessionCallbackImpl link = TdiSessionManager.getInstance().new TdiSessionCallbackImpl();
        link.onReceiveAppMessage(push(paid, signData, ByteString.copyFromUtf8("AAAA" + sign.toStringUtf8().substring(4))));
        link.onReceiveAppMessage(push(paid, signData, sign));

        await(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("result 1 hash-1"), calls);
    }

    private static TdiApiProto.TdiAppMessage push(byte[] businessData, WxPayTdiInterface.SignData signData, ByteString sign) {
        return TdiApiProto.TdiAppMessage.newBuilder().setBody(WxPayTdiInterface.IotPushMessage.newBuilder()
                .setMessageType(WxPayTdiInterface.IotPushMessageType.kIotPushMessageType_PayResult)
                .setBusinessData(ByteString.copyFrom(businessData)).setSignData(signData).setSign(sign)
                .build().toByteString()).build();
    }
}
