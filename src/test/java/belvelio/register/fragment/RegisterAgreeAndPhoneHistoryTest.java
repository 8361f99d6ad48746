package belvelio.register.fragment;

import static app.facepay.result.FaceResults.faceResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.doublecheck.DoubleCheckingHelper;
import app.facepay.result.FacePayResult;
import app.memberphone.MemberPhoneRouter;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import config.store.ConfigStore;
import face.detect.FaceDetectPageFragment;
import face.state.PhoneExtVerifyFragment;

/**
 * The register page's "agree" (the double check's second face scan, in the SDK page host) and the
 * member-phone router's history path (the last input type picks the phone page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterAgreeAndPhoneHistoryTest {

    private ActivityController<SdkModeFrameActivity> controller;

    @Before
    public void setUp() {
        SdkHostSessions.startApp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentSession.currentSession = null;
    }

    /**
     * "Agree" on the register page with the double check on (its interval passed since the first
     * face): the button is disabled, the quick check finds no face in its 2 s, and the second face
     * scan is asked for: the SDK page host opens on the scan page for the same payment.
     */
    @Test
    public void agreeStartsTheSecondFaceScan() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore.initialize(app, "user1", null, null);
        ConfigStore.getConfigSection("OperateConfigDoubleCheck").update("{\"enable\":true,\"interval\":1}");
        // The first face was kept when the scan recognized it.
        DoubleCheckingHelper.getInstance().lastSaveTime = SystemClock.uptimeMillis();

        CodeParams params = SdkHostSessions.openSession("T2001");
        RegisterParams register = new RegisterParams(params, null, "Pay faster next time", "key");
        BelvelioUser user = new BelvelioUser("fd1", "openid-1", "", "sid", "Nick", "", 0, 0L, "", null, true, false,
                new PaymentParams(true, false, register, null, null, null));
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.thirdFragmentTag);
        intent.putExtra("key_belvelio_user", user);
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RegisterFragment page = (RegisterFragment) controller.get().currentFragment;
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }

        View allow = page.rootView.findViewById(ViewIds.container_register_allow_button);
        allow.performClick();
        assertFalse(allow.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent scan = shadowOf(app).getNextStartedActivity();
        assertNotNull(scan);
        System.out.println("[register agree] " + scan + " " + scan.getExtras());
        assertEquals(SdkModeFrameActivity.class.getName(), scan.getComponent().getClassName());
        IdentityParams identity = scan.getParcelableExtra("KEY_REQ_IDENTITY_PARAMS");
        assertNotNull(identity);
        assertEquals("T2001", identity.getCodeParams().getOutTradeNo());
    }

    /**
     * A face result from a history source (no source given) goes to the phone page the last input
     * type names: none yet → the member-number page (type 2) with the in-phone recognition
     * started on the result; last type 1 → the type-1 page again.
     */
    @Test
    public void historySourceOpensThePageOfTheLastInputType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CodeParams params = SdkHostSessions.openSession("T2002");
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.defaultFragmentTag);
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();
        FaceDetectPageFragment facePage = (FaceDetectPageFragment) activity.currentFragment;

        FacePayResult result = faceResult();
        BelveLioRecognizeManager.getInstance().cachedErrorMsg = null;
        new MemberPhoneRouter().handleFaceOptResult(facePage, result, "openid-7");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof PhoneExtVerifyFragment);
        assertEquals(2, ((PhoneExtVerifyFragment) activity.currentFragment).inputType);
        // The in-phone recognition took the face result and its open id and sent its 1:N request;
        // it is held for the phone input (no callback yet), so its failure here (no device key to
        // sign it) is kept for later.
        assertSame(result, activity.getPresenterInstance().facePayResult);
        assertEquals("openid-7", activity.getPresenterInstance().payUserSign);
        long end = System.currentTimeMillis() + 5000;
        while (TextUtils.isEmpty(BelveLioRecognizeManager.getInstance().cachedErrorMsg) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String held = BelveLioRecognizeManager.getInstance().cachedErrorMsg;
        System.out.println("[router history] held failure: " + held);
        assertFalse(TextUtils.isEmpty(held));
        assertTrue(activity.currentFragment instanceof PhoneExtVerifyFragment);

        activity.getPaymentState().recordHistory(1);
        new MemberPhoneRouter().gotoHistoryPage(activity, result, "openid-7");
        shadowOf(Looper.getMainLooper()).idle();
        // The page already shown takes the new request.
        assertEquals(1, ((PhoneExtVerifyFragment) activity.currentFragment).inputType);
    }

    /** A face result that reaches the router after the page's activity closed is dropped, not a crash. */
    @Test
    public void faceResultAfterThePageClosedIsDropped() throws Exception {
        CodeParams params = SdkHostSessions.openSession("T2003");
        controller = SdkHostSessions.open(SdkHostSessions.hostIntent(params, SdkModeBaseActivity.defaultFragmentTag));
        FaceDetectPageFragment facePage = (FaceDetectPageFragment) controller.get().currentFragment;
        controller.pause().stop().destroy();
        controller = null;
        new MemberPhoneRouter().handleFaceOptResult(facePage, faceResult(), "openid-8");
    }
}
