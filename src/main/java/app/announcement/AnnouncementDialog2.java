/*
 * Builds a centered announcement dialog with a text body and one button whose divider line is
 * shown and hidden with it. The constructor inflates the layout, sizes the window and looks up the
 * three views that every setter dereferences, so the setters work only on a constructed instance.
 * The base-class watermark is switched off.
 */
package app.announcement;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.session.WxBaseDialog;

public class AnnouncementDialog2 extends WxBaseDialog {

    public String message;
    public TextView contentView3;
    public TextView buttonView;
    public View buttonLine;
    public View.OnClickListener clickListener;

    public AnnouncementDialog2(Context context) {
        super(context, StyleRes.RegisterDialog);
        setContentView(LayoutRes.announcement_normal_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width comes from the wx720dp dimension resource and the height wraps the content.
        // getWaterMarkSize reports the same pair.
        lp.width = getContext().getResources().getDimensionPixelOffset(DimenRes.wx720dp);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // These casts and lookups depend on announcement_normal_dialog containing these ids.
        // setMessage, setButtonText, setButtonClickListener and setButtonVisibility all use the
        // resulting fields without null checks.
        contentView3 = (TextView) findViewById(ResourceIds.announcement_dialog_content);
        buttonView = (TextView) findViewById(ResourceIds.announcement_dialog_button);
        buttonLine = findViewById(ResourceIds.announcement_dialog_button_line);
    }

    public void setButtonText(int textResId) {
        buttonView.setText(textResId);
    }

    @Override
    public Pair<Integer, Integer> getWaterMarkSize() {
        int width = getContext().getResources().getDimensionPixelOffset(DimenRes.wx720dp);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new Pair<>(width, height);
    }

    /**
     * The listener is kept in a field and set on the button view. A later call replaces both.
     */
    public void setButtonClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        buttonView.setOnClickListener(this.clickListener);
    }

    public void setMessage(String message) {
        this.message = message;
        // Config text can carry the two characters backslash and n. These are turned into real
        // line breaks, so "a\\nb" shows as two lines. A null message skips the replace and is
        // passed to setText as is.
        if (this.message != null) {
            this.message = this.message.replace("\\n", "\n");
        }
        contentView3.setText(this.message);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE. The divider line and the button always change
     * together, so hiding the button never leaves a stray line.
     */
    public void setButtonVisibility(int visibility) {
        buttonLine.setVisibility(visibility);
        buttonView.setVisibility(visibility);
    }

    @Override
    public boolean isWaterMarkEnabled() {
        return false;
    }
}
