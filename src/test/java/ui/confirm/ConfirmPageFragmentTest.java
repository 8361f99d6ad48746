package ui.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;
import app.facepay.result.FacePayResult;
import app.memberphone.MemberPhoneRouter;
import app.tts.CodeParams;
import belvelio.register.fragment.RegisterFragment;
import face.detect.FaceDetectPageFragment;
import face.state.PhoneExtVerifyFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmPageFragmentTest {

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
     * A recognized payment opens the confirm page; once its animation ends the pay button shows,
     * and tapping it hands the payment on (broadcast to the payment session).
     */
    @Test
    public void recognizedPaymentIsConfirmedWithThePayButton() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("action_on_payment_info_fetched"));
        // The host is up (on its loading page) while recognition runs.
        Intent host = SdkHostSessions.pageIntent(SdkModeBaseActivity.eighthFragmentTag);
        controller = SdkHostSessions.open(host);
        SdkModeFrameActivity activity = controller.get();
        activity.setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.RECOGNIZE_SUCCESS);

        BelvelioUser user = new BelvelioUser("fd1", "openid-1", "", "sid", "Nick", "", 0, 0L, "",
                null, false, false, null);
        activity.onPaymentResult(new PaymentSession.PaymentInfo(user, "FACECODE1", null, new HashMap()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ConfirmPageFragment page = (ConfirmPageFragment) activity.currentFragment;
        assertEquals("FACECODE1", page.paymentInfo.getFaceCode());
        assertNotNull(page.payButton);
        assertEquals(View.VISIBLE, page.payButton.getVisibility());
        assertTrue(page.payButton.isEnabled());

        page.payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.payButton.isEnabled());
        assertEquals(1, sent.size());
        PaymentSession.PaymentInfo confirmed = sent.get(0).getParcelableExtra("key_payment_info");
        assertEquals("FACECODE1", confirmed.getFaceCode());
        assertEquals("openid-1", confirmed.getUser().getOpenId());
    }

    /**
     * The register page (open face pay), the other page of a payment session: a new user sees its
     * texts, and "disagree" cancels the payment (as a cancel of a scan payment).
     */
    @Test
    public void registerPageShowsItsTextsAndDisagreeCancelsThePayment() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> cancels = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancels.add(intent);
            }
        }, new IntentFilter("action_on_user_cancel_on_payment_session"));
        CodeParams params = SdkHostSessions.openSession("T1001");
        RegisterParams register = new RegisterParams(params, null, "Pay faster next time", "key");
        BelvelioUser user = new BelvelioUser("fd1", "openid-1", "", "sid", "Nick", "", 0, 0L, "", null, true, false,
                new PaymentParams(true, false, register, null, null, null));
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.thirdFragmentTag);
        intent.putExtra("key_belvelio_user", user);
        controller = SdkHostSessions.open(intent);
        RegisterFragment page = (RegisterFragment) controller.get().currentFragment;

        TextView allow = page.rootView.findViewById(ViewIds.tv_sdk_register_allow);
        TextView disagree = page.rootView.findViewById(ViewIds.tv_sdk_register_disagree);
        assertEquals(register.getConfirmButtonText(), allow.getText().toString());
        assertEquals(register.getDisagreeButtonText(), disagree.getText().toString());
        assertEquals(register.getContentTipText(), page.contentTipView.getText().toString());

        disagree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels.size());
        assertEquals("UserCancelForScan", cancels.get(0).getSerializableExtra("key_failure_reason").getClass().getSimpleName());
    }

    /**
     * After the face result of a member-phone request that came from outside the history sources,
     * the router hands the result to the presenter and opens the phone page for the member's
     * phone confirmation (input type 6).
     */
    @Test
    public void faceResultOfAMemberPhoneRequestOpensThePhonePage() {
        Application app = RuntimeEnvironment.getApplication();
        CodeParams params = SdkHostSessions.openSession("T1002");
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.defaultFragmentTag);
        intent.putExtra("key_sdk_face_detect_from", 5);
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();
        FaceDetectPageFragment facePage = (FaceDetectPageFragment) activity.currentFragment;

        FacePayResult result = new FacePayResult(null, null);
        new MemberPhoneRouter().handleFaceOptResult(facePage, result, "openid-9");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(result, activity.getPresenterInstance().facePayResult);
        assertEquals(BelveLioRecognizeManager.RECOGNIZE_STATE.MEM_PHONE_CONFIRM, activity.getRecognizeState());
        assertTrue(activity.currentFragment instanceof PhoneExtVerifyFragment);
        assertEquals(6, activity.currentFragment.getArguments().getInt("sdk_show_input_type"));
    }
}
