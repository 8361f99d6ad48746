/*
 * Shows a centered dialog with the announcement's plain content. A single button and its divider
 * line appear only when the announcement's page is marked closeable. Button clicks go to a
 * listener supplied from outside, and onDismissed clears it.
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

public class AnnouncementNormalDialog extends BaseAnnouncementDialog {
    private View.OnClickListener clickListener;

    public AnnouncementNormalDialog(Context context, Announcement announcement) {
        super(context, announcement);
    }

    @Override
    public View createView() {

        // A missing announcement or context yields a null view, and nothing is inflated.
        if (announcement == null || context == null) {
            XlogHelper.logWarnMessage("Announcement-AnnouncementNormalDialog", "announcement == null || context == null");
            return null;
        }
        View view = View.inflate(context, LayoutRes.announcement_normal_dialog, null);
        TextView contentView = view.findViewById(ResourceIds.announcement_dialog_content);
        TextView button = view.findViewById(ResourceIds.announcement_dialog_button);
        // The button label comes from a string resource, not from the announcement.
        button.setText(StringIds.announce_normal_dialog_btn_txt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after createView
                // still applies. After dismissal the field is null and clicks do nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        View btnLine = view.findViewById(ResourceIds.announcement_dialog_button_line);

        contentView.setText(announcement.getContent());

        AnnouncementPage pages = announcement.getPages();
        // A null page counts as not closeable. For example, getPages() returning null hides both
        // the button and its line, and the dialog then offers no button at all.
        if (pages != null && pages.isCloseable()) {
            btnLine.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        } else {
            btnLine.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        clickListener = null;
    }

    @Override
    public void scheduleShow() {
        this.windowAnimations = StyleRes.DialogAnimation;
        this.gravity = Gravity.CENTER;
        super.scheduleShow();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
