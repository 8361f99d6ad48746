/*
 * A clickable text span that shows a pressed background between a down press and a click, then
 * hands the click to the listener given at construction.
 */
package app.ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;
import android.view.View;

import d.d.v.log.XlogHelper;

/**
 * 点击执行事件
 */
public class ProtocolClickableSpan extends ClickableSpan implements UpdateAppearance {

    public final View.OnClickListener listener;
    /**
     * Set by onPressDown and cleared by onClick; updateDrawState reads it to choose the
     * background.
     */
    public boolean pressed = false;

    public ProtocolClickableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onPressDown(View view) {
        XlogHelper.logDebug("ProtocolSpan", "[onClickDown]");
        pressed = true;
        // Invalidating makes the view redraw so updateDrawState picks up the new pressed state.
        view.invalidate();
    }

    @Override
    public void onClick(View view) {
        XlogHelper.logDebug("ProtocolSpan", "[onClick]");
        pressed = false;
        listener.onClick(view);
        view.invalidate();
    }

    /**
     * 需要修改属性,重写此方法
     *
     * @param tp 文本画笔
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // While pressed the background is black at alpha 0x1A; otherwise bgColor 0 draws no
        // background.
        if (pressed) {
            tp.bgColor = Color.parseColor("#1A000000");
        } else {
            tp.bgColor = 0;
        }
        tp.setColor(Color.parseColor("#FF576B95"));
        tp.setUnderlineText(false);
    }

}
