package com.tencent.wxpayface.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.belvelio.drarelio.preview.ImiExplorerActivity;
import com.tencent.belvelio.widget.errorcode.ErrorCodeActivity;
import com.tencent.wxpayface.support.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.proxy.SupportModuleProxy;
import app.resources.StringIds;
import app.util.DeviceHost;
import d.d.v.j2.menu.data.ClickMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;
import pay.toast.SimpleToast;

/** The settings screen's camera check and toasts, and the error-code lookup, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = DeviceHost.TextToast.class)
public class DebugToolsFromStartTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * On a two-display device the settings screen sits on the cashier's display, so no face screen
     * is on top: "摄像头检测" opens the camera preview from the application context, in a new task.
     */
    @Test
    public void cameraCheckOpensThePreview() {
        SettingActivity settings = settingsOnTwoDisplays();
        Application app = settings.getApplication();
        click(settings, "错误检测", "摄像头检测");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        DeviceHost.giveBackInstrumentation();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertNotNull("no preview started", preview);
        assertEquals(ImiExplorerActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue((preview.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The settings screen on a two-display device, from the app's start. */
    private static SettingActivity settingsOnTwoDisplays() {
        ShadowSystemProperties.override("ro.wxpf.display", "2");
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        Application app = DeviceHost.startApp();
        return Robolectric.buildActivity(SettingActivity.class,
                SupportModuleProxy.getApi().getSettingIntent(app)).setup().get();
    }

    private static void click(SettingActivity settings, String group, String title) {
        for (MenuDataInfo row : settings.menuGroups.get(group)) {
            if (title.equals(row.getTitle())) {
                ((ClickMenuData) row).onClick();
            }
        }
    }

    /**
     * On a two-display device a toast is a window of the app's own; one made while another shows
     * ("clear TTS data", then "refresh log") puts its text into the one showing, at once.
     */
    @Test
    public void secondToastOnTwoDisplaysReplacesTheShowingText() {
        SettingActivity settings = settingsOnTwoDisplays();
        Application app = settings.getApplication();
        click(settings, "开关设置", "清除语音数据");
        DeviceHost.idleMainLooperUntil(() -> SimpleToast.showingToast != null);
        TextView text = SimpleToast.showingToast.getView().findViewById(android.R.id.message);
        assertEquals(app.getString(StringIds.clear_tts_data_success), text.getText().toString());

        String log = app.getString(StringIds.clear_log_success);
        click(settings, "错误检测", "刷新日志");
        DeviceHost.idleMainLooperUntil(() -> log.contentEquals(text.getText()));
        assertTrue(text.isAttachedToWindow());
        assertEquals(log, text.getText().toString());
    }

    /** A code the app defines opens its group; an unknown one gets the "can't find" toast. */
    @Test
    public void errorCodeSearchFindsTheAppsCodes() {
        Application app = DeviceHost.startApp();
        ErrorCodeActivity screen = Robolectric.buildActivity(ErrorCodeActivity.class,
                SupportModuleProxy.getApi().createModule(app)).setup().get();

        screen.searchEdit.setText("271378491");
        screen.searchButton.performClick();
        List<String> open = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getGroupCount(); i++) {
            if (screen.resultList.isGroupExpanded(i)) {
                open.add(screen.adapter.getGroupTitle(i));
            }
        }
        assertEquals("[LposAuthInfoManager]", open.toString());
        assertNull(ShadowToast.getLatestToast());

        screen.searchEdit.setText("271300000");
        screen.searchButton.performClick();
        assertEquals(app.getString(StringIds.can_not_find_error_code), ShadowToast.getTextOfLatestToast());
    }
}
