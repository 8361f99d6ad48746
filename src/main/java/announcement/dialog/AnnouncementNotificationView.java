/*
 * Builds a top-centered announcement banner with an icon, marquee text, and one button that is a
 * close icon, a text button, or hidden. The button's appearance depends on whether the page is
 * closeable and on whether it has click text. createView also enlarges the button's touch area
 * through its parent. The button reports the click and then forwards it to an external listener.
 * Click and exposure reports pick their wording from the page state, and their reporting call from
 * whether the code runs in the back-screen process or the main process.
 */
package announcement.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.announcement.model.AnnouncementPageAction;
import app.card.json.ImageLoader;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import com.tencent.belvelio.business.announcement.ui.AutoMarqueeTextView;

public class AnnouncementNotificationView extends BaseAnnouncementDialog {

    /**
     * Supplied by the caller and read at click time. onDismissed sets it back to null.
     */
    private View.OnClickListener clickListener;

    public AnnouncementNotificationView(Context context, Announcement announcement) {
        super(context, announcement);

    }

    @Override
    public View createView() {
        // A null return means no view is built when the announcement or the context is missing.
        if (announcement == null || context == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementNotification", "announcement == null || context == null");
            return null;
        }
        View view = View.inflate(context, LayoutRes.announcement_notification, null);
        ImageView imageView = view.findViewById(ResourceIds.announcement_iv);

        // A type of 0 loads the icon from the announcement URL, with announcement_tips as the
        // fallback drawable. Any other type value is used directly as a drawable resource id.
        if (announcement.getType() == 0) {
            ImageLoader.loadImage(imageView, announcement.getUrl(), DrawableRes.announcement_tips);
        } else {
            imageView.setImageResource(announcement.getType());
        }

        AutoMarqueeTextView textView = view.findViewById(ResourceIds.announcement_tv);
        textView.setMarqueeEnable(true);
        textView.setText(announcement.getContent());
        // The text color is chosen by process. In any other process the text keeps the layout's
        // color.
        if (ProcessUtils3.isMainProcess(context)) {
            textView.setTextColor(context.getResources().getColor(ColorRes.face_pay_logo_green));
        } else if (ProcessUtils3.isBackScreenProcess(context)) {
            textView.setTextColor(context.getResources().getColor(ColorRes.card_member_right_tips_color));
        }
        final Button button = view.findViewById(ResourceIds.announcement_btn);
        AnnouncementPage announcementPage = announcement.getPages();
        // Without a page, null is returned even though the view was already inflated. No button
        // wiring or touch-delegate setup takes place.
        if (announcementPage == null) {
            return null;
        }
        final View parent = (View) button.getParent();  //button的父控件
        if (parent != null)
            parent.post(new Runnable() {
                // Posted to the parent so the button's hit rect is read after layout
                @Override
                public void run() {
                    // Grows the button's hit rectangle by 20 px on every side. A 30x30 px button
                    // thus becomes a 70x70 px touch target, which the parent forwards through the
                    // TouchDelegate.
                    Rect bounds = new Rect();
                    button.getHitRect(bounds);
                    bounds.top -= 20;  // increase top hit area  增加top值
                    bounds.bottom += 20;
                    bounds.left -= 20;
                    bounds.right += 20;
                    parent.setTouchDelegate(new TouchDelegate(bounds, button));
                }
            });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent before the listener runs, and it is sent even when no
                // listener is set.
                reportClick();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // The cast requires the button's layout params to be ConstraintLayout.LayoutParams. When
        // there are none, new wrap-content params are created.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
        if (marginLayoutParams == null) {
            marginLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A closeable page gets a 30x30 px close icon with 10 px padding and a 30 px end margin.
        // All values are raw pixels.
        if (announcementPage.isCloseable()) {
            button.setVisibility(View.VISIBLE);
            marginLayoutParams.setMarginEnd(30);
            marginLayoutParams.height = 30;
            marginLayoutParams.width = 30;
            button.setPadding(10, 10, 10, 10);
            button.setBackgroundResource(DrawableRes.ic_close);
            button.setLayoutParams(marginLayoutParams);
        } else {
            // A non-closeable page shows a text button only if its action has non-empty click
            // text. Otherwise the button is hidden.
            AnnouncementPageAction action = announcementPage.getAction();
            if (action != null && !TextUtils.isEmpty(action.getClickBtnText())) {
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(DrawableRes.announcement_tips_btn_bg);
                button.setText(action.getClickBtnText());
            } else {
                button.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void scheduleShow() {
        // Sets a toast-style animation and pins the window to the top center before delegating the
        // show.
        this.windowAnimations = StyleRes.PopupToastAnimation;
        this.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        super.scheduleShow();
    }

    /**
     * Null-safe check: a missing announcement or page counts as not closeable.
     */
    private boolean isClosable() {
        if (announcement != null && announcement.getPages() != null && announcement.getPages().isCloseable()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onShown() {
        reportExposure();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        clickListener = null;
    }

    private void reportClick() {
        // getPages() is not null-checked here. This method is reached only from the button
        // listener, which is attached only after a non-null page was confirmed.
        AnnouncementPageAction action = announcement.getPages().getAction();
        String clickActionType = action == null ? null : action.getClickActionType();
        String wording = null;
        // The wording is chosen in priority order. Closeable wins first, then the jump_mini_app
        // and show_dialog action types, and anything else gets an empty wording. For example, a
        // closeable page whose action type is show_dialog reports the closeable wording.
        if (isClosable()) {
            wording = "可关闭消息点击关闭";
        } else if (TextUtils.equals("jump_mini_app", clickActionType)) {
            wording = "小程序消息点击";
        } else if (TextUtils.equals("show_dialog", clickActionType)) {
            wording = "图文消息点击";
        } else {
            wording = "";
        }
        // The back-screen process reports through addClickDataDefault and the main process through
        // addClickDataAlt. Other processes send nothing.
        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementNotification", "back screen btn click report");
            FunctionReport.getInstance().addClickDataDefault("", "click", "wording", wording, "", "");
        } else if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementNotification", "front screen btn click report");
            FunctionReport.getInstance().addClickDataAlt("", "click", "wording", wording, "", "");
        }
    }

    private void reportExposure() {
        // Follows the same process split as the click report, with one fixed exposure wording.
        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementNotification", "back screen view exposure report");
            FunctionReport.getInstance().addExposureDataDefault("", "content_view", "wording", "顶部消息曝光", "", "");
        } else if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("Announcement-AnnouncementNotification", "front screen view exposure report");
            FunctionReport.getInstance().addExposureDataAlt("", "content_view", "wording", "顶部消息曝光", "", "");
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
