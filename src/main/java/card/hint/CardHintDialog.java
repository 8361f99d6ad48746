/*
 * Centred hint dialog with a success icon, an error icon and a text line; showErrorHint switches
 * it to the error state, and touches on it are consumed.
 */
package card.hint;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.session.WxBaseDialog;

public class CardHintDialog extends WxBaseDialog {

    public ImageView sucIcon;
    public ImageView errIcon;
    public TextView hintText;

    /**
     * The views are looked up right after setContentView, so the fields are non-null only if the
     * layout holds those ids; the window gravity is then set to centre.
     */
    public CardHintDialog(Context context) {
        super(context, StyleRes.hint);

        setContentView(LayoutRes.card_hint_dialog);

        sucIcon = (ImageView) findViewById(ResourceIds.suc_hint_icon);
        errIcon = (ImageView) findViewById(ResourceIds.err_hint_icon);
        hintText = (TextView) findViewById(ResourceIds.hint_txt);

        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        mWindow.setAttributes(params);


    }

    public void showErrorHint(String str) {
        sucIcon.setVisibility(View.GONE);
        errIcon.setVisibility(View.VISIBLE);
        hintText.setText(str);
    }

    /**
     * Returning true without calling super skips Dialog's default touch handling, which can cancel
     * the dialog on a touch outside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
