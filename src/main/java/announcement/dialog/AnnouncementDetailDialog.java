/*
 * Builds a centered modal announcement from the page action of an announcement, with a title,
 * scrollable content, an optional image or subtitle, and an optional action button. createView
 * inflates the layout, stores the child views in fields, wires the action and close buttons, and
 * then calls bindData, which reads those fields. Both buttons notify the optional listener and
 * send a click report. The report's wording depends on which button was pressed, and the reporting
 * call depends on the current process. onDismissed drops the listener reference.
 */
package announcement.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.common.Callback;

import app.announcement.listener.AnnouncementListener;
import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.announcement.model.AnnouncementPageAction;
import app.card.json.ImageLoader;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

public class AnnouncementDetailDialog extends BaseAnnouncementDialog {

    private AnnouncementListener listener;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView imageView;
    private ImageView noNetView;
    private TextView contentView;
    private Button actionButton;
    /**
     * Holds the same announcement that was passed to the superclass. createView and bindData read
     * only this field.
     */
    private Announcement detailAnnouncement;

    public AnnouncementDetailDialog(Context context, Announcement announcement) {
        super(context, announcement);
        detailAnnouncement = announcement;
    }


    @Override
    public View createView() {
        // A null return means no view is built. Nothing is inflated or wired when the announcement
        // or the context is missing.
        if (detailAnnouncement == null || context == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementDetailDialog", "announcement == null || context == null");
            return null;
        }
        View view = View.inflate(context, LayoutRes.announcement_detail_dialog, null);
        titleView = view.findViewById(ResourceIds.announcement_title_tv);
        subTitleView = view.findViewById(ResourceIds.announcement_sub_title_tv);
        imageView = view.findViewById(ResourceIds.announcement_img_iv);
        noNetView = view.findViewById(ResourceIds.announcement_no_net_iv);
        contentView = view.findViewById(ResourceIds.announcement_content_tv);
        // Lets content longer than the view's height scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        actionButton = view.findViewById(ResourceIds.announcement_dialog_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button notifies the listener through onShow and does not dismiss the
                // dialog. Only the close button schedules a dismissal.
                if (listener != null) {
                    listener.onShow();
                }
                reportWording(false);
            }
        });
        Button closeBtn = view.findViewById(ResourceIds.announcement_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal is scheduled before the listener runs and before the report is
                // sent.
                scheduleDismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
                reportWording(true);
            }
        });

        // Runs after every view field has been assigned, because bindData writes straight into
        // those fields.
        bindData();

        // Color.parseColor reads this as AARRGGBB: black with alpha 0xB3, which is 179 of 255, or
        // about 70% opacity.
        view.setBackgroundColor(Color.parseColor("#B3000000"));
        return view;
    }


    @Override
    public void onDismissed() {
        super.onDismissed();
        // After dismissal, button clicks still run but skip the listener, because this field is
        // checked at click time.
        listener = null;
    }

    @Override
    public void scheduleShow() {
        // These inherited fields are set before delegating, so the superclass show call sees a
        // centered window with the dialog animation.
        this.windowAnimations = StyleRes.DialogAnimation;
        this.gravity = Gravity.CENTER;
        super.scheduleShow();
    }

    private void bindData() {

        // If the page or its action is missing, the method returns early. The views then keep
        // whatever the layout gives them, and the button stays as inflated.
        AnnouncementPage announcementPage = detailAnnouncement.getPages();
        if (announcementPage == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementDetailDialog", "announcementPage == null");
            return;
        }
        AnnouncementPageAction action = announcementPage.getAction();
        if (action == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementDetailDialog", "announcementPageAction == null");
            return;
        }

        titleView.setText(action.getDialogTitle());
        contentView.setText(action.getDialogContent());

        // In image mode the subtitle is hidden and the no-network placeholder shows until the load
        // succeeds. An error or a cancellation leaves the placeholder visible, and onFinished does
        // nothing.
        if (action.isShowImg()) {
            subTitleView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCallback(imageView, action.getDialogImg(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    XlogHelper.logInfo("Announcement-AnnouncementDetailDialog", "load img successful");
                    noNetView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    XlogHelper.logWarnMessage("Announcement-AnnouncementDetailDialog", "load img error:" + ex);
                    noNetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    XlogHelper.logWarnMessage("Announcement-AnnouncementDetailDialog", "load img canceled:" + cex);
                    noNetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // The subtitle is set only when its text is non-empty. Otherwise its visibility is
            // left as the layout defines it.
            if (!TextUtils.isEmpty(action.getSubDialogTitle())) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(action.getSubDialogTitle());
            }
            noNetView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }

        String btnText = action.getDialogBtnText();
        // Null or empty button text hides the action button. Otherwise the text is applied and the
        // button is shown.
        if (TextUtils.isEmpty(btnText)) {
            actionButton.setVisibility(View.GONE);
        } else{
            actionButton.setText(btnText);
            actionButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The flag selects the close wording (true) or the click wording (false). The back-screen
     * process is checked first and reports through addClickDataDefault. The main process reports
     * through addClickDataAlt. Any other process sends no report.
     */
    private void reportWording(boolean isCloseWording) {
        String wording = null;
        if (isCloseWording) {
            wording = "图文消息弹窗关闭";
        } else {
            wording = "图文消息弹窗点击";
        }
        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementDetailDialog", "back screen btn click report");
            FunctionReport.getInstance().addClickDataDefault("", "click", "wording", wording, "", "");
        } else if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementDetailDialog", "front screen btn click report");
            FunctionReport.getInstance().addClickDataAlt("", "click", "wording", wording, "", "");
        }

    }

    /**
     * The listener is read at click time, so it may be set before or after createView. onDismissed
     * sets it back to null.
     */
    public void setListener(AnnouncementListener listener) {
        this.listener = listener;
    }
}
