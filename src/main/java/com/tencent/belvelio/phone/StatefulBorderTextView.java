/*
 * Text label whose border drawable and text color follow an integer state: 1 is green, 2 is red
 * and anything else is grey. The state is read from a styled attribute at inflation and can be
 * changed later with setState.
 */
package com.tencent.belvelio.phone;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.drawable2.DrawableIds;
import app.facepay.main.res.Styleables;

/**
 * <pre>
 *     desc   : 状态标签控件
 * </pre>
 */
public class StatefulBorderTextView extends AppCompatTextView {
    public final int greenColor = Color.parseColor("#07C160");
    public final int redColor = Color.parseColor("#FF5E5E");
    public final int greyColor = Color.parseColor("#222222");
    public int state = 0;

    public StatefulBorderTextView(Context context) {
        this(context, null);
    }

    public StatefulBorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without a state attribute the value defaults to 0, which falls into the grey default
        // branch.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StatefulBorderTextView, defStyleAttr, 0);
        try {
            state = a.getInt(Styleables.StatefulBorderTextView_state, 0);
            applyState(state);
        } finally {
            a.recycle();
        }
    }

    /**
     * Does not store the state, so calling it directly changes the look while the state field
     * keeps its old value.
     */
    public final void applyState(int state) {
        Resources res = getResources();

        switch (state) {
            default:
                setBackground(res.getDrawable(DrawableIds.border_grey_round_corner));
                setTextColor(greyColor);
                break;
            case 1:
                setBackground(res.getDrawable(DrawableIds.border_green_round_corner));
                setTextColor(greenColor);
                break;
            case 2:
                setBackground(res.getDrawable(DrawableIds.border_red_round_corner));
                setTextColor(redColor);
                break;
        }
    }

    public void setState(int s) {
        // Repaints only on a change: setState(2) from 0 shows the red border and color, and a
        // second setState(2) does nothing.
        if (state != s) {
            state = s;
            applyState(state);
        }
    }
}
