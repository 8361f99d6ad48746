package app.face.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.util.DeviceHost;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuthorizationPagesTest {

    private static final WxPayTdiInterface.QueryUserPermitInfoResp PERMIT = WxPayTdiInterface.QueryUserPermitInfoResp.newBuilder()
            .setReturnCode("SUCCESS")
            .setMchInfo(WxPayTdiInterface.MchInfo.newBuilder().setMchName("医保服务"))
            .setRealName(WxPayTdiInterface.RealNameUserPermitInfo.newBuilder()
                    .setUserName("张*").setCredentialId("1101**********0011"))
            .setTelephone(WxPayTdiInterface.TelephoneUserPermitInfo.newBuilder()
                    .setMobileNumber("13800001234").setRequired(true))
            .build();

    private final List<ActivityController<SdkModeFrameActivity>> controllers = new ArrayList<>();
    /** The commands the pay server got over the link; it answers the permit query once let. */
    private final List<Integer> cmds = new CopyOnWriteArrayList<>();
    private volatile CountDownLatch permitLet = new CountDownLatch(1);
    private ServerSocket linkServer;

    @Before
    public void setUp() throws Exception {
        DeviceHost.startApp();
        linkServer = LoopbackServers.serveTdi((cmdId, request) -> {
            cmds.add(cmdId);
            try {
                return cmdId == 4837 && permitLet.await(10, TimeUnit.SECONDS) ? PERMIT.toByteArray() : null;
            } catch (InterruptedException e) {
                return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<SdkModeFrameActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        LoopbackServers.stopLink(linkServer);
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * The host opened on the authorization page with the request's auth data: the loading page
     * while the permit is fetched (the pay server answers over the link), then the authorization
     * page with the permit.
     */
    private SdkModeFrameActivity showPermit() throws InterruptedException {
        HashMap<String, Object> authData = new HashMap<>();
        authData.put("authinfo", "auth-info");
        authData.put("face_sid", "sid-1");
        authData.put("auth_scene", 2);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.seventhFragmentTag);
        intent.putExtra("KEY_GET_WXPAY_AUTH_DATA", authData);
        permitLet = new CountDownLatch(1);
        ActivityController<SdkModeFrameActivity> controller = SdkHostSessions.open(intent);
        controllers.add(controller);
        SdkModeFrameActivity activity = controller.get();
        assertTrue(activity.currentFragment instanceof LoadingFragment);

        permitLet.countDown();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof AuthorizationFragment);
        assertEquals(Integer.valueOf(4837), cmds.get(cmds.size() - 1));
        assertEquals("STATE_WAITING_CONFIRMATION", activity.authMachine.getCurrentStateName());
        assertTrue(activity.currentFragment instanceof AuthorizationFragment);
        return activity;
    }

    /**
     * The page shows the fetched permit (masked phone, merchant) and its confirm button sends the
     * confirmation (TDI 4542).
     */
    @Test
    public void confirmSendsTheConfirmation() throws Exception {
        SdkModeFrameActivity activity = showPermit();

        View root = ((AuthorizationFragment) activity.currentFragment).getContentView();
        assertEquals("欢迎使用实名授权服务", ((TextView) root.findViewById(ViewIds.sdk_card_bg_title)).getText().toString());
        assertEquals("医保服务", ((TextView) root.findViewById(ViewIds.textview_mch_name)).getText().toString());
        String phone = ((EditText) root.findViewById(ViewIds.edittext_phone)).getText().toString();
        assertTrue(phone, phone.startsWith("138") && phone.contains("*") && !phone.contains("0000"));
        assertTrue(root.findViewById(ViewIds.button_confirm).isEnabled());

        root.findViewById(ViewIds.tv_approval_authorization).performClick();
        assertEquals("STATE_CONFIRMING", activity.authMachine.getCurrentStateName());
        DeviceHost.idleMainLooperUntil(() -> cmds.contains(4542));
        assertEquals(Integer.valueOf(4542), cmds.get(cmds.size() - 1));
    }

    /**
     * The card's close button cancels the flow; the page's countdown running out times it out:
     * either ends the screen with the flow's result.
     */
    @Test
    public void closeCancelsAndCountdownTimesOut() throws Exception {
        SdkModeFrameActivity cancelled = showPermit();
        ((AuthorizationFragment) cancelled.currentFragment).getContentView()
                .findViewById(ViewIds.v_sdk_card_layout_count_down).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("USER_CANCEL", shadowOf(cancelled).getResultIntent().getStringExtra("payment_result"));

        SdkModeFrameActivity timedOut = showPermit();
        DeviceHost.idleMainLooper(Duration.ofSeconds(21));
        assertTrue(timedOut.isFinishing());
        Intent result = shadowOf(timedOut).getResultIntent();
        assertEquals("TIMEOUT", result.getStringExtra("payment_result"));
        assertEquals(timedOut.getString(StringIds.authentication_overtime), result.getStringExtra("msg"));
    }
}
