/*
 * Centered announcement dialog of fixed width with a message and one optional button, used by the
 * client for style 12 announcements. The constructor sizes the window and looks up the views once,
 * and the setters then only update those views.
 */
package app.announcement;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.session.WxBaseDialog;

public class AnnouncementDialog extends WxBaseDialog {

    private TextView contentView2, buttonView;

    private String message;

    private View buttonLine;

    private View.OnClickListener closeListener;

    public AnnouncementDialog(Context context) {
        super(context, StyleRes.RegisterDialog);
        setContentView(LayoutRes.announcement_dialog);
        Window window = getWindow();
        // The attributes are edited and written back with setAttributes so the window is centered,
        // wx720dp wide and as tall as its content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(DimenRes.wx720dp);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        contentView2 = (TextView) findViewById(ResourceIds.announcement_dialog_content);
        buttonView = (TextView) findViewById(ResourceIds.announcement_dialog_button);
        buttonLine = findViewById(ResourceIds.announcement_dialog_button_line);
    }

    public void setButtonVisibility(int visibility){
        // The divider line is toggled with the button, so hiding the button leaves no stray line.
        buttonLine.setVisibility(visibility);
        buttonView.setVisibility(visibility);
    }

    @Override
    public boolean isWaterMarkEnabled() {
        return false;
    }

    @Override
    public Pair<Integer, Integer> getWaterMarkSize() {
        // Matches the width and height given to the window in the constructor.
        return new Pair<>(getContext().getResources().getDimensionPixelOffset(DimenRes.wx720dp),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        this.message = message;
        // Turns each backslash followed by n into a real newline, so escaped text shows on
        // separate lines; null is passed through to setText.
        if (this.message != null) {
            this.message = this.message.replace("\\n", "\n");
        }
        contentView2.setText(this.message);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        closeListener = listener;
        buttonView.setOnClickListener(closeListener);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }
}
