/*
 * Frame layout that draws a circular hole over its children, with a stroked ring on the hole's
 * edge. The centre position, radius and border width come from styled attributes, with defaults
 * read from dimension resources.
 */
package com.tencent.belvelio.widget.maskimg;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.resources.DimenRes;
import app.resources.StyleableRes;

public class MaskLayout extends FrameLayout {

    /**
     * Hole centre as fractions of the view's width and height; the default 0.5 puts it in the
     * middle.
     */
    public final float holeCxScale;
    public final float holeCyScale;
    public final int holeRadius;
    public final Paint strokePaint = new Paint();
    public final Paint holePaint = new Paint();

    public MaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.MaskLayout, 0, 0);
        Resources resources = context.getResources();

        try {
            int strokeSize = a.getDimensionPixelSize(
                    StyleableRes.MaskLayout_hole_border_wdith,
                    resources.getDimensionPixelSize(DimenRes.wx10dp));

            holeCxScale = a.getFloat(StyleableRes.MaskLayout_hole_cx_scale, 0.5f);
            holeCyScale = a.getFloat(StyleableRes.MaskLayout_hole_cy_scale, 0.5f);

            // The border width is subtracted from the radius attribute, so for example a 300 px
            // radius with a 24 px border gives holeRadius 276.
            holeRadius = a.getDimensionPixelSize(
                    StyleableRes.MaskLayout_hole_radius,
                    resources.getDimensionPixelSize(DimenRes.wx250dp))
                    -
                    strokeSize;

            holePaint.setColor(0xffff0000);
            holePaint.setStyle(Paint.Style.FILL);
            holePaint.setAntiAlias(true);
            // SRC_OUT keeps the source only where the destination is transparent, so inside the
            // circle opaque child pixels are cleared and transparent ones take the fill colour.
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

            strokePaint.setColor(0xffffffff);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeSize);

            setWillNotDraw(false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the hole applies over them, and the ring is drawn last so the
        // hole paint does not clear it; the stroke is centred on holeRadius, extending half the
        // border width to each side.
        super.dispatchDraw(canvas);
        float cx = getWidth() * holeCxScale;
        float cy = getHeight() * holeCyScale;
        canvas.drawCircle(cx, cy, holeRadius, holePaint);
        canvas.drawCircle(cx, cy, holeRadius, strokePaint);
    }
}
