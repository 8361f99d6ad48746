package com.tencent.belvelio.authentication;

import static app.facepay.result.FaceResults.faceResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.authentication.exception.IdentityFailure;
import com.tencent.belvelio.authentication.exception.IdentityPaymentFailure;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import app.resources.StringIds;
import app.resources.drawable2.AppStrings;
import app.device.util.BelveLioConfig;
import app.tts.CodeParams;
import identity.IdentityResult;
import app.util.TestApps;

/**
 * The payment session over an identity session, driven by the local broadcasts the scan screen
 * sends (the screen itself is not created here, so no screen binds the session). And the recognition manager whose
 * answers the scan screen turns into those broadcasts: its requests, and the 1:N answer's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionsTest {

    private Application app;
    private final List<String> heard = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private final PaymentSession.PaymentListener listener = new PaymentSession.PaymentListener() {
        @Override
        public void onPaymentError(int sessionId, BusinessException exception) {
            heard.add("error " + exception.getCode());
            results.add(exception);
        }

        @Override
        public void onPaymentInfo(int sessionId, PaymentSession.PaymentInfo paymentInfo) {
            heard.add("info " + paymentInfo.faceCode);
            results.add(paymentInfo);
        }
    };

    @Before
    public void setUp() {
        BelveLioConfig.getInstance().release();
        app = TestApps.start();
    }

    @After
    public void endSessions() {
        // Sessions are process-wide: none carries over to the next test.
        PaymentSession current = PaymentSession.getCurrent();
        if (current != null) {
            current.handleFailure(new UserCancel());
        }
        IdentitySession.current = null;
    }

    private static BelvelioUser user() {
        return new BelvelioUser("detect-1", "open-1", "sub-open-1", "sid-1", "Kim", "", 0,
                0L, "", null, false, true, null);
    }

    /**
     * The payment opens the scan screen (the SDK page host) with the identity request; a screen
     * that does not bind the session within 3 s ends it as a user cancel.
     */
    @Test
    public void scanScreenOpensAndAnUnboundScanEndsAsACancel() {
        PaymentSession session = PaymentSession.startSession(app, CodeParams.DEFAULT, listener);
        assertNotNull(session);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(SdkModeFrameActivity.class.getName(), scan.getComponent().getClassName());
        assertNotNull(scan.getParcelableExtra("KEY_REQ_IDENTITY_PARAMS"));
        assertSame(session, PaymentSession.getCurrent());
        assertNotNull(IdentitySession.getCurrent());
        // A second payment may not start while one runs.
        assertNull(PaymentSession.startSession(app, CodeParams.DEFAULT, listener));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("error 0"), heard);
        assertTrue(results.get(0) instanceof UserCancel);
        assertNull(PaymentSession.getCurrent());
        assertNull(IdentitySession.getCurrent());
    }

    /**
     * The identified user joins the payment session; a re-recognize request starts a new identity
     * session with one retry fewer; the fetched payment info then reaches the listener and ends
     * the session.
     */
    @Test
    public void identifiedUserThenPaymentInfoReachTheListener() {
        PaymentSession session = PaymentSession.startSession(app, CodeParams.DEFAULT, listener);
        IdentitySession identity = IdentitySession.getCurrent();
        IdentitySession.sendUserIdentified(app, new IdentityResult(identity.getSessionInfo(), user()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(IdentitySession.getCurrent());
        assertSame(session, PaymentSession.getCurrent());
        assertTrue(heard.isEmpty());

        PaymentSession.broadcastReRecognize(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, session.getRetryCount());
        IdentitySession again = IdentitySession.getCurrent();
        assertNotNull(again);
        assertEquals("re_recognize_in_payment", again.sessionName);
        IdentitySession.sendUserIdentified(app, new IdentityResult(again.getSessionInfo(), user()));
        shadowOf(Looper.getMainLooper()).idle();

        PaymentSession.broadcastPaymentInfo(app, new PaymentSession.PaymentInfo(user(), "face-code-1", null, new HashMap<>()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("info face-code-1"), heard);
        assertEquals("open-1", ((PaymentSession.PaymentInfo) results.get(0)).user.getOpenId());
        assertNull(PaymentSession.getCurrent());
    }

    /**
     * An identification that ends the identity session before its 3 s launch timeout leaves the
     * payment waiting for its info: the timeout no longer fires as a user cancel.
     */
    @Test
    public void identityEndedBeforeItsLaunchTimeoutLeavesThePaymentRunning() {
        PaymentSession session = PaymentSession.startSession(app, CodeParams.DEFAULT, listener);
        IdentitySession identity = IdentitySession.getCurrent();
        IdentitySession.sendUserIdentified(app, new IdentityResult(identity.getSessionInfo(), user()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(heard.isEmpty());
        assertSame(session, PaymentSession.getCurrent());
    }

    /** A failed identification ends the payment with the identity failure's code. */
    @Test
    public void identityFailureEndsThePayment() {
        PaymentSession.startSession(app, CodeParams.DEFAULT, listener);
        IdentitySession.sendFailToIdentify(app, new IdentityFailure(271378700, "face not found"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 271378700"), heard);
        assertTrue(results.get(0) instanceof IdentityPaymentFailure);
        assertNull(PaymentSession.getCurrent());
        assertNull(IdentitySession.getCurrent());
    }

    private final List<String> calls = new ArrayList<>();
    /** Held here: the manager keeps its listener weakly. */
    private BelveLioRecognizeManager.RecognizeListener recorder;

    private BelveLioRecognizeManager managerWithRecorder() {
        recorder = (BelveLioRecognizeManager.RecognizeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BelveLioRecognizeManager.RecognizeListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        call.append(' ').append(arg instanceof BelvelioUser ? ((BelvelioUser) arg).getOpenId() : arg);
                    }
                    calls.add(call.toString());
                    return null;
                });
        BelveLioRecognizeManager manager = BelveLioRecognizeManager.getInstance();
        manager.setListener(recorder, "face-1");
        return manager;
    }

    /**
     * Without a device key no request can be signed, so each request fails as the link's error:
     * the listener hears the network-timeout failure, a held 1:N failure is told only when the
     * screen continues, an empty QR query is refused, and the login still yields the user.
     */
    @Test
    public void recognitionRequestsThatFailReachTheListener() throws Exception {
        BelveLioRecognizeManager manager = managerWithRecorder();
        String overtime = AppStrings.getString(StringIds.net_connect_overtime);
        String failed = "onRecognizeFailed face-1 " + overtime + " 271378437";

        manager.doFaceRecognize(true, CodeParams.DEFAULT, "", faceResult(), true);
        manager.doRecognizeWithPhone(true, CodeParams.DEFAULT, "13800000000", faceResult());
        manager.doWholePhoneVerify(true, CodeParams.DEFAULT, "13800000000");
        manager.doPartPhoneVerify(true, CodeParams.DEFAULT, "0000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(failed, failed, failed, failed), calls);

        calls.clear();
        manager.doFaceRecognize(true, CodeParams.DEFAULT, "", faceResult(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRecognizeSuspended face-1 false"), calls);
        manager.doCallbackContinue(false);
        manager.doCallbackContinue(false);
        assertEquals(List.of("onRecognizeSuspended face-1 false", failed), calls);

        calls.clear();
        manager.doGetQRCodeStatus(true, null);
        manager.doGetQRCodeStatus(true, WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.newBuilder());
        manager.doFaceLogin(user());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onQrCodeStatusFailed input param is empty", "onQrCodeStatusFailed 102",
                "onRecognizeSuccess open-1"), calls);
    }

    /**
     * The 1:N answer, held until the screen continues: SUCCESS with a face code logs the user in;
     * SUCCESS without one is a failure; a risk block asks for a scan instead.
     */
    @Test
    public void oneToNAnswersFollowTheirReturnCodes() {
        BelveLioRecognizeManager manager = managerWithRecorder();
        WxPayTdiInterface.RecognizeUser1vsNReqBusinessData request =
                WxPayTdiInterface.RecognizeUser1vsNReqBusinessData.getDefaultInstance();
        WxPayTdiInterface.UserInfo kim = WxPayTdiInterface.UserInfo.newBuilder()
                .setOpenid(ByteString.copyFromUtf8("open-kim")).build();

        manager.onFaceRecognizeSuccess(true, WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS")).setFaceCode(ByteString.copyFromUtf8("fc-1"))
                .setUserInfo(kim).build(), request, CodeParams.DEFAULT, "t1", false, 0L, 0L);
        assertEquals(List.of("onRecognizeSuspended face-1 true"), calls);
        manager.doCallbackContinue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onRecognizeSuccess open-kim", calls.get(1));

        calls.clear();
        manager.onFaceRecognizeSuccess(true, WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS")).setErrCode(271378501).setUserInfo(kim).build(),
                request, CodeParams.DEFAULT, "t2", true, 0L, 0L);
        manager.onFaceRecognizeSuccess(true, WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("FAIL")).setFailCode(ByteString.copyFromUtf8("RISK_BLOCK"))
                .setErrCode(271378502).build(), request, CodeParams.DEFAULT, "t3", true, 0L, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRecognizeFailed face-1  271378501", "onPromptMessage 请使用扫码支付 271378502"), calls);
    }
}
