package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.belvelio.business.announcement.ui.WebviewActivity;
import com.tencent.belvelio.business.log.UploadLogActivity;
import com.tencent.belvelio.business.popwin.ui.PopWindowActivity;
import com.tencent.belvelio.deamon.WxHeartBeatService;
import com.tencent.belvelio.recovery.RebootActivity;
import com.tencent.belvelio.torrovex.TorroVexFrontActivity;
import com.tencent.belvelio.web.WebActivity;
import com.tencent.belvelio.widget.errorcode.ErrorCodeActivity;
import com.tencent.belvelio.widget.toast.PopupToast;
import com.tencent.wxpayface.deamon.BootReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.util.BelveLioConfig;
import app.device2.LogFileUtils;
import app.dialog.ConfirmDialog;
import app.fw.upgrade.core.ProcessEventListener.ProcessEvent;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.torrovex.TorroVexManager2;
import app.util.TestApps;

/**
 * Screens that report a state: the remote reboot, the firmware upgrade, the error-code list and
 * the log upload; and the boot receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusScreensTest {

    private Application app;

    @Before
    public void setUp() {
        BelveLioConfig.getInstance().release();
        app = TestApps.start();
    }

    /**
     * The reboot screen counts down from 10 on its action button; declining stops the countdown
     * and closes it; with no type, the end of the countdown only closes it.
     */
    @Test
    public void rebootScreenCountsDownAndCanBeDeclined() {
        Intent reboot = new Intent(app, RebootActivity.class).putExtra("types", 10001)
                .putExtra("tips", "管理员要求重启设备").putExtra("id", "cmd-1");
        RebootActivity activity = Robolectric.buildActivity(RebootActivity.class, reboot).setup().get();
        assertEquals("管理员要求重启设备", activity.tipsView.getText().toString());
        assertEquals("重启设备(10秒)", activity.rightView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重启设备(7秒)", activity.rightView.getText().toString());

        activity.leftView.performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重启设备(7秒)", activity.rightView.getText().toString());

        RebootActivity noType = Robolectric.buildActivity(RebootActivity.class,
                new Intent(app, RebootActivity.class)).setup().get();
        assertEquals("重启(10秒)", noType.rightView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(noType.isFinishing());
    }

    /** The firmware screen shows the manager's progress and closes on its start (type 4) event. */
    @Test
    public void firmwareScreenFollowsTheUpgradeEvents() {
        TorroVexFrontActivity.start(app, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TorroVexFrontActivity.class.getName(), started.getComponent().getClassName());
        TorroVexFrontActivity activity = Robolectric.buildActivity(TorroVexFrontActivity.class, started).setup().get();

        TorroVexManager2.getInstance().onProcessEvent(ProcessEvent.progress("camera", 40));
        shadowOf(Looper.getMainLooper()).idle();
        String progress = String.format(app.getString(StringIds.fw_upgrade_subtitle_upgrading_progress), 40);
        assertEquals(progress, activity.upgradeView.tipText.getText().toString());
        assertFalse(activity.isFinishing());

        TorroVexManager2.getInstance().onProcessEvent(ProcessEvent.start());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A code handed in opens the groups that list it; a search with a malformed code gets the
     * screen's own hint.
     */
    @Test
    public void errorCodeScreenOpensTheGroupOfTheGivenCode() {
        ErrorCodeActivity activity = Robolectric.buildActivity(ErrorCodeActivity.class,
                new Intent(app, ErrorCodeActivity.class).putExtra("error_code_key", "271378578")).setup().get();
        List<String> open = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
            if (activity.resultList.isGroupExpanded(i)) {
                open.add(activity.adapter.getGroupTitle(i));
            }
        }
        assertEquals("[FactoryAuthInfoManager, LposAuthInfoManager]", open.toString());

        activity.searchEdit.setText("12");
        activity.searchButton.performClick();
        assertEquals("可查询错误码长度为3~9", ShadowToast.getTextOfLatestToast());
        activity.searchEdit.setText("27137a");
        activity.searchButton.performClick();
        assertEquals(app.getString(StringIds.input_contains_non_number), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The log screen lists one row a day of the log folder's files and asks before uploading the
     * chosen day; an empty folder shows the empty tip.
     */
    @Test
    public void logUploadScreenListsTheDaysAndAsksBeforeUploading() throws Exception {
        File dir = new File(app.getFilesDir(), "xlog");
        LogFileUtils.logDir = dir.getAbsolutePath();
        assertTrue(dir.mkdirs());
        UploadLogActivity empty = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.emptyTip.getVisibility());
        assertEquals(View.GONE, empty.logList.getVisibility());

        String[] names = {"belvelio_20261215.xlog", "belvelio_20261216.xlog", "iot_20261216.xlog"};
        for (int i = 0; i < names.length; i++) {
            File log = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(log)) {
                out.write(new byte[100]);
            }
            log.setLastModified(1_000_000L * (i + 1));
        }
        UploadLogActivity activity = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
        ListView list = activity.logList;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("上传20261216日志",
                ((TextView) dialog.findViewById(ResourceIds.confirm_one_tips)).getText().toString());
    }

    /** Boot completed starts the heartbeat service; another action does nothing. */
    @Test
    public void bootReceiverStartsTheHeartbeatOnBootOnly() {
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).size());
        BootReceiver receiver = new BootReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(null, shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WxHeartBeatService.class.getName(), service.getComponent().getClassName());
    }

    /**
     * The web screens load the address they are given; the agreement page counts down its shown
     * seconds and closes at zero.
     */
    @Test
    public void webScreensLoadTheirAddressAndTheAgreementPageTimesOut() {
        WebviewActivity notice = Robolectric.buildActivity(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra("url_key", "https://notice.example/a")).setup().get();
        assertEquals("https://notice.example/a", shadowOf(notice.webView).getLastLoadedUrl());
        notice.backButton.performClick();
        assertTrue(notice.isFinishing());

        Intent agreement = new Intent(app, WebActivity.class).putExtra("web_activity_url", "https://agreement.example/p")
                .putExtra("count_down", 5).putExtra("show_count_down", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        assertEquals("https://agreement.example/p", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("5秒", activity.countDownText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3秒", activity.countDownText.getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    /** The popup toast screen shows its text in an overlay window for 1.8 s, then closes. */
    @Test
    public void popupToastShowsItsTextThenCloses() {
        PopupToast.startActivityWithText(app, "请稍候");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PopupToast.PopupToastActivity activity =
                Robolectric.buildActivity(PopupToast.PopupToastActivity.class, intent).setup().get();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManager wm = (android.view.WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        TextView shown = null;
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (view instanceof TextView && "请稍候".contentEquals(((TextView) view).getText())) {
                shown = (TextView) view;
            }
        }
        assertTrue("toast window not shown", shown != null && shown.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(shown.isAttachedToWindow());
        assertTrue(activity.isFinishing());
    }

    /**
     * The pop-window screen waits with a countdown (300 s when no window info was fetched) and its
     * close button ends it.
     */
    @Test
    public void popWindowScreenCountsDownAndCloses() {
        PopWindowActivity activity = Robolectric.buildActivity(PopWindowActivity.class).setup().get();
        assertEquals(1, activity.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String shown = activity.countdownText.getText().toString();
        String prefix = app.getString(StringIds.count_down_second, 0L);
        prefix = prefix.substring(0, prefix.length() - 1);
        assertTrue(shown, shown.startsWith(prefix));
        long seconds = Long.parseLong(shown.substring(prefix.length()));
        assertTrue(shown, seconds >= 297 && seconds < 300);
        activity.closeImage.performClick();
        assertEquals(3, activity.state);
        assertTrue(activity.isFinishing());
    }
}
