package face.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.facepay.presenter.BelveLioPresenterImpl;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;
import app.tts.CodeParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneExtVerifyFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private SdkModeFrameActivity activity;
    private BelveLioPresenterImpl presenter;

    @Before
    public void setUp() {
        SdkHostSessions.startApp();
        // The payment session the scan screen runs for.
        CodeParams params = SdkHostSessions.openSession("T1001");
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.eighthFragmentTag);
        controller = SdkHostSessions.open(intent);
        activity = controller.get();
        presenter = activity.getPresenterInstance();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        PaymentSession.currentSession = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PhoneExtVerifyFragment page() {
        assertTrue(activity.currentFragment instanceof PhoneExtVerifyFragment);
        return (PhoneExtVerifyFragment) activity.currentFragment;
    }

    /**
     * Recognition asks for the phone's last four digits: the page opens the tail boxes, the keys
     * the screen receives fill them, and the fourth digit submits the tail for verification.
     */
    @Test
    public void phoneTailIsTypedAndSubmitted() {
        RecognizeResult partPhone = new RecognizeResult(null, "trace-1", null, null, null, "", "SUCCESS", "", "", 0,
                WxPayTdiInterface.PagePromptMsg.newBuilder()
                        .setPageType(WxPayTdiInterface.PageType.kPageType_PartPhone)
                        .setRichTitle("请输入手机号后四位")
                        .build());
        // The face recognition that asked for the tail made the presenter the manager's listener.
        BelveLioRecognizeManager.getInstance().setListener(presenter, null);
        presenter.onRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.PART_PHONE_VERIFY, partPhone);
        idle();

        PhoneExtVerifyFragment page = page();
        assertEquals(0, page.inputType);
        assertEquals(View.VISIBLE, page.inputPhoneView.findViewById(ViewIds.layout_part_phone_number).getVisibility());
        assertEquals("请输入手机号后四位", page.promptText.getText().toString());

        int[] keys = {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4};
        for (int key : keys) {
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        idle();
        assertEquals("1234", presenter.userInfoHolder.getPhoneNumTxt());
        assertTrue(presenter.isPartPhoneVerify());
        assertEquals(View.VISIBLE, page.faceIdTopLayout.loadingView.getVisibility());
    }

    /**
     * A user with a 4-digit PIN gets the 4-digit pad; the fourth key submits the PIN and locks the
     * pad. A 6-digit PIN then brings the 6-digit pad in its place.
     */
    @Test
    public void pinPadsForFourAndSixDigits() {
        WxPayTdiInterface.UserInfo user = WxPayTdiInterface.UserInfo.newBuilder()
                .setNickname(ByteString.copyFromUtf8("Alice")).build();
        presenter.onPinVerify(WxPayTdiInterface.PinRsaInfo.newBuilder().setPinLength(4).build(), user);
        idle();

        PhoneExtVerifyFragment page = page();
        assertEquals(3, page.inputType);
        assertEquals(BelveLioRecognizeManager.RECOGNIZE_STATE.FOUR_COMMAND_VERIFY, activity.getRecognizeState());
        assertEquals(View.VISIBLE, page.pwdFourLayout.getVisibility());
        assertEquals(View.GONE, page.pwdSixLayout.getVisibility());
        int[] fourKeys = {ViewIds.tv_input_kb_one, ViewIds.tv_input_kb_nine, ViewIds.tv_input_kb_zero, ViewIds.tv_input_kb_five};
        for (int key : fourKeys) {
            page.pwdFourLayout.findViewById(key).performClick();
        }
        idle();
        // Submitted: the pad shows its loading and takes no more keys.
        assertFalse(page.pwdFourLayout.canClick);
        assertEquals(View.VISIBLE, page.pwdFourLayout.loadingLayout.getVisibility());
        assertEquals(0, page.pwdFourLayout.digitQueue.size());

        presenter.onPinVerify(WxPayTdiInterface.PinRsaInfo.newBuilder().setPinLength(6).build(), user);
        idle();
        assertEquals(4, page().inputType);
        assertEquals(View.VISIBLE, page.pwdSixLayout.getVisibility());
        assertEquals(View.GONE, page.pwdFourLayout.getVisibility());
    }
}
