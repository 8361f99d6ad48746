package com.tencent.belvelio.camera2d.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemExplorerActivityTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
    }

    /** Without a camera resolution the screen shows no preview, and its close button ends it. */
    @Test
    public void withoutResolutionShowsNoPreviewAndCloses() {
        SystemExplorerActivity.cameraResolution = null;
        SystemExplorerActivity activity = Robolectric.buildActivity(SystemExplorerActivity.class).setup().get();

        ViewGroup container = activity.findViewById(ViewIds.cameraViewContainer);
        assertEquals(0, container.getChildCount());

        activity.findViewById(ViewIds.close_btn_preview).performClick();
        assertTrue(activity.isFinishing());
    }
}
