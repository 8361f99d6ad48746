package member.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.business.market.card.widget.SdkCardActivatePage;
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

import app.card.json.DialogManager;
import app.card.json.VoicePlayer;
import app.device.control.MemberResultManager;
import app.device.util.AppGlobal;
import app.face.model.FaceSessionParams;
import app.resources.StringIds;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;
import app.util.DeviceHost;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberActivateFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private ServerSocket linkServer;

    @Before
    public void setUp() {
        DeviceHost.startApp();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MemberResultManager.getInstance().clearMemberResult(false);
        LoopbackServers.stopLink(linkServer);
        DeviceHost.giveBackInstrumentation();
    }

    private SdkModeFrameActivity show(String openid) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.tenthFragmentTag);
        intent.putExtra("openid", openid);
        controller = SdkHostSessions.open(intent);
        assertTrue(controller.get().currentFragment instanceof MemberActivateFragment);
        return controller.get();
    }

    private String result(SdkModeFrameActivity activity) {
        DeviceHost.idleMainLooperUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("payment_result");
    }

    /** The face login's member result as the presenter keeps it: a merchant with member config, the user not yet a member. */
    private static void keepMemberResult() {
        Bundle bundle = new Bundle();
        bundle.putString("authinfo", "auth-info");
        bundle.putString("openid", "open-1");
        bundle.putString("sub_openid", "sub-1");
        MemberResultManager.getInstance().setMemberResult(new FaceSessionParams(
                "{\"is_config_member\":true,\"is_member\":false,\"activity_operation_info\":\"{\\\"brand_name\\\":\\\"Shop\\\"}\"}",
                "avatar", "Nick", "open-1", "sub-1", new HashMap<String, String>(), bundle, "tag"));
    }

    /**
     * The member card page needs the face login's member result for the same user: without one, or
     * for another user, it closes at once with the code that says why.
     */
    @Test
    public void activationPageClosesWithTheReasonItCannotUseTheMemberResult() {
        assertEquals("GET_MEMBER_INFO_FAIL_ERROR", result(show("sub-1")));

        MemberResultManager.getInstance().setMemberResult(new FaceSessionParams("wxapp", "token", "FC", "open-1",
                "sub-1", new HashMap<String, String>(), new Bundle(), "tag"));
        assertEquals("OPENID_NOT_MATCH", result(show("sub-2")));
    }

    /**
     * The card info (5111) without the card to show ends the page; with it the activation page
     * shows the user's fields, and its button activates (4848): an error shows "开卡失败", a success
     * the toast and the card-opened sound, and ends the page with "SUCCESS".
     */
    @Test
    public void cardInfoOpensTheActivationPageWhoseButtonActivatesTheCard() throws Exception {
        List<Integer> sent = new CopyOnWriteArrayList<>();
        WxPayTdiInterface.MemberUserInfo.Builder userInfo = WxPayTdiInterface.MemberUserInfo.newBuilder();
        for (String[] field : new String[][]{{"姓名", "张三"}, {"手机", "138****0000"}, {"性别", "女"}}) {
            userInfo.addFieldList(WxPayTdiInterface.MemberUserInfo.Field.newBuilder()
                    .setFieldName(ByteString.copyFromUtf8(field[0])).setValue(ByteString.copyFromUtf8(field[1])));
        }
        WxPayTdiInterface.ShowActivateMemberCardInfoResp card = WxPayTdiInterface.ShowActivateMemberCardInfoResp.newBuilder()
                .setMemberUserInfo(userInfo).setTitle("开通会员")
                .setMemberCardInfo(WxPayTdiInterface.MemberCardInfo.newBuilder().setTitle(ByteString.copyFromUtf8("Gold"))).build();
        linkServer = LoopbackServers.serveTdi((cmdId, data) -> {
            sent.add(cmdId);
            if (cmdId == 5111) {
                WxPayTdiInterface.GetActivateMemberCardInfoWrapperResp.Builder reply =
                        WxPayTdiInterface.GetActivateMemberCardInfoWrapperResp.newBuilder().setReturnMsg("SUCCESS");
                return (sent.size() == 1 ? reply : reply.setShowActivateMemberCardInfoResp(card)).build().toByteArray();
            }
            return cmdId != 4848 ? null : WxPayTdiInterface.ActivateMemberCardWrapperResp.newBuilder()
                    .setReturnMsg(sent.size() == 3 ? "SYSTEMERROR" : "SUCCESS").build().toByteArray();
        });
        keepMemberResult();
        assertEquals("GET_MEMBER_INFO_FAIL_ERROR", result(show("sub-1")));

        keepMemberResult();
        MemberActivateFragment page = (MemberActivateFragment) show("sub-1").currentFragment;
        DeviceHost.idleMainLooperUntil(() -> page.cardActivatePage != null);
        SdkCardActivatePage activatePage = page.contentView.findViewById(ViewIds.member_activate_container);
        assertEquals(activatePage, page.cardActivatePage);
        assertEquals(View.VISIBLE, page.contentView.findViewById(ViewIds.card_container).getVisibility());
        assertEquals("张三", activatePage.userInfoItem1Value.getText().toString());
        assertEquals("138****0000", activatePage.userInfoItem2Value.getText().toString());
        assertTrue(activatePage.femaleCheckBox.isChecked());

        activatePage.confirmButton.performClick();
        DeviceHost.idleMainLooperUntil(() -> DialogManager.getInstance().primaryDialog.isShowing());
        assertEquals("开卡失败", DialogManager.getInstance().primaryDialog.hintText.getText().toString());

        VoicePlayer.scanCompleteAudio = null;
        activatePage.confirmButton.performClick();
        assertEquals("SUCCESS", result(page.getSdkActivity()));
        assertEquals(List.of(5111, 5111, 4848, 4848), sent);
        assertEquals(AppGlobal.getContext().getString(StringIds.activate_member_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(VoicePlayer.scanCompleteAudio);
    }
}
