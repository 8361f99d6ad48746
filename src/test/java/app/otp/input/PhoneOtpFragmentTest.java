package app.otp.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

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
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device2.TdiClientAdapter;
import app.face.auth.model.AuthViewModel;
import app.location.ReqCallback;
import app.resources.drawable.SdkModeBaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneOtpFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;

    /** The pay server's side of the two SMS-code requests (4953 send, 4371 verify). */
    private static final class SmsServer extends TdiClientAdapter {
        final List<String> requests = new ArrayList<>();
        String code = "246810";

        @Override
        public int sendRequest(int cmdId, byte[] data, ReqCallback<ByteString> cb) {
            try {
                if (cmdId == 4953) {
                    WxPayTdiInterface.GetUserPermitSmsCodeReq req = WxPayTdiInterface.GetUserPermitSmsCodeReq.parseFrom(data);
                    requests.add("send " + req.getMobileNumber() + " " + req.getAuthinfo());
                    cb.onReqSuccess(WxPayTdiInterface.GetUserPermitSmsCodeResp.newBuilder().setReturnCode("SUCCESS")
                            .setSmsCodeLength(code.length()).setInterval(60).build().toByteString());
                } else if (cmdId == 4371) {
                    WxPayTdiInterface.VerifyUserPermitSmsCodeReq req = WxPayTdiInterface.VerifyUserPermitSmsCodeReq.parseFrom(data);
                    requests.add("verify " + req.getMobileNumber() + " " + req.getSmsCode());
                    boolean ok = code.equals(req.getSmsCode());
                    cb.onReqSuccess(WxPayTdiInterface.VerifyUserPermitSmsCodeResp.newBuilder()
                            .setReturnCode(ok ? "SUCCESS" : "FAIL").setPromptMsg(ok ? "" : "Wrong code").build().toByteString());
                }
            } catch (Exception e) {
                cb.onReqFailed(e.toString());
            }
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
     * The SMS code is sent to the typed number; a wrong code shows the server's prompt and lets the
     * user type again; the right one ends the page with the new number.
     */
    @Test
    public void smsCodeIsSentAndVerifiedThenThePageReturnsTheNewNumber() {
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.ninthFragmentTag);
        intent.putExtra("key_auth_view_model", AuthViewModel.createDefault(1));
        controller = SdkHostSessions.open(intent);
        PhoneOtpFragment page = (PhoneOtpFragment) controller.get().currentFragment;
        SmsServer server = new SmsServer();
        Map<String, Object> args = new HashMap<>();
        args.put("authinfo", "AI");
        args.put("face_sid", "FS");
        page.injectOtpHandler(new OtpNetworkHandler(resId -> page.getString(resId), server, args));
        final List<String> events = new ArrayList<>();
        page.setMachine((event, data) -> events.add(event + " " + data.get("KEY_PHONE_NUMBER_BUFFER")));

        page.phoneEditText.setText("13812345678");
        page.contentView.findViewById(app.resources.drawable.ViewIds.button_get_otp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("send 13812345678 AI", server.requests.get(0));

        page.otpEditText.setText("111111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("verify 13812345678 111111", server.requests.get(1));
        assertEquals(1, page.otpField.state);
        assertTrue(page.otpEditText.isEnabled());
        assertTrue(events.isEmpty());

        page.otpEditText.setText("246810");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("verify 13812345678 246810", server.requests.get(2));
        assertFalse(page.otpEditText.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("EVENT_PHONE_NUMBER_UPDATED 13812345678"), events);
    }
}
