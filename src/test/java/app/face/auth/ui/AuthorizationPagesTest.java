package app.face.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationPagesTest {

    private final List<ActivityController<SdkModeFrameActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        SdkHostSessions.startApp();
    }

    @After
    public void tearDown() {
        for (ActivityController<SdkModeFrameActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host opened on the authorization page with the request's auth data: the loading page
     * while the permit is fetched (the pay server's side answered here), then the authorization
     * page with the permit.
     */
    private SdkModeFrameActivity showPermit(AuthorizationStateMachineTest.RecordingTdi tdi) {
        HashMap<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "auth-info");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 2);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.seventhFragmentTag);
        intent.putExtra("KEY_GET_WXPAY_AUTH_DATA", authData);
        ActivityController<SdkModeFrameActivity> controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent);
        controllers.add(controller);
        SdkModeFrameActivity activity = controller.get();
        activity.requestSender = tdi;
        controller.setup();
        idle();
        assertTrue(activity.currentFragment instanceof LoadingFragment);

        WxPayTdiInterface.QueryUserPermitInfoResp resp = WxPayTdiInterface.QueryUserPermitInfoResp.newBuilder()
                .setReturnCode("SUCCESS")
                .setMchInfo(WxPayTdiInterface.MchInfo.newBuilder().setMchName("医保服务"))
                .setRealName(WxPayTdiInterface.RealNameUserPermitInfo.newBuilder()
                        .setUserName("张*").setCredentialId("1101**********0011"))
                .setTelephone(WxPayTdiInterface.TelephoneUserPermitInfo.newBuilder()
                        .setMobileNumber("13800001234").setRequired(true))
                .build();
        assertEquals(Integer.valueOf(4837), tdi.cmds.get(tdi.cmds.size() - 1));
        tdi.callbacks.get(tdi.callbacks.size() - 1).onReqSuccess(resp.toByteString());
        idle();
        assertEquals("STATE_WAITING_CONFIRMATION", activity.authMachine.getCurrentStateName());
        assertTrue(activity.currentFragment instanceof AuthorizationFragment);
        return activity;
    }

    /**
     * The page shows the fetched permit (masked phone, merchant) and its confirm button sends the
     * confirmation (TDI 4542).
     */
    @Test
    public void confirmSendsTheConfirmation() {
        AuthorizationStateMachineTest.RecordingTdi tdi = new AuthorizationStateMachineTest.RecordingTdi();
        SdkModeFrameActivity activity = showPermit(tdi);

        View root = ((AuthorizationFragment) activity.currentFragment).getContentView();
        assertEquals("欢迎使用实名授权服务", ((TextView) root.findViewById(ViewIds.sdk_card_bg_title)).getText().toString());
        assertEquals("医保服务", ((TextView) root.findViewById(ViewIds.textview_mch_name)).getText().toString());
        String phone = ((EditText) root.findViewById(ViewIds.edittext_phone)).getText().toString();
        assertTrue(phone, phone.startsWith("138") && phone.contains("*") && !phone.contains("0000"));
        assertTrue(root.findViewById(ViewIds.button_confirm).isEnabled());

        root.findViewById(ViewIds.tv_approval_authorization).performClick();
        assertEquals("STATE_CONFIRMING", activity.authMachine.getCurrentStateName());
        assertEquals(Integer.valueOf(4542), tdi.cmds.get(tdi.cmds.size() - 1));
    }

    /**
     * The card's close button cancels the flow; the page's countdown running out times it out:
     * either ends the screen with the flow's result.
     */
    @Test
    public void closeCancelsAndCountdownTimesOut() {
        SdkModeFrameActivity cancelled = showPermit(new AuthorizationStateMachineTest.RecordingTdi());
        ((AuthorizationFragment) cancelled.currentFragment).getContentView()
                .findViewById(ViewIds.v_sdk_card_layout_count_down).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("USER_CANCEL", shadowOf(cancelled).getResultIntent().getStringExtra("payment_result"));

        SdkModeFrameActivity timedOut = showPermit(new AuthorizationStateMachineTest.RecordingTdi());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(timedOut.isFinishing());
        Intent result = shadowOf(timedOut).getResultIntent();
        assertEquals("TIMEOUT", result.getStringExtra("payment_result"));
        assertEquals(timedOut.getString(StringIds.authentication_overtime), result.getStringExtra("msg"));
    }
}
