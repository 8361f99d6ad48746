package com.tencent.belvelio.awesomesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.face.auth.ui.LoadingFragment;
import app.memberphone.SdkPageFragment;
import app.resources.drawable.SdkModeBaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkModeFrameActivityTest {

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
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, activity.currentFragment);
        assertEquals(null, activity.previousFragment);
    }
}
