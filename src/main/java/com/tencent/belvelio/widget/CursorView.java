/*
 * Draws a blinking cursor: a view whose background is a drawable resource and whose alpha pulses
 * on a 700 ms cycle, fading in over 300 ms and out over 400 ms. Each onDraw sets the alpha from
 * the time since the first draw, then posts an invalidate 100 ms later on the main looper, so
 * drawing keeps rescheduling itself while the view is drawn.
 */
package com.tencent.belvelio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.resources.DrawableRes;

/**
 * 自定义光标
 */

public class CursorView extends View {
    public Handler handler = new Handler(Looper.getMainLooper());
    public long startTime = 0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long currentTimeMillis = 0;
        // The first draw only records the start time and leaves the elapsed phase at 0, so the
        // cycle begins fully transparent.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else {
            // The phase repeats every 700 ms; for example, 1850 ms after the first draw gives 1850
            // % 700 = 150, so the alpha is 150 / 300 = 0.5.
            currentTimeMillis = (System.currentTimeMillis() - startTime) % 700;
        }
        //由浅变深
        if (currentTimeMillis < 300) {
            setAlpha(currentTimeMillis / 300f);
        //由深变浅
        } else {
            // At phase 500 the alpha is (700 - 500) / 400 = 0.5, and it reaches 0 just as the
            // phase wraps back to 0.
            setAlpha((700 - currentTimeMillis) / 400f);
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 100);
        }
    }


    public CursorView(Context context) {
        super(context);
        initView();
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CursorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        setBackgroundResource(DrawableRes.cursor_color);
    }
}
