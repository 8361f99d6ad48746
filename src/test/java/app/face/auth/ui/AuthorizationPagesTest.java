package app.face.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.face.auth.model.AuthViewModel;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationPagesTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private SdkModeFrameActivity activity;

    /** The flow's states and result, as the host receives them. */
    static class Flow implements AuthorizationStateMachine.Callback {
        final List<String> states = new ArrayList<>();
        final List<Map<String, Object>> finished = new ArrayList<>();
        AuthViewModel model;

        @Override
        public void onStateChanged(String state, Map<String, Object> data) {
            states.add(state);
            if (data != null && data.get("key_auth_view_model") != null) {
                model = (AuthViewModel) data.get("key_auth_view_model");
            }
        }

        @Override
        public void onFinished(Map<String, Object> result) {
            finished.add(result);
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        // The flow starts on the loading page while the permit is fetched.
        Intent intent = new Intent(app, SdkModeFrameActivity.class);
        intent.putExtra("sdk_intent_tag", SdkModeBaseActivity.eighthFragmentTag);
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent).setup();
        idle();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a flow, answers its permit fetch and shows the authorization page bound to it. */
    private AuthorizationPageParts showPermit(Flow flow, AuthorizationStateMachineTest.RecordingTdi tdi) {
        AuthorizationStateMachine machine = new AuthorizationStateMachine(
                resId -> RuntimeEnvironment.getApplication().getString(resId), tdi, flow);
        Map<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "auth-info");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 2);
        machine.start(authData);
        WxPayTdiInterface.QueryUserPermitInfoResp resp = WxPayTdiInterface.QueryUserPermitInfoResp.newBuilder()
                .setReturnCode("SUCCESS")
                .setMchInfo(WxPayTdiInterface.MchInfo.newBuilder().setMchName("医保服务"))
                .setRealName(WxPayTdiInterface.RealNameUserPermitInfo.newBuilder()
                        .setUserName("张*").setCredentialId("1101**********0011"))
                .setTelephone(WxPayTdiInterface.TelephoneUserPermitInfo.newBuilder()
                        .setMobileNumber("13800001234").setRequired(true))
                .build();
        tdi.callbacks.get(tdi.callbacks.size() - 1).onReqSuccess(resp.toByteString());
        assertEquals("STATE_WAITING_CONFIRMATION", machine.getCurrentStateName());

        // As the host does when the flow waits for the user: the page with the permit, bound to
        // the flow.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_auth_view_model", flow.model);
        activity.switchTo(SdkModeBaseActivity.seventhFragmentTag, bundle, false);
        AuthorizationFragment page = (AuthorizationFragment) activity.findFragmentByTag(SdkModeBaseActivity.seventhFragmentTag);
        page.setEventDispatcher(machine);
        idle();
        return new AuthorizationPageParts(machine, page);
    }

    static class AuthorizationPageParts {
        final AuthorizationStateMachine machine;
        final AuthorizationFragment page;

        AuthorizationPageParts(AuthorizationStateMachine machine, AuthorizationFragment page) {
            this.machine = machine;
            this.page = page;
        }
    }

    /**
     * The page shows the fetched permit (masked phone, merchant) and its confirm button sends the
     * confirmation (TDI 4542).
     */
    @Test
    public void confirmSendsTheConfirmation() {
        assertTrue(activity.currentFragment instanceof LoadingFragment);
        AuthorizationStateMachineTest.RecordingTdi tdi = new AuthorizationStateMachineTest.RecordingTdi();
        AuthorizationPageParts parts = showPermit(new Flow(), tdi);
        assertTrue(activity.currentFragment instanceof AuthorizationFragment);

        View root = parts.page.getContentView();
        assertEquals("欢迎使用实名授权服务", ((TextView) root.findViewById(ViewIds.sdk_card_bg_title)).getText().toString());
        assertEquals("医保服务", ((TextView) root.findViewById(ViewIds.textview_mch_name)).getText().toString());
        String phone = ((EditText) root.findViewById(ViewIds.edittext_phone)).getText().toString();
        assertTrue(phone, phone.startsWith("138") && phone.contains("*") && !phone.contains("0000"));
        assertTrue(root.findViewById(ViewIds.button_confirm).isEnabled());

        root.findViewById(ViewIds.tv_approval_authorization).performClick();
        assertEquals("STATE_CONFIRMING", parts.machine.getCurrentStateName());
        assertEquals(Integer.valueOf(4542), tdi.cmds.get(tdi.cmds.size() - 1));
    }

    /** The card's close button cancels the flow; the page's countdown running out times it out. */
    @Test
    public void closeCancelsAndCountdownTimesOut() {
        Flow cancelled = new Flow();
        AuthorizationPageParts parts = showPermit(cancelled, new AuthorizationStateMachineTest.RecordingTdi());
        parts.page.getContentView().findViewById(ViewIds.v_sdk_card_layout_count_down).performClick();
        assertEquals("USER_CANCEL", cancelled.finished.get(0).get("return_code"));

        Flow timedOut = new Flow();
        showPermit(timedOut, new AuthorizationStateMachineTest.RecordingTdi());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, timedOut.finished.size());
        assertEquals("TIMEOUT", timedOut.finished.get(0).get("return_code"));
        assertEquals(activity.getString(StringIds.authentication_overtime), timedOut.finished.get(0).get("return_msg"));
        assertNotNull(timedOut.model);
    }
}
