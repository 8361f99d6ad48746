/*
 * Linear layout that inflates an icon-plus-label layout and sets up both views from XML
 * attributes, with a resource default for each. The only constructor takes an attribute set. The
 * checked state is stored as the image's selected state, so a state-aware drawable can show
 * checked and unchecked icons.
 */
package com.tencent.belvelio.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.drawable2.DimenIds;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.core.common.widgets.StyleableIds;
import app.resources.drawable2.ViewIds;

public class IconTextView extends LinearLayout {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The finally block recycles this array even if inflation or a cast below throws.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.IconTextView, 0, 0);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutIds.layout_icon_textview, this);

            Resources resources = this.getResources();

            TextView textView = (TextView) findViewById(ViewIds.textview);
            textView.setText(array.getText(StyleableIds.IconTextView_iconText));
            // Defaults to opaque black when no text colour is given.
            textView.setTextColor(array.getColor(StyleableIds.IconTextView_iconTextColor, 0xFF000000));
            // getDimensionPixelSize returns pixels, hence the PX unit.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(StyleableIds.IconTextView_iconTextSize, resources.getDimensionPixelSize(DimenIds.wx28dp)));

            ImageView imageView = (ImageView) findViewById(ViewIds.imageview);
            // This cast holds only if the image view's parent in the inflated layout is a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = array.getDimensionPixelSize(StyleableIds.IconTextView_iconWidth, resources.getDimensionPixelSize(DimenIds.wx36dp));
            layoutParams.height = array.getDimensionPixelSize(StyleableIds.IconTextView_iconHeight, resources.getDimensionPixelSize(DimenIds.wx26dp));
            // The gap between icon and label is the icon's end margin, which defaults to the 9dp
            // dimension.
            layoutParams.setMarginEnd(array.getDimensionPixelSize(StyleableIds.IconTextView_iconPadding, resources.getDimensionPixelSize(DimenIds.wx9dp)));

            imageView.setImageResource(array.getResourceId(StyleableIds.IconTextView_iconSrc, DrawableIds.tick_green));
            imageView.setSelected(array.getBoolean(StyleableIds.IconTextView_iconChecked, false));

            // Setting the edited params again makes the view lay out with the new size and margin.
            imageView.setLayoutParams(layoutParams);
        } finally {
            array.recycle();
        }
    }

    /**
     * Changes only the selected state; the drawable decides how checked looks.
     */
    public void setChecked(boolean checked) {
        findViewById(ViewIds.imageview).setSelected(checked);
    }

}
