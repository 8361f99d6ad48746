package com.tencent.wxpayface.widget.circleimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView shown as a circle, with an optional ring around it. With border overlay the ring
 * is drawn over the edge of the image; without it the image is shrunk to sit inside the ring.
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private boolean borderOverlay = false;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int color) {
        if (color == borderColor) {
            return;
        }
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }
        borderWidth = Math.max(0, width);
        invalidate();
    }

    public void setBorderOverlay(boolean overlay) {
        if (overlay == borderOverlay) {
            return;
        }
        borderOverlay = overlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outer = Math.min(width, height) / 2f;
        if (outer <= 0) {
            return;
        }
        float imageRadius = (borderOverlay || borderWidth == 0) ? outer : Math.max(0, outer - borderWidth);

        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }
}
