package com.tencent.belvelio.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.IdentityFailure;
import com.tencent.belvelio.authentication.exception.IdentityPaymentFailure;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.tts.CodeParams;
import app.util.GlobalContext;
import identity.IdentityResult;
import iotservice.app.IoTServiceApp;
import iotservice.app.LogAdapter;

/**
 * The payment session over an identity session, driven by the local broadcasts the scan screen
 * sends. This build holds no scan-screen module (the SDK module proxy answers no intent), so no
 * screen binds the session and its launch timeout applies.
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
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        IoTServiceApp.getInstance().setLogCallback(new LogAdapter());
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

    /** With no scan screen binding the session within 3 s, the session ends as a user cancel. */
    @Test
    public void unboundScanEndsAsACancelAfterTheLaunchTimeout() {
        PaymentSession session = PaymentSession.startSession(app, CodeParams.DEFAULT, listener);
        assertNotNull(session);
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
}
