/*
 * Routes announcements to one of three overlay windows by page style and handles what follows a
 * click. It keeps at most one live instance of each window kind, queuing dismissal of the old one
 * before creating its replacement. The same-package click listeners reach these fields and the
 * helper through the static accessors. A banner or dialog click ends the announcement:
 * AnnouncementManager dispatches the next one and the helper dismisses this one. A blur-popup
 * click goes through handleClick, which may end it, open a mini app or show a full-screen confirm
 * dialog with its own follow-up actions.
 */
package announcement.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.announcement.AnnouncementHandler;
import app.announcement.AnnouncementManager;
import app.announcement.listener.AnnouncementListener;
import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.announcement.model.AnnouncementPageAction;
import app.device2.DisplayUtils;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.proxy.MiniAppCallback;
import app.proxy.MiniAppModuleProxy;

public class AnnouncementUIController {
    private AnnouncementNotificationView blurPopup;
    private AnnouncementNormalDialog banner;
    private AnnouncementDialog dialog;
    private AnnouncementDetailDialog confirmDialog;

    private AnnouncementHandler helper;

    public AnnouncementUIController(AnnouncementHandler helper) {
        this.helper = helper;
    }

    /**
     * These accessors return the current field value, so a listener acting later sees whichever
     * window has replaced the one it was created for.
     */
    static AnnouncementNotificationView getBlurPopup(AnnouncementUIController controller) {
        return controller.blurPopup;
    }

    static AnnouncementDetailDialog getConfirmDialog(AnnouncementUIController controller) {
        return controller.confirmDialog;
    }

    static AnnouncementHandler getHelper(AnnouncementUIController controller) {
        return controller.helper;
    }

    static AnnouncementDialog getDialog(AnnouncementUIController controller) {
        return controller.dialog;
    }

    static AnnouncementNormalDialog getBanner(AnnouncementUIController controller) {
        return controller.banner;
    }

    /**
     * Lets PopupClickListener run the private click handling.
     */
    static void invokeHandleClick(AnnouncementUIController controller, Context context, Announcement announcement) {
        controller.handleClick(context, announcement);
    }

    /**
     * Announcements without a page are ignored, as are styles other than 12, 13 and 14.
     */
    public void showAnnouncement(final Context context, final Announcement announcement) {
        AnnouncementPage pages = announcement.getPages();
        if (pages == null) {
            return;
        }
        // styles: 14 = blur popup, 13 = banner, 12 = dialog
        int style = pages.getStyle();
        if(style == 14) {
            showBlurPopup(context, announcement);
        } else if(style == 13) {
            showBanner(context, announcement);
        } else if(style == 12) {
            showDialog(context, announcement);
        }
    }

    /**
     * 显示普通横幅
     */
    private void showBanner(final Context context, final Announcement announcement) {
        // Both the old banner's dismissal and the new banner's show go through main-looper
        // handlers, and the removal is queued first.
        if (banner != null) {
            banner.scheduleDismiss();
        }

        banner = new AnnouncementNormalDialog(context, announcement);
        banner.setClickListener(new BannerClickListener(this, announcement, context));

        banner.scheduleShow();
    }

    /**
     * 显示blur样式的弹框
     */
    private void showBlurPopup(final Context context, final Announcement announcement) {
        if (blurPopup != null) {
            blurPopup.scheduleDismiss();
        }

        blurPopup = new AnnouncementNotificationView(context, announcement);
        blurPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside the main process no vertical margin is set. In the main process, 25 is expressed
        // as a fraction of screen height, as WindowManager margins expect; for a height of 2000
        // the margin is 25 / 2000 = 0.0125.
        if (ProcessUtils3.isMainProcess(context)) {
            int screenHeight = DisplayUtils.getScreenHeight();
            blurPopup.setVerticalMargin(25.0F / screenHeight);
        }
        blurPopup.setClickListener(new PopupClickListener(this, announcement, context));
        blurPopup.scheduleShow();
    }

    /**
     * 显示对话框
     */
    private void showDialog(final Context context, final Announcement announcement) {
        if (dialog != null) {
            dialog.scheduleDismiss();
        }
        dialog = new AnnouncementDialog(context, announcement);
        dialog.setClickListener(new DialogButtonClickListener(this, announcement, context));
        dialog.scheduleShow();
    }

    /**
     * Uses the same style routing as showAnnouncement. Each helper acts only when the held window
     * is showing and belongs to this exact announcement instance (reference comparison), so
     * dismissing an older announcement leaves a newer one on screen.
     */
    public void dismiss(Context context, Announcement announcement) {
        AnnouncementPage pages = announcement.getPages();
        if (pages == null) {
            return;
        }
        int style = pages.getStyle();
        if(style == 14) {
            dismissPopups(context, announcement);
        } else if(style == 13) {
            dismissBanner(context, announcement);
        } else if(style == 12) {
            dismissDialog(context, announcement);
        }
    }

    private void dismissBanner(Context context, Announcement announcement) {
        if (banner != null && banner.isShowing() && banner.getAnnouncement() == announcement) {
            banner.scheduleDismiss();
        }
    }

    private void dismissDialog(Context context, Announcement announcement) {
        if (dialog != null && dialog.isShowing() && dialog.getAnnouncement() == announcement) {
            dialog.scheduleDismiss();
        }
    }

    /**
     * A style-14 announcement can also own the confirm dialog opened from its popup, so both
     * windows are checked.
     */
    private void dismissPopups(Context context, Announcement announcement) {
        if (blurPopup != null && blurPopup.isShowing() && blurPopup.getAnnouncement() == announcement) {
            blurPopup.scheduleDismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing() && confirmDialog.getAnnouncement() == announcement) {
            confirmDialog.scheduleDismiss();
        }
    }

    /**
     * Queues dismissal for every window created so far, whatever its announcement. For a window
     * already removed, FloatingWindow.dismiss() only logs a warning.
     */
    public void dismissAll() {
        if (blurPopup != null) {
            blurPopup.scheduleDismiss();
        }
        if (dialog != null) {
            dialog.scheduleDismiss();
        }
        if (banner != null) {
            banner.scheduleDismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.scheduleDismiss();
        }
    }

    /**
     * 点击按钮的时候，调用
     */
    private void handleClick(Context context, Announcement announcement) {
        AnnouncementPage pages = announcement.getPages();
        if (pages == null) {
            return;
        }
        boolean closeable = pages.isCloseable();
        // On a closeable page the click counts as closing: the next announcement is dispatched,
        // this one is dismissed, and no action runs.
        if (closeable) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementUIController", "tips is closeable, do not show dialog");
            //调度其他公告
            AnnouncementManager.getInstance().dispatchAnnouncement(context);
            helper.dismiss(context, announcement);
            return;
        }
        // On a non-closeable page, the first-level click type chooses between opening a mini app
        // and showing the confirm dialog. Any other value, including null, is only logged.
        AnnouncementPageAction action = pages.getAction();
        String clickActionType = action.getClickActionType();
        String dialogBtnClickActionType = action.getDialogBtnClickActionType();
        XlogHelper.logInfo("Announcement-AnnouncementUIController", "clickActionType:" + clickActionType);
        if (TextUtils.equals("jump_mini_app", clickActionType)) {
            //跳转小程序
            launchMiniApp(action);
        } else if (TextUtils.equals("show_dialog", clickActionType)) {
            //展示二级弹框
            showConfirmDialog(context, announcement, dialogBtnClickActionType);
        } else {
            XlogHelper.logWarnMessage("Announcement-AnnouncementUIController", "no handle,clickActionType:" + clickActionType);
        }
    }

    /**
     * 启动小程序
     */
    private void launchMiniApp(AnnouncementPageAction action) {
        // Both the first-level action and the confirm-dialog action read the dialog-button app id
        // and path. The callback is empty, so the outcome of opening is not observed here.
        String miniAppId = action.getDialogBtnMiniAppId();
        String miniAppPath = action.getDialogBtnMiniAppPath();
        XlogHelper.logInfo("Announcement-AnnouncementUIController", "launchMiniApp,miniAppId:" + miniAppId + ",path:" + miniAppPath);
        MiniAppModuleProxy.getInstance().openMiniApp(
                miniAppId,
                miniAppPath,
                new MiniAppCallback() {}
        );
    }


    /**
     * 显示确认框
     * @param dialogBtnClickActionType 确认框上按钮点击的事件类型
     */
    private void showConfirmDialog(Context context, Announcement announcement, String dialogBtnClickActionType) {
        // Only one confirm dialog is kept, and the previous one is queued for dismissal before the
        // full-screen replacement is built.
        if (confirmDialog != null) {
            confirmDialog.scheduleDismiss();
        }
        confirmDialog = new AnnouncementDetailDialog(context, announcement);
        confirmDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        confirmDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // When the dialog reports onShow, it is dismissed and the dialog-button action runs. Only
        // the "no_click" type also dispatches the next announcement and dismisses this one from
        // this callback.
        confirmDialog.setListener(new AnnouncementListener() {
            @Override
            public void onShow() {
                //不论有无点击事件，都先隐藏弹框
                getConfirmDialog(AnnouncementUIController.this).scheduleDismiss();
                handleDialogClick(context, announcement);
                //没有点击事件，则认为废弃 这条公告信息
                if (!TextUtils.isEmpty(dialogBtnClickActionType) && TextUtils.equals("no_click", dialogBtnClickActionType)) {
                    AnnouncementManager.getInstance().dispatchAnnouncement(context);
                    getHelper(AnnouncementUIController.this).dismiss(context, announcement);
                }
            }

            @Override
            public void onDismiss() {
                // onDismiss always ends the announcement: the next one is dispatched and the
                // helper dismisses this one.
                getConfirmDialog(AnnouncementUIController.this).scheduleDismiss();
                AnnouncementManager.getInstance().dispatchAnnouncement(context);
                getHelper(AnnouncementUIController.this).dismiss(context, announcement);
            }
        });
        confirmDialog.scheduleShow();
    }


    /**
     * Acts on the confirm dialog's button type: "jump_mini_app" opens the mini app, "jump_url"
     * does nothing in this class, and anything else, including null, is logged.
     */
    private void handleDialogClick(Context context, Announcement announcement) {
        AnnouncementPage pages = announcement.getPages();
        if (pages == null) {
            return;
        }
        AnnouncementPageAction action = pages.getAction();
        String dialogBtnClickActionType = action.getDialogBtnClickActionType();
        XlogHelper.logInfo("Announcement-AnnouncementUIController", "dialogBtnClickActionType:" + dialogBtnClickActionType);
        if (TextUtils.equals("jump_mini_app", dialogBtnClickActionType)) {
            launchMiniApp(action);
        } else if (TextUtils.equals("jump_url", dialogBtnClickActionType)) {
            // nothing to do for jump_url
        }else {
            XlogHelper.logWarnMessage("Announcement-AnnouncementUIController", "no handle,dialogBtnClickActionType:" + dialogBtnClickActionType);
        }
    }
}
