package d.d.v.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession.PaymentInfo;
import com.tencent.belvelio.config.QueryConfigModel;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.PAGE_MODE;

import android.view.View;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.util.GlobalContext;
import app.device2.RecognizedResultCache;
import app.face.model.FaceSessionParams;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.tts.IdentityParams;
import app.tts.CodeParams;
import d.d.v.face.util.TimeoutConfig;

@RunWith(RobolectricTestRunner.class)
// Guava's base package runs instrumented, so the cache's ticker (System.nanoTime) follows the
// looper clock that the test advances.
@Config(application = Application.class, instrumentedPackages = "com.google.common.base")
public class PaymentCallbacksTest {

    private static CodeParams params(boolean reservedDeduction, String faceAuthType) {
        CodeParams d = CodeParams.DEFAULT;
        return new CodeParams("auth-1", d.mchInfo, d.tradeInfo, "", "", faceAuthType, "", "", false,
                "", false, "", false, d.orientationControl, d.presentationInfo, "", null,
                reservedDeduction, false, d.faceSourceInfo, "", "", false);
    }

    private static PaymentInfo info(String openId, HashMap<String, String> extras) {
        BelvelioUser user = new BelvelioUser("fd-1", openId, "sub-" + openId, "sid-1", "Nick", "http://avatar",
                0, 0L, "", null, false, false, null);
        return new PaymentInfo(user, "fc-1", null, extras);
    }

    @Test
    public void reservedDeductionPaymentInfoIsCachedForOneTakeUntilItsFiftyFiveSecondsRunOut() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        PaymentInfo first = info("o-abc", new HashMap<String, String>());
        new GetUserInfoCallback(params(true, "")).cachePaymentInfo(params(true, ""), first);
        assertSame(first, RecognizedResultCache.takeRecognized("getWxpayUserInfo_o-abc"));
        // Taken once: gone.
        assertNull(RecognizedResultCache.takeRecognized("getWxpayUserInfo_o-abc"));

        // Outside a reserved-deduction scene nothing is kept.
        PaymentInfo other = info("o-def", new HashMap<String, String>());
        new GetUserInfoCallback(params(false, "")).cachePaymentInfo(params(false, ""), other);
        assertNull(RecognizedResultCache.takeRecognized("getWxpayUserInfo_o-def"));

        // Kept 55 seconds after it was written, not longer.
        PaymentInfo late = info("o-ghi", new HashMap<String, String>());
        new GetUserInfoCallback(params(true, "")).cachePaymentInfo(params(true, ""), late);
        shadowOf(Looper.getMainLooper()).idleFor(54, TimeUnit.SECONDS);
        assertSame(late, RecognizedResultCache.cache.getIfPresent("getWxpayUserInfo_o-ghi"));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(RecognizedResultCache.takeRecognized("getWxpayUserInfo_o-ghi"));
    }

    @Test
    public void paymentInfoOfASessionWithoutItsScreenSendsNothingAndCachesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("ACTION_ON_FACE_DETECE_FINISH"));

        HashMap<String, String> extras = new HashMap<>();
        extras.put("out_trade_no", "T-1");
        PaymentInfo paymentInfo = info("o-abc", extras);
        // Session 4711 has no screen bound: the callbacks stop with a log line.
        new PaymentProcessCallback(params(false, "")).onPaymentInfo(4711, paymentInfo);
        new DelayFacePayCallback().onPaymentInfo(4711, paymentInfo);
        new GetUserInfoCallback(params(true, "")).onPaymentInfo(4711, paymentInfo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        assertNull(RecognizedResultCache.takeRecognized("getWxpayUserInfo_o-abc"));
    }

    @Test
    public void memberCardResultCarriesTheUserAndAuthInfoAndNeedsBoth() {
        CodeParams card = params(false, "TWO_CODE_MEMBER_CARD");
        assertTrue(MemberAuthTypeCallback.isMemberCardCode(card));
        assertTrue(!MemberAuthTypeCallback.isMemberCardCode(params(false, "FACEPAY")));
        PaymentInfo paymentInfo = info("o-abc", new HashMap<String, String>());

        FaceSessionParams result = MemberAuthTypeCallback.buildMemberResult(null, null, null,
                paymentInfo.user, card, "fc-1", paymentInfo.getExtras());
        assertEquals("", result.getAppId());
        assertEquals("http://avatar", result.getToken());
        assertEquals("fc-1", result.getFaceCode());
        assertEquals("auth-1", result.getBundle().getString("authinfo"));
        assertEquals("o-abc", result.getBundle().getString("openid"));
        assertEquals("sub-o-abc", result.getBundle().getString("sub_openid"));
        assertNull(MemberAuthTypeCallback.buildMemberResult(null, null, null, null, card, "fc-1", null));
    }

    @Test
    public void pageTimeoutsComeFromTheConfigInWholeSecondsAndAnOverrideServesOnce() {
        QueryConfigModel.getInstance().sdkQueryTimeout = 15500;
        assertEquals(15, TimeoutConfig.getPageTimeout(PAGE_MODE.PAYING));
        QueryConfigModel.getInstance().sdkQueryTimeout = 0;
        assertEquals(20, TimeoutConfig.getPageTimeout(PAGE_MODE.PAYING));

        TimeoutConfig.setPageTimeout(PAGE_MODE.CONFIRM_PAY, 7);
        assertEquals(7, TimeoutConfig.getPageTimeout(PAGE_MODE.CONFIRM_PAY));
        assertEquals(20, TimeoutConfig.getPageTimeout(PAGE_MODE.CONFIRM_PAY));
        assertEquals(-1, TimeoutConfig.getPageTimeout(null));
    }

    /** The face-pay screen a payment session is bound to: records what it is asked to do. */
    public static class Host extends BelveLioBaseActivity {
        final List<String> calls = new ArrayList<>();
        BelveLioPresenterImpl presenter;

        @Override
        public void setupViews() {
        }

        @Override
        public void onPaymentResult(PaymentSession.PaymentInfo paymentInfo) {
        }

        @Override
        public void showConfirmDialog(String title, String msg, View.OnClickListener confirmListener) {
        }

        @Override
        public void showChoiceDialog(String title, String msg, View.OnClickListener confirmListener,
                View.OnClickListener cancelListener) {
        }

        @Override
        public void onFinishWithResult(String paymentResult, String msg) {
        }

        @Override
        public BelveLioPresenterImpl getFaceDetectView() {
            return presenter;
        }

        @Override
        public void showToast(String toast) {
            calls.add(toast);
        }

        @Override
        public void onPageEnter() {
            calls.add("pageEnter");
        }
    }

    @Test
    public void aPaymentSessionHandsItsOutcomeToItsCallbackWhichActsOnTheBoundScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("ACTION_ON_FACE_DETECE_FINISH"));
        CodeParams codeParams = params(false, "FACEPAY");
        // The delayed face pay: the result goes out as the broadcast, then the screen is entered again.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("face_code", "fc-1");
        PaymentSession delayed = new PaymentSession(app, codeParams, new DelayFacePayCallback());
        PaymentSession.currentSession = delayed;
        Host host = Robolectric.buildActivity(Host.class).get();
        host.presenter = new BelveLioPresenterImpl(host, new IdentityParams(codeParams));
        PaymentSession.bindAssociatedActivity(delayed.sessionId, host);
        delayed.handlePaymentInfo(info("o-abc", extras));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pageEnter"), host.calls);
        assertEquals(extras, got.get(0).getSerializableExtra("KEY_RSP_FACE_INTENT_INFO"));

        // A failure becomes the screen's action: cancel, cancel for scanning, any other error.
        BusinessException[] errors = {new UserCancel(), new UserCancelForScan(), new com.tencent.belvelio.authentication.exception.InvalidParams(5, "bad params")};
        for (BusinessException error : errors) {
            PaymentSession failing = new PaymentSession(app, codeParams, new PaymentProcessCallback(codeParams));
            PaymentSession.bindAssociatedActivity(failing.sessionId, host);
            failing.handleFailure(error);
        }
        assertEquals(List.of("pageEnter", "ACTION_ON_USER_CANCEL", "ACTION_ON_SCAN_PAYMENT",
                "ACTION_ON_FACE_DETECT_ERROR"), host.calls);
    }
}
