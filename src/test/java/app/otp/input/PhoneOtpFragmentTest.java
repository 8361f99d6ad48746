package app.otp.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.face.auth.ui.AuthorizationFragment;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.util.DeviceHost;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneOtpFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private ServerSocket linkServer;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private static final String CODE = "246810";

    /** The pay server's side: the permit (4837) and the two SMS-code requests (4953 send, 4371 verify). */
    private byte[] answer(int cmdId, byte[] data) {
        try {
            if (cmdId == 4837) {
                return WxPayTdiInterface.QueryUserPermitInfoResp.newBuilder().setReturnCode("SUCCESS")
                        .setMchInfo(WxPayTdiInterface.MchInfo.newBuilder().setMchName("医保服务"))
                        .setTelephone(WxPayTdiInterface.TelephoneUserPermitInfo.newBuilder()
                                .setMobileNumber("13800001234").setRequired(true))
                        .build().toByteArray();
            } else if (cmdId == 4953) {
                WxPayTdiInterface.GetUserPermitSmsCodeReq req = WxPayTdiInterface.GetUserPermitSmsCodeReq.parseFrom(data);
                requests.add("send " + req.getMobileNumber() + " " + req.getAuthinfo());
                return WxPayTdiInterface.GetUserPermitSmsCodeResp.newBuilder().setReturnCode("SUCCESS")
                        .setSmsCodeLength(CODE.length()).setInterval(60).build().toByteArray();
            }
            WxPayTdiInterface.VerifyUserPermitSmsCodeReq req = WxPayTdiInterface.VerifyUserPermitSmsCodeReq.parseFrom(data);
            requests.add("verify " + req.getMobileNumber() + " " + req.getSmsCode());
            boolean ok = CODE.equals(req.getSmsCode());
            return WxPayTdiInterface.VerifyUserPermitSmsCodeResp.newBuilder()
                    .setReturnCode(ok ? "SUCCESS" : "FAIL").setPromptMsg(ok ? "" : "Wrong code").build().toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceHost.startApp();
        linkServer = LoopbackServers.serveTdi(this::answer);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LoopbackServers.stopLink(linkServer);
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * From the authorization page, "modify" opens the SMS-code page; it refuses to send for an
     * empty number, sends the code to the typed one; a wrong code shows the server's prompt and
     * lets the user type again; the right one takes the flow back to the authorization page with
     * the new number.
     */
    @Test
    public void smsCodeIsSentAndVerifiedThenTheAuthorizationPageShowsTheNewNumber() throws Exception {
        HashMap<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "AI");
        authData.put("face_sid", "FS");
        authData.put("auth_scene", 2);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.seventhFragmentTag);
        intent.putExtra("KEY_GET_WXPAY_AUTH_DATA", authData);
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof AuthorizationFragment);
        activity.currentFragment.getView().findViewById(ViewIds.button_modify).performClick();
        DeviceHost.idleMainLooper();
        PhoneOtpFragment page = (PhoneOtpFragment) activity.currentFragment;

        View getOtp = page.contentView.findViewById(ViewIds.button_get_otp);
        assertFalse(getOtp.isEnabled());
        page.phoneEditText.setText("13812345678");
        assertTrue(getOtp.isEnabled());
        getOtp.performClick();
        String sent = page.getString(StringIds.sent_successfully);
        DeviceHost.idleMainLooperUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("send 13812345678 AI"), requests);

        page.otpEditText.setText("111111");
        DeviceHost.idleMainLooperUntil(() -> page.otpField.state == 1);
        assertEquals("verify 13812345678 111111", requests.get(1));
        assertEquals(1, page.otpField.state);
        assertTrue(page.otpEditText.isEnabled());

        page.otpEditText.setText("246810");
        DeviceHost.idleMainLooperUntil(() -> !page.otpEditText.isEnabled());
        assertFalse(page.otpEditText.isEnabled());
        // the success shows for 1800 ms before the flow goes back to the authorization page
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof AuthorizationFragment);
        assertEquals("verify 13812345678 246810", requests.get(2));
        assertEquals("STATE_WAITING_CONFIRMATION", activity.authMachine.getCurrentStateName());
        assertTrue(activity.currentFragment instanceof AuthorizationFragment);
        String phone = ((EditText) activity.currentFragment.getView().findViewById(ViewIds.edittext_phone)).getText().toString();
        assertTrue(phone, phone.startsWith("138") && phone.endsWith("78"));
    }
}
