package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.belvelio.guidelines.BootUpActivity;
import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.ipc.FrontScreenService;
import com.tencent.belvelio.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import app.device.util.BelveLioConfig;
import app.device.util.SharePrefUtils;
import app.device2.ProcessUtils3;
import app.guide.WelcomeFragment;
import app.proxy.AppModuleProxy;
import app.resources.ResourceIds;
import app.util.TestApps;

/**
 * The shell screens of the main process: the app-init UI the app module starts, the error dialog
 * screen and the device-locked screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BelveLioConfig.getInstance().release();
        app = TestApps.start();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        "com.tencent.belvelio", android.os.Process.myPid(), null)));
        for (String name : new String[]{"cachedProcessName", "cachedSecondaryFlag"}) {
            Field f = ProcessUtils3.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        DeviceManager.displayCount = 0;
    }

    /** Single display, first start: the guide opens on the front screen at its welcome page. */
    @Test
    public void appInitUiOnASingleDisplayOpensTheGuide() {
        Activity startup = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleProxy.getApi().jumpToNextActivity(startup);

        Intent guide = shadowOf(startup).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertNull(guide.getStringExtra("guide_intent_tag"));
        assertNull(shadowOf(app).getNextStartedService());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof WelcomeFragment);
    }

    /**
     * Dual display: the front-screen service starts and the boot-up screen opens on the second
     * display (the front one).
     */
    @Test
    public void appInitUiOnADualDisplayStartsTheFrontScreen() {
        ShadowSystemProperties.override("ro.wxpf.display", "2");
        int front = ShadowDisplayManager.addDisplay("w480dp-h800dp");
        Activity startup = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleProxy.getApi().jumpToNextActivity(startup);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FrontScreenService.class.getName(), service.getComponent().getClassName());
        org.robolectric.shadows.ShadowActivity.IntentForResult bootUp =
                shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(BootUpActivity.class.getName(), bootUp.intent.getComponent().getClassName());
        // First start: the boot-up screen tells to watch the back screen.
        assertTrue(bootUp.intent.getBooleanExtra("withAppInitTips", false));
        Bundle options = bootUp.options;
        assertNotNull(options);
        assertEquals(front, ActivityOptions.fromBundle(options).getLaunchDisplayId());
    }

    /**
     * next_action picks what the error dialog's close button does (3: the long link is turned off);
     * an empty P2P tip shows nothing; the running-mini-app code shows only a toast.
     */
    @Test
    public void dialogScreenActsOnItsNextAction() {
        SharePrefUtils.putBoolean(app, "istdi", true);
        Intent intent = new Intent(app, DialogActivity.class)
                .putExtra("next_action", 3).putExtra("text", "网络异常").putExtra("error_code", "271378700");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialog.isShowing());
        assertEquals("网络异常", ((TextView) activity.dialog.findViewById(ResourceIds.confirm_one_tips)).getText().toString());
        activity.dialog.centerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharePrefUtils.getBoolean(app, "istdi", true));
        assertTrue(activity.isFinishing());

        ShadowDialog.reset();
        DialogActivity emptyTip = Robolectric.buildActivity(DialogActivity.class,
                new Intent(app, DialogActivity.class).putExtra("next_action", 20)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(emptyTip.belveViaDialog);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(emptyTip.isFinishing());

        DialogActivity running = Robolectric.buildActivity(DialogActivity.class,
                new Intent(app, DialogActivity.class).putExtra("error_code", "271378710")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(running.dialog);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    /** The running-mini-app code has no dialog to show: after its toast the screen closes. */
    @Test
    public void dialogScreenClosesAfterTheRunningMiniAppToast() {
        DialogActivity running = Robolectric.buildActivity(DialogActivity.class,
                new Intent(app, DialogActivity.class).putExtra("error_code", "271378710")).setup().get();
        assertTrue(running.isFinishing());
    }

    /**
     * The device-locked screen's next_action: 1 closes it at once; once shown, a later intent with
     * a positive next_action closes it (the block was lifted). Its modes' views are
     * app.device.DeviceScreensTest's.
     */
    @Test
    public void deviceLockedScreenClosesOnAPositiveNextAction() {
        DeviceManagementActivity closed = Robolectric.buildActivity(DeviceManagementActivity.class,
                new Intent(app, DeviceManagementActivity.class).putExtra("next_action", 1)).setup().get();
        assertTrue(closed.isFinishing());

        Intent check = new Intent(app, DeviceManagementActivity.class).putExtra("next_action", 0)
                .putExtra("MODE", 1).putExtra("qrcode", "https://help.example/q");
        ActivityController<DeviceManagementActivity> controller =
                Robolectric.buildActivity(DeviceManagementActivity.class, check).setup();
        DeviceManagementActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        controller.newIntent(new Intent(app, DeviceManagementActivity.class).putExtra("next_action", 0));
        assertFalse(activity.isFinishing());
        controller.newIntent(new Intent(app, DeviceManagementActivity.class).putExtra("next_action", 2));
        assertTrue(activity.isFinishing());
    }

    /** The back screen's error dialog: closing with next_action 2 opens the overlay permission page. */
    @Test
    public void backScreenDialogClosesToTheOverlaySettings() {
        Intent intent = new Intent(app, BackScreenDialogActivity.class)
                .putExtra("next_action", 2).putExtra("text", "需要悬浮窗权限").putExtra("error_code", "271378701");
        BackScreenDialogActivity activity = Robolectric.buildActivity(BackScreenDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialog.isShowing());
        activity.dialog.centerButton.performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        assertTrue(activity.isFinishing());
    }
}
