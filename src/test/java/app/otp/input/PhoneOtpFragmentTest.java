package app.otp.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device2.TdiClientAdapter;
import app.face.auth.ui.AuthorizationFragment;
import app.location.ReqCallback;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneOtpFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;

    /** The pay server's side: the permit (4837) and the two SMS-code requests (4953 send, 4371 verify). */
    private static final class SmsServer extends TdiClientAdapter {
        final List<String> requests = new ArrayList<>();
        String code = "246810";

        @Override
        public int sendRequest(int cmdId, byte[] data, final ReqCallback<ByteString> cb) {
            final ByteString reply;
            try {
                if (cmdId == 4837) {
                    reply = WxPayTdiInterface.QueryUserPermitInfoResp.newBuilder().setReturnCode("SUCCESS")
                            .setMchInfo(WxPayTdiInterface.MchInfo.newBuilder().setMchName("医保服务"))
                            .setTelephone(WxPayTdiInterface.TelephoneUserPermitInfo.newBuilder()
                                    .setMobileNumber("13800001234").setRequired(true))
                            .build().toByteString();
                } else if (cmdId == 4953) {
                    WxPayTdiInterface.GetUserPermitSmsCodeReq req = WxPayTdiInterface.GetUserPermitSmsCodeReq.parseFrom(data);
                    requests.add("send " + req.getMobileNumber() + " " + req.getAuthinfo());
                    reply = WxPayTdiInterface.GetUserPermitSmsCodeResp.newBuilder().setReturnCode("SUCCESS")
                            .setSmsCodeLength(code.length()).setInterval(60).build().toByteString();
                } else {
                    WxPayTdiInterface.VerifyUserPermitSmsCodeReq req = WxPayTdiInterface.VerifyUserPermitSmsCodeReq.parseFrom(data);
                    requests.add("verify " + req.getMobileNumber() + " " + req.getSmsCode());
                    boolean ok = code.equals(req.getSmsCode());
                    reply = WxPayTdiInterface.VerifyUserPermitSmsCodeResp.newBuilder()
                            .setReturnCode(ok ? "SUCCESS" : "FAIL").setPromptMsg(ok ? "" : "Wrong code").build().toByteString();
                }
            } catch (Exception e) {
                cb.onReqFailed(e.toString());
                return 0;
            }
            // The reply comes later, as over the network.
            new Handler(Looper.getMainLooper()).post(() -> cb.onReqSuccess(reply));
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * From the authorization page, "modify" opens the SMS-code page; it refuses to send for an
     * empty number, sends the code to the typed one; a wrong code shows the server's prompt and
     * lets the user type again; the right one takes the flow back to the authorization page with
     * the new number.
     */
    @Test
    public void smsCodeIsSentAndVerifiedThenTheAuthorizationPageShowsTheNewNumber() {
        HashMap<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "AI");
        authData.put("face_sid", "FS");
        authData.put("auth_scene", 2);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.seventhFragmentTag);
        intent.putExtra("KEY_GET_WXPAY_AUTH_DATA", authData);
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent);
        SdkModeFrameActivity activity = controller.get();
        SmsServer server = new SmsServer();
        activity.requestSender = server;
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity.currentFragment.getView().findViewById(ViewIds.button_modify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneOtpFragment page = (PhoneOtpFragment) activity.currentFragment;

        View getOtp = page.contentView.findViewById(ViewIds.button_get_otp);
        assertFalse(getOtp.isEnabled());
        page.phoneEditText.setText("13812345678");
        assertTrue(getOtp.isEnabled());
        getOtp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("send 13812345678 AI"), server.requests);

        page.otpEditText.setText("111111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("verify 13812345678 111111", server.requests.get(1));
        assertEquals(1, page.otpField.state);
        assertTrue(page.otpEditText.isEnabled());

        page.otpEditText.setText("246810");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("verify 13812345678 246810", server.requests.get(2));
        assertFalse(page.otpEditText.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("STATE_WAITING_CONFIRMATION", activity.authMachine.getCurrentStateName());
        assertTrue(activity.currentFragment instanceof AuthorizationFragment);
        String phone = ((EditText) activity.currentFragment.getView().findViewById(ViewIds.edittext_phone)).getText().toString();
        assertTrue(phone, phone.startsWith("138") && phone.endsWith("78"));
    }
}
