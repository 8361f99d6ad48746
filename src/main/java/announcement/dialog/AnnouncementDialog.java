/*
 * Builds the centered style-12 announcement window on top of FloatingWindow. show() calls
 * createView() lazily on the main thread, which inflates the layout, fills in the announcement
 * text and wires the single button. The button appears only for closeable pages. Its clicks go to
 * whatever listener the controller set, and onDismissed() drops that listener again.
 */
package announcement.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.resources.StyleRes;

public class AnnouncementDialog extends BaseAnnouncementDialog {
    private View.OnClickListener clickListener;

    public AnnouncementDialog(Context context, Announcement announcement) {
        super(context, announcement);
    }

    @Override
    protected View createView() {
        // Returning null makes FloatingWindow.show() log and give up, so no window is added.
        if (announcement == null || context == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementWarningDialog", "announcement == null || context == null");
            return null;
        }
        View contentView = View.inflate(context, LayoutRes.announcement_dialog, null);
        TextView content = contentView.findViewById(ResourceIds.announcement_dialog_content);
        TextView button = contentView.findViewById(ResourceIds.announcement_dialog_button);
        // The listener field is read at click time rather than captured here, so a listener set
        // after the view is built still gets the click, and a cleared one turns clicks into
        // no-ops.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        button.setText(StringIds.announce_normal_dialog_btn_txt);
        View buttonLine = contentView.findViewById(ResourceIds.announcement_dialog_button_line);
        content.setText(announcement.getContent());
        AnnouncementPage pages = announcement.getPages();
        // A missing page counts as not closeable, which hides both the button and its divider
        // line.
        if (pages != null && pages.isCloseable()) {
            buttonLine.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        } else {
            buttonLine.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Releases the click listener, and with it the controller and announcement that listener
        // references, once the window has been removed.
        clickListener = null;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void scheduleShow() {
        //动画
        windowAnimations = StyleRes.DialogAnimation;
        // FloatingWindow.show() reads these fields, so they must be set before the show message is
        // queued.
        gravity = Gravity.CENTER;
        super.scheduleShow();
    }
}
