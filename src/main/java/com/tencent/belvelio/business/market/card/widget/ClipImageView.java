/*
 * An image view that clips its drawing to a rounded rectangle. The rectangle's corner radii come
 * from XML attributes, and its bounds from the view size. initAttributes fills radii from either
 * four per-corner values or one shared radius and creates the clip path. onSizeChanged stores the
 * view bounds in rect. onDraw rebuilds the path from rect and radii on every frame and clips the
 * ImageView's normal drawing to it. Views built with only a Context skip initAttributes, so
 * clipPath stays null and they draw without clipping.
 */
package com.tencent.belvelio.business.market.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import d.d.v.log.XlogHelper;
import app.resources.StyleableRes;

public class ClipImageView extends AppCompatImageView {

    /**
     * Eight values as Path.addRoundRect expects: an x/y radius pair for each corner in the order
     * top-left, top-right, bottom-right, bottom-left. All zeros gives square corners.
     */
    public float[] radii = new float[8];
    public Path clipPath;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Set only in onSizeChanged; onDraw runs inside a try block, so a draw before the first layout
     * is logged instead of crashing.
     */
    public RectF rect;

    public ClipImageView(Context context) {
        super(context);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Draws the current drawable into a new bitmap the size of the view. The scale is computed
     * with integer division, so a 300 px wide view with a 200 px drawable gives scale 1 and keeps
     * the drawable's height, while a 400 px view gives 2 and doubles it.
     */
    private Bitmap getBitmap() {
        Drawable mDrawable = getDrawable();
        Bitmap mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        int mWidth = mDrawable.getIntrinsicWidth();
        double scale = 1;
        if (mWidth != 0) {
            scale = getWidth() / mWidth;
        }
        mDrawable.setBounds(0, 0, this.getWidth(), (int) (scale * mDrawable.getIntrinsicHeight()));
        mDrawable.draw(mCanvas);
        return mBitmap;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ClipImageView);
        final float r = a.getDimension(StyleableRes.ClipImageView_radius, 0.0f);
        final float tlr = a.getDimension(StyleableRes.ClipImageView_topLeftRadius, 0.0f);
        final float trr = a.getDimension(StyleableRes.ClipImageView_topRightRadius, 0.0f);
        final float brr = a.getDimension(StyleableRes.ClipImageView_bottomRightRadius, 0.0f);
        final float blr = a.getDimension(StyleableRes.ClipImageView_bottomLeftRadius, 0.0f);
        // Per-corner radii take precedence: with topLeftRadius 8 and radius 4, only the top-left
        // corner is rounded, by 8, and the other three stay at 0. The shared radius applies only
        // when all four corner values are zero.
        if (tlr != 0 || trr != 0 || brr != 0 || blr != 0) {
            radii[0] = tlr;
            radii[1] = tlr;
            radii[2] = trr;
            radii[3] = trr;
            radii[4] = brr;
            radii[5] = brr;
            radii[6] = blr;
            radii[7] = blr;
        } else if (r != 0) {
            radii[0] = r;
            radii[1] = r;
            radii[2] = r;
            radii[3] = r;
            radii[4] = r;
            radii[5] = r;
            radii[6] = r;
            radii[7] = r;
        }
        a.getString(StyleableRes.ClipImageView_scaleType);
        // The TypedArray must be recycled after its last read; every value used later has already
        // been copied into locals or radii.
        a.recycle();
        clipPath = new Path();
        // The draw filter adds anti-aliasing and bitmap filtering while clipping, which softens
        // the jagged edges that clipPath alone leaves on curves.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (clipPath != null) {
                clipPath.reset();
                // The path is reset and rebuilt on each draw, so changes to rect or radii take
                // effect on the next frame; save and restore keep the clip from leaking into later
                // drawing on the same canvas.
                clipPath.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.setDrawFilter(drawFilter);
                canvas.save();
                canvas.clipPath(clipPath);
                super.onDraw(canvas);
                canvas.restore();
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception ce) {
            XlogHelper.logInfo("RoundImageView", ce.getMessage());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the whole view from 0,0 to w,h; for a 200 x 100 view the clip is a 200 x 100
        // rounded rectangle.
        rect = new RectF(0, 0, w, h);
    }
}
