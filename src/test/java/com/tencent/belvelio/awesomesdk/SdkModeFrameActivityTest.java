package com.tencent.belvelio.awesomesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import app.face.auth.ui.LoadingFragment;
import app.memberphone.SdkPageFragment;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.ViewIds;
import app.util.DeviceHost;
import identity.IdentityUtils;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SdkModeFrameActivityTest {

    private ActivityController<SdkModeFrameActivity> controller;

    @Before
    public void setUp() {
        DeviceHost.startApp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * The host opens the page its intent names (sdk_intent_tag) in its container, with the intent's
     * extras as the page's arguments; a new intent naming the page again hands it the new request
     * and keeps it as the current page.
     */
    @Test
    public void intentTagOpensNamedPage() {
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.eighthFragmentTag);
        intent.putExtra("request", "first");
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();

        SdkPageFragment page = activity.currentFragment;
        assertTrue(page instanceof LoadingFragment);
        assertEquals(LoadingFragment.class.getName(), page.getTag());
        assertTrue(page.isAdded());
        assertNotNull(page.getView());
        assertEquals("first", page.getArguments().getString("request"));
        assertSame(page, activity.findFragmentByTag(LoadingFragment.class.getName()));
        // The loading page shows its spinner while it is up.
        assertEquals(android.view.View.VISIBLE, ((LoadingFragment) page).topLayout.loadingView.getVisibility());

        Intent again = new Intent(intent);
        again.putExtra("request", "second");
        controller.newIntent(again);
        DeviceHost.idleMainLooper();
        assertSame(page, activity.currentFragment);
        assertEquals(null, activity.previousFragment);
    }

    /** A camera error's dialog: "取消" ends the identification as a user cancel, "确定" reports the error. */
    @Test
    public void cameraErrorDialogCancelReportsAUserCancel() {
        final List<BusinessException> failures = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failures.add((BusinessException) intent.getSerializableExtra("key_failure_reason"));
            }
        }, new IntentFilter("action_on_fail_to_identify_user"));
        controller = SdkHostSessions.open(SdkHostSessions.pageIntent(SdkModeBaseActivity.eighthFragmentTag));
        SdkModeFrameActivity activity = controller.get();

        IdentityUtils.handleYtFacePayError(activity, 271378585, "camera");
        TextView cancel = activity.getFaceErrorLayout().findViewById(ViewIds.tv_sdk_face_error_left);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        DeviceHost.idleMainLooperUntil(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof UserCancelForScan);

        IdentityUtils.handleYtFacePayError(activity, 271378585, "camera");
        activity.getFaceErrorLayout().findViewById(ViewIds.tv_sdk_face_error_right).performClick();
        DeviceHost.idleMainLooperUntil(() -> failures.size() > 1);
        assertEquals(271378585, failures.get(1).getCode());
    }
}
