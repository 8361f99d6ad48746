/*
 * Wraps any content layout of a dialog between a HeadPanel and a BottomPanel. setContentView
 * inflates the given layout and passes it through buildLayout, which stacks head, content and
 * bottom in a transparent vertical layout. headPanel and bottomPanel are therefore set only after
 * a content layout has been set.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.resources.DimenRes;
import app.session.WxBaseDialog;

public class TipsDialog extends WxBaseDialog {

    public HeadPanel headPanel;
    public BottomPanel bottomPanel;

    public TipsDialog(Context context, int skinId) {
        super(context, skinId);
    }

    @Override
    public Pair<Integer, Integer> getWaterMarkSize() {
        Resources resources = getContext().getResources();
        return new Pair<>(Math.round(resources.getDimension(DimenRes.wx720dp)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout's own root params; buildLayout supplies
        // fixed ones instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        if (view == null) {
            super.setContentView(layoutResID);
            return;
        }
        super.setContentView(buildLayout(view));
    }

    public final LinearLayout buildLayout(View view) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#00ffffff"));
        headPanel = new HeadPanel(getContext());
        bottomPanel = new BottomPanel(getContext());
        headPanel.addTo(layout);
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(getContext().getResources().getDimension(DimenRes.wx300dp)));
        // The negative top margin pulls the content up by the wx3dp amount, so it overlaps the
        // bottom edge of the head panel.
        viewLp.topMargin = (Math.round(getContext().getResources().getDimension(DimenRes.wx3dp))) * (-1);
        layout.addView(view, viewLp);
        bottomPanel.addTo(layout);
        return layout;
    }

    @Override
    public boolean isWaterMarkEnabled() {
        return true;
    }

    public interface ClickListener {
        void onClick(View view);
    }
}
