/*
 * A text view that scrolls its text as a marquee on demand, without taking real input focus.
 * TextView runs a MARQUEE ellipsis only while the view reports focus, so the focus hooks below all
 * answer with the marqueeEnabled flag instead of the real focus state. setMarqueeEnable flips that
 * flag, picks the matching ellipsize mode and replays a window-focus change so the new state takes
 * effect at once.
 */
package com.tencent.belvelio.business.announcement.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoMarqueeTextView extends AppCompatTextView {
    public boolean marqueeEnabled = false;

    public AutoMarqueeTextView(Context context) {
        super(context);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports focus from the flag, so the marquee keeps running even when another view holds
     * focus.
     */
    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(marqueeEnabled);
    }

    /**
     * Does nothing when the state is unchanged; otherwise it switches between MARQUEE and END
     * ellipsis and calls onWindowFocusChanged so the marquee starts or stops immediately.
     */
    public void setMarqueeEnable(boolean enable) {
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable;
            if (marqueeEnabled) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else
                setEllipsize(TextUtils.TruncateAt.END);
            onWindowFocusChanged(marqueeEnabled);
        }
    }

}
