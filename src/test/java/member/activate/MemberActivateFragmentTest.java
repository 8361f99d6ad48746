package member.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.device.control.MemberResultManager;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.face.model.FaceSessionParams;
import app.resources.drawable.SdkModeBaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberActivateFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;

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
        MemberResultManager.getInstance().clearMemberResult(false);
    }

    private String open(String openid) {
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.tenthFragmentTag);
        intent.putExtra("openid", openid);
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();
        assertTrue(activity.currentFragment instanceof MemberActivateFragment);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("payment_result");
    }

    /**
     * The member card page needs the face login's member result for the same user: without one, or
     * for another user, it closes at once with the code that says why.
     */
    @Test
    public void activationPageClosesWithTheReasonItCannotUseTheMemberResult() {
        assertEquals("GET_MEMBER_INFO_FAIL_ERROR", open("sub-1"));

        controller.pause().stop().destroy();
        MemberResultManager.getInstance().setMemberResult(new FaceSessionParams("wxapp", "token", "FC", "open-1",
                "sub-1", new HashMap<String, String>(), new Bundle(), "tag"));
        assertEquals("OPENID_NOT_MATCH", open("sub-2"));
    }
}
