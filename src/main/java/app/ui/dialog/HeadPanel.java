/*
 * Builds the head strip of a tips dialog, which shows either a plain tips area or an error tips
 * area holding an error-code text and a feedback text. The constructor inflates the layout into
 * the panel and looks up these views. showErrTips and showPureTips toggle between the two areas,
 * and addTo places the panel in a vertical layout at full width and the wx109dp height.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class HeadPanel extends RelativeLayout {
    public View pureTipsArea, errTipsArea;
    public TextView errCodeTv, feedBackTv;
    public View rootView;
    public Context context;

    public HeadPanel(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Each show method hides the other area, so these calls never leave both shown; the null
     * checks cover an early return from initView on a null context.
     */
    public void showErrTips() {
        if (pureTipsArea != null) {
            pureTipsArea.setVisibility(View.GONE);
        }

        if (errTipsArea != null) {
            errTipsArea.setVisibility(View.VISIBLE);
        }

    }

    public void showPureTips() {
        if (pureTipsArea != null) {
            pureTipsArea.setVisibility(View.VISIBLE);
        }

        if (errTipsArea != null) {
            errTipsArea.setVisibility(View.GONE);
        }
    }

    public TextView getErrCodeTv() {
        return errCodeTv;
    }

    public TextView getFeedBackTv() {
        return feedBackTv;
    }

    public final void initView(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // Inflating with this as root attaches the layout to the panel, so rootView is the panel.
        rootView = LayoutInflater.from(this.context).inflate(LayoutRes.dialog_tips_head_panel, this);

        pureTipsArea = rootView.findViewById(ResourceIds.dialog_tips_head_panel_pure_tips);
        errTipsArea = rootView.findViewById(ResourceIds.dialog_tips_head_panel_err_tips);
        errCodeTv = rootView.findViewById(ResourceIds.dialog_tips_head_panel_err_code);
        feedBackTv = rootView.findViewById(ResourceIds.dialog_tips_head_panel_feedback);
    }

    public void addTo(LinearLayout layout) {
        if (layout == null) {
            return;
        }

        layout.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(DimenRes.wx109dp)));
    }
}
