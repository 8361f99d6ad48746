/*
 * Builds the bottom strip of a tips dialog from a layout holding a center button and a two-button
 * area with left and right buttons. It switches between showing the center button alone or the
 * pair. The constructor inflates the layout into the panel itself and looks up the buttons, which
 * callers fetch through the getters. addTo then places the panel in a vertical layout at full
 * width and the wx120dp height.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class BottomPanel extends LinearLayout {
    public Button centerBtn, leftBtn, rightBtn;
    public View twoBtnArea;
    public View rootView;
    public Context context;

    public BottomPanel(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The two show methods exclude each other: each hides the other area. The null checks cover a
     * panel whose initView returned early on a null context.
     */
    public void showCenterButton() {
        if (centerBtn != null) {
            centerBtn.setVisibility(View.VISIBLE);
        }
        if (twoBtnArea != null) {
            twoBtnArea.setVisibility(View.GONE);
        }
    }

    public void showTwoButtonArea() {
        if (centerBtn != null) {
            centerBtn.setVisibility(View.GONE);
        }
        if (twoBtnArea != null) {
            twoBtnArea.setVisibility(View.VISIBLE);
        }
    }

    public Button getCenterBtn() {
        return centerBtn;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public final void initView(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // Passing this as the root attaches the inflated layout to the panel, so rootView is the
        // panel itself.
        rootView = LayoutInflater.from(this.context).inflate(LayoutRes.dialog_bottom_panel, this);
        centerBtn = rootView.findViewById(ResourceIds.dialog_bottom_pannel_center_btn);
        leftBtn = rootView.findViewById(ResourceIds.dialog_bottom_pannel_left_btn);
        rightBtn = rootView.findViewById(ResourceIds.dialog_bottom_pannel_right_btn);
        twoBtnArea = rootView.findViewById(ResourceIds.dialog_bottom_pannel_two_btn_area);
    }

    public void addTo(LinearLayout layout) {
        if (layout == null) {
            return;
        }

        layout.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenRes.wx120dp)));
    }
}
