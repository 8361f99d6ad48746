/*
 * Base activity that other screens extend. It applies immersive mode and action bar styling,
 * requests permissions, wires the P2P handler, routes key events and sends page start, viewed and
 * end reports. Subclasses steer it by overriding the should* flags, getPageId, getPageType,
 * onP2PSetup, onPageActive and onPageInactive. The page-report calls share pageName:
 * reportPageStart in onStart sets it, and the viewed and end reports send nothing while it is
 * empty. onResume and onPause call onPageActive and onPageInactive, filtered through the optional
 * resume guard.
 */
package app.session;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.announcement.AnnouncementClient;
import app.channel.ChannelUtils;
import app.config.PosConfig;
import app.dialog.ConfirmDialog;
import app.device.FocusCorrector;
import app.device.control.PosMonitor;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device2.PermissionUtils;
import app.device2.StatusBarUtils;
import app.device2.SystemUiUtils;
import app.keyboard.KeyEventManager;
import app.lpos.keyboard.LposKeyboardTracker;
import app.network.p2p.P2PMessageProcess;
import app.page.PageManager;
import app.protocol.callback.ProtocolCallback;
import app.report.FunctionReport;
import app.report.ReportCallback;
import app.report3.ChainReporter;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.drawable2.AppStrings;
import app.ui.dialog.TipsDialog;
import app.ui.result.ActivityResultDispatcher;
import d.d.v.log.XlogHelper;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity implements LposKeyboardTracker.KeyboardTrackerEventCallback, PermissionUtils.PermissionCallback, ReportCallback {

    /**
     * Set by subclasses inside onP2PSetup; initP2PHandler reads it right after that call.
     */
    public ProtocolCallback p2pHandler;//p2p 中处理业务逻辑的handler

    /**
     * Created only in overseas mode; null otherwise, which makes dispatchKeyEvent skip it.
     */
    public LposKeyboardTracker keyboardTracker;
    /**
     * Taken from getPageId in reportPageStart; empty turns off all three page reports.
     */
    public String pageName;
    /**
     * Captured from PageManager in each onPause and sent by reportPageEnd in onStop, which always
     * runs after onPause.
     */
    public String pageKey;
    public FocusCorrector<BaseActivity> resumeGuard;

    /**
     * -1 means not yet generated; onStart replaces it once and the same id is reused on later
     * starts.
     */
    public int maskViewId = -1;
    /**
     * Built in onCreate when shouldShowMask is true, but only attached to the content view by
     * fadeOutMaskView.
     */
    public View maskView;
    /**
     * Pending removal of the mask, kept so a new fade can cancel the previous one.
     */
    public Runnable maskRemoveTask;

    public AnnouncementClient announcementClient;

    public ConfirmDialog permissionDialog;

    public ResultCallback callback;

    /**
     * On state 10001 it turns on POS mode, runs the result callback and then unregisters itself,
     * so later state changes no longer reach it.
     */
    public PosMonitor.PosStateListener statusCallback = new PosMonitor.PosStateListener() {
        @Override
        public void onPosStateChanged(int state) {
            if (state == 10001) {
                GlobalSettings.setPosMode(true);
                if (callback != null) {
                    callback.onResult();
                }
                //收到该状态后把status回调移除
                PosMonitor.getInstance().removePosStateListener(statusCallback);
            }
        }

        @Override
        public void onPosConfigChanged(PosConfig posConfig) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏 status bar, recent & home button
        if (shouldHideSystemUi()) {
            SystemUiUtils.setImmersiveMode(getWindow());
        }

        //设置actionbar的返回按钮
        if (shouldEnableHomeButton()) {
            enableHomeButton();
        }
        //设置actionbar主题色
        if (shouldApplyThemeBar()) {
            applyThemeBar();
        }
        super.onCreate(savedInstanceState);
        if (SdkFlavor.isOverseasMode()) {
            keyboardTracker = new LposKeyboardTracker(this);
        }
        PermissionUtils.requestPermissions(this, this);
        // The announcements of the home page of the screen this activity is on (1 front, 2 back).
        setAnnouncementClient(AnnouncementClient.builder().build(this, ActivityUtil.isOnFrontScreen(this) ? 1 : 2));

        if (shouldShowMask()) {
            addMaskView();
        }
        if (shouldInitResumeGuard()) {
            initResumeGuard();
        }
    }

    /**
     * Subclasses return true to get a FocusCorrector, which then filters onPageActive and
     * onPageInactive.
     */
    public boolean shouldInitResumeGuard() {
        return false;
    }

    /**
     * Creates the guard once; repeated calls keep the existing instance.
     */
    public final void initResumeGuard() {
        if (resumeGuard == null) {
            resumeGuard = new FocusCorrector<>(this);
        }
    }

    /**
     * Only creates a white view; nothing is attached here.
     */
    public final void addMaskView() {
        maskView = new View(this);
        maskView.setBackground(getResources().getDrawable(ColorRes.white));
    }

    public boolean shouldShowMask() {
        return true;
    }

    public boolean shouldHideSystemUi() {
        return true;
    }

    public void onPageInactive() {

    }

    public void onPageActive() {

    }

    public boolean shouldEnableHomeButton() {
        return false;
    }

    public boolean shouldApplyThemeBar() {
        return false;
    }

    public void onP2PSetup() {

    }

    public interface ResultCallback {
        void onResult();
    }

    @Override
    public void onDestroy() {
        // The permission dialog exists only after onDenied ran; it is dismissed here before the
        // activity goes away.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (maskViewId == -1) {
            maskViewId = View.generateViewId();
        }
        // The same generated id is passed on every start.
        ChannelUtils.addBetaTipsSafe(this, maskViewId);

        // The P2P handler is set before page reporting and before the announcement client starts.
        initP2PHandler();
        reportPageStart();
        startPageHelper();
    }

    @Override
    public void onStop() {
        super.onStop();
        reportPageEnd();

        stopPageHelper();
    }


    public void initP2PHandler() {
        try {
            // Because && binds tighter than ||, SDK id 2 always sets up P2P and SDK id 4 does so
            // only in duplex mode. Any exception, such as one from reading the config, is logged
            // and skips the setup.
            if (SdkFlavor.getSdkId() == 2 || (SdkFlavor.getSdkId() == 4) && PosMonitor.getInstance().getConfig().isDuplexMode()) {
                onP2PSetup();
                if (p2pHandler == null) {
                    // When onP2PSetup leaves p2pHandler null, nothing is registered with
                    // P2PMessageProcess.
                    XlogHelper.logErrorMessage("WxBaseActivity", "setP2PLogicHandler error, handler is null");
                    return;
                }
                P2PMessageProcess.getInstance().setHandler(p2pHandler);
            }
        } catch (Exception e) {
            XlogHelper.logError("WxBaseActivity", e);
        }
    }

    public final void startPageHelper() {
        if (announcementClient != null) {
            announcementClient.start();
        }
    }

    public void stopPageHelper() {
        if (announcementClient != null) {
            announcementClient.stop();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        XlogHelper.logInfo("WxBaseActivity", "dispatchKeyEvent: keycode:" + event.getKeyCode() + ", action:" + event.getAction());
        if (SdkFlavor.isOverseasMode()) {
            KeyEventManager.getInstance().onHidKbEvent(event);
        }

        if (SessionHolder.getInstance().getSession() != null) {
            if (SessionHolder.getInstance().getSession().dispatchKeyEvent(event)) {
                XlogHelper.logInfo("WxBaseActivity", "dispatchKeyEvent hid end: keycode" + event.getKeyCode() + ", action:" + event.getAction());
                return true;
            }
        }

        if (keyboardTracker != null && keyboardTracker.onKeyEvent(event)) {
            return true;
        }

        boolean value = super.dispatchKeyEvent(event);
        if (value) {
            XlogHelper.logInfo("WxBaseActivity", "dispatchKeyEvent super end: keycode" + event.getKeyCode() + ", action:" + event.getAction());
        }
        return value;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (resumeGuard != null && resumeGuard.canCorrect()) {
            resumeGuard.trackOnNewIntent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XlogHelper.logInfo("WxBaseActivity", "onKeyDown:" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        XlogHelper.logInfo("WxBaseActivity", "onKeyUp:" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 is forwarded to ActivityResultDispatcher.
        if (requestCode == 1111) {
            ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XlogHelper.logDebug("WxBaseActivity", "onConfigurationChanged: " + newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageViewed();
        if (resumeGuard != null && resumeGuard.canCorrect()) {
            if (resumeGuard.correctOnResume() == 0) {
                onPageActive();
            }
        } else {
            onPageActive();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is recorded before the inactive callback so reportPageEnd later reports
        // the page current at pause time.
        pageKey = PageManager.getInstance().getPageName(ActivityUtil.getActivityDisplayId(this));

        if (resumeGuard != null && resumeGuard.canCorrect()) {
            if (resumeGuard.correctOnPause() == 0) {
                onPageInactive();
            }
        } else {
            onPageInactive();
        }
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Base getPageId returns "", so a subclass that does not override it sends no page reports at
     * all.
     */
    public void reportPageStart() {
        pageName = getPageId();
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo("WxBaseActivity", getClass().getSimpleName() + " won't start a page for function report!");
            return;
        }
        FunctionReport.getInstance().reportPageStart(
                ActivityUtil.getActivityDisplayId(this),
                getPageId(),
                getPageType(),
                "");
    }

    public void reportPageViewed() {
        if (TextUtils.isEmpty(pageName)) {
            XlogHelper.logInfo("WxBaseActivity", getClass().getSimpleName() + " won't trigger page viewed for function report!");
            return;
        }
        FunctionReport.getInstance().reportPageViewed(
                ActivityUtil.getActivityDisplayId(this),
                getPageName(),
                "",
                "");
    }

    public void reportPageEnd() {
        if (TextUtils.isEmpty(this.pageName)) {
            XlogHelper.logInfo("WxBaseActivity", getClass().getSimpleName() + " won't trigger page end for function report!");
            return;
        }

        FunctionReport.getInstance().reportPageEnd(ActivityUtil.getActivityDisplayId(this), getPageKey(), "", "");
    }

    public String getPageId() {
        return "";
    }

    public String getPageType() {
        return "";
    }

    @Override
    public void onGranted() {
        Log.d("WxBaseActivity", "app permission granted");
    }

    /**
     * The dialog is built on the UI thread; the denied list is reported right away, without
     * waiting for the dialog.
     */
    @Override
    public void onDenied() {
        Log.d("WxBaseActivity", "Error: app permission denied!");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                permissionDialog = new ConfirmDialog(BaseActivity.this);
                permissionDialog.showDialog(
                        AppStrings.getString(StringIds.access_request),
                        getString(StringIds.dialog_confirm),
                        new TipsDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends the user to the app settings page and then closes the
                                // dialog.
                                PermissionUtils.openAppSettings(BaseActivity.this);
                                permissionDialog.dismiss();
                            }
                        });
            }
        });
        reportDeniedPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.handlePermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    /**
     * @see StatusBarUtils#setStatusBarColor(Activity, int)
     */
    public final void applyThemeBar() {
        // The starting colour is used only if getResources returns null; otherwise it is replaced
        // by the resource colour. On dual-display devices the pro background and colour override
        // both values.
        int barColor = DeviceManager.isDualDisplay() ? -7829368 : -16711936;
        Drawable bg = null;
        Resources resources = getResources();
        if (resources != null) {
            bg = resources.getDrawable(DrawableRes.toolbar_background);
            barColor = resources.getColor(ColorRes.lpos_setting_state_bar_color);
            if (DeviceManager.isDualDisplay()) {
                bg = resources.getDrawable(DrawableRes.pro_toolbar_background);
                barColor = resources.getColor(ColorRes.pro_lpos_setting_state_bar_color);
            }
        }
        ActionBar ab = getActionBar();

        // The action bar background is set only when both the bar and the drawable exist, but the
        // status bar colour is always applied.
        if (ab != null && bg != null) {
            ab.setBackgroundDrawable(bg);
        }
        StatusBarUtils.setStatusBarColor(this, barColor);
    }

    /**
     * 调用android原生的homebutton
     */
    public final void enableHomeButton() {
        // Does nothing when the activity has no action bar; the home tap is handled in
        // onOptionsItemSelected.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button closes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 窗口焦点变化时重新隐藏系统UI
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is reapplied on every focus change, whether gaining or losing focus.
        if (shouldHideSystemUi()) {
            SystemUiUtils.setImmersiveMode(getWindow());
        }
    }

    @Override
    public void onKeyboardTrackerEvent(int event) {
        // Tracker event 8 is handled as a back press; other events are ignored.
        if (event == 8) {
            onBackPressed();
        }
    }

    /**
     * 淡出并移除mask
     */
    public void fadeOutMaskView() {
        // Returns early when masks are off, which also avoids touching maskView, since addMaskView
        // never ran in that case.
        if (!shouldShowMask()) {
            return;
        }
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                // The mask is detached from any earlier parent first, because addView throws if
                // the view already has one.
                ViewGroup maskParent = (ViewGroup) maskView.getParent();
                if (maskParent != null) {
                    maskParent.removeView(maskView);
                }
                contentView.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

                // Fades from fully opaque to transparent over 200 ms, then removes the view after
                // the same delay.
                final int duration = 200;
                maskView.clearAnimation();
                maskView.setAlpha(1);
                maskView.setVisibility(View.VISIBLE);
                maskView.animate().alpha(0).setDuration(duration).start();

                // Cancels a removal left from an earlier fade, so it cannot take the mask off
                // during this new fade.
                if (maskRemoveTask != null) {
                    maskView.removeCallbacks(maskRemoveTask);
                }
                maskRemoveTask = new Runnable() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo("WxBaseActivity", "run: remove views mCodeScanMaskView");
                        maskView.clearAnimation();
                        maskView.setVisibility(View.INVISIBLE);
                        contentView.removeView(maskView);
                    }
                };
                maskView.postDelayed(maskRemoveTask, duration);
            }
        });
    }


    public final void reportDeniedPermissions() {
        try {

            ArrayList<String> deniedPermissionList = PermissionUtils.getDeniedPermissions();
            // A null list means nothing to report.
            if (deniedPermissionList == null) {
                return;
            }
            XlogHelper.logInfo("WxBaseActivity", "reportDenyPermission,deniedPermissionList = " + deniedPermissionList);
            ChainReporter chainReporter = ChainReporter.newInstance();
            // The denied permissions travel as the list's toString text under the
            // "face.app.permission.denied" key.
            chainReporter.setFullInfo("face.app.permission.denied",
                    "",
                    0,
                    2,
                    deniedPermissionList.toString(),
                    0L, "face_run");
            chainReporter.reportAsync();
        } catch (Exception e) {
            XlogHelper.logError("WxBaseActivity", e);
        }
    }

    public void setAnnouncementClient(AnnouncementClient client) {
        this.announcementClient = client;
    }
}
