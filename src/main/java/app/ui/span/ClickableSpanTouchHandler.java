/*
 * Handles touches on a TextView by mapping each DOWN or UP position to a character offset. A down
 * press at that offset goes to the span's onPressDown, and a release goes to its onClick.
 */
package app.ui.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 对ClickableSpan 处理
 */
public class ClickableSpanTouchHandler implements View.OnTouchListener {

    public ClickableSpanTouchHandler() {
    }

    public static ClickableSpanTouchHandler getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        // The widget must be a TextView, because the cast fails on any other view.
        TextView textView = (TextView) widget;
        CharSequence text = textView.getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a touch at x=50 with 10 px of left padding and no scroll maps
            // to layout x=40.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only the first span at the offset is used, and it must be a ProtocolClickableSpan,
            // because any other ClickableSpan makes the cast fail.
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                ProtocolClickableSpan mLink = (ProtocolClickableSpan) link[0];
                if (action == MotionEvent.ACTION_UP) {
                    mLink.onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLink.onPressDown(textView);
                }
                // Consuming both DOWN and UP on a span keeps the press and the click paired; MOVE,
                // CANCEL and touches outside spans return false.
                return true;
            }
        }
        return false;
    }

    public static class SingletonHolder {

        public static ClickableSpanTouchHandler instance = new ClickableSpanTouchHandler();
    }
}
