/*
 * A TextView whose scrollTo override does nothing, so scroll requests routed through scrollTo,
 * from the framework or from callers, leave the text where it is.
 */
package com.tencent.belvelio.widget.protocol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// 限制TextView不进行滚动（scrollTo）
public class ProtocolNoScrollTextView extends TextView {
    public ProtocolNoScrollTextView(Context context) {
        super(context);
    }

    public ProtocolNoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolNoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skipping the super call keeps the current scroll offset unchanged.
     */
    @Override
    public void scrollTo(int x, int y) {
    }
}
