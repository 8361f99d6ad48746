/*
 * Full-screen dimming view that paints a translucent mask with a transparent circular cut-out,
 * optionally adding an edge stroke and an outer ring. onDraw builds two cached bitmaps, a filled
 * circle and a filled rectangle, and composites them with SRC_OUT inside a saved layer, so only
 * the area outside the circle keeps the mask colour. The circle geometry comes from the public
 * radius, centerX, centerY and outerRadius fields, which callers set before the first draw.
 * recycleBitmaps, which also runs on detach, discards the cache.
 */
package com.tencent.belvelio.widget.maskimg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mars.xlog.Log;

import app.resources.ColorRes;

/**
 * 遮罩层,用于蒙版效果
 */
public class MaskPierceView extends View {
    public boolean drawOuterRing = false;//是否在圈外画一个环
    public int maskColor;//蒙版颜色
    public int strokeColor;//镂空区域边的颜色
    /**
     * Shared by all instances; the edge is drawn inset by half this width so that its outer edge
     * lies on radius.
     */
    public static int STROKE_WIDTH = 8;
    public int radius, centerX, centerY, outerRadius;//镂空区域的半径和圆心,镂空区域外一个环半径
    public boolean drawStroke = true;//是否描边
    /**
     * Size of both cached bitmaps, taken from the display metrics rather than from the measured
     * size.
     */
    public int viewWidth, viewHeight;

    /**
     * Built lazily on the first draw and then reused, so later changes to maskColor, radius or the
     * centre appear only after recycleBitmaps.
     */
    public Bitmap circleBitmap, rectBitmap;


    /**
     * 构造函数1
     *
     * @param context 上下文
     * @param attrs   构造属性
     */
    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//表示对父亲的依赖
        // viewWidth is still 0 on a new instance, so the screen size is always used here; the
        // navigation bar height is added so the mask also covers that strip.
        if (viewWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            viewWidth = dm.widthPixels;
            viewHeight = dm.heightPixels;
            viewHeight += (MaskPierceView.getNavigationBarHeight(context));
        }
        this.maskColor = context.getResources().getColor(ColorRes.sixty_percent_grey);
        this.strokeColor = context.getResources().getColor(ColorRes.mask_pierce_white_stroke);
    }

    /**
     * 构造函数2
     *
     * @param context 上下文
     */
    public MaskPierceView(Context context) {
        this(context, null);
        this.maskColor = context.getResources().getColor(ColorRes.sixty_percent_grey);
        this.strokeColor = context.getResources().getColor(ColorRes.mask_pierce_white_stroke);
    }

    /**
     * 设置半透明遮罩层外框颜色
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setStokeCircleColor(int color) {
        this.strokeColor = color;
        postInvalidate();
    }

    public void recycleBitmaps() {
        if (circleBitmap != null) {
            circleBitmap.recycle();
            circleBitmap = null;
        }

        if (rectBitmap != null) {
            rectBitmap.recycle();
            rectBitmap = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("MaskPierceView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    public final Bitmap makeDstBitmap() {
        // Only this circle's alpha matters for the SRC_OUT compositing, so its colour never shows.
        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(maskColor);
        canvas.drawCircle(centerX, centerY, radius, p);
        return bm;
    }


    public final Bitmap makeSrcRect() {

        Log.d("MaskPierceView", "makeSrcRect w:" + viewWidth + " h:" + viewHeight);

        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(maskColor);
        canvas.drawRect(new Rect(0, 0, viewWidth, viewHeight), p);

        Log.d("MaskPierceView", "canvcs w:" + canvas.getWidth() + " h:" + canvas.getHeight());
        return bm;

    }


    /**
     * 画背景的半透明图和描边,背景的镂空由xfermode处理
     */
    @Override
    public void onDraw(Canvas canvas) {
        Log.d("MaskPierceView", "onDraw");
        if (rectBitmap == null) {
            rectBitmap = makeSrcRect();
        }
        if (circleBitmap == null) {
            circleBitmap = makeDstBitmap();
        }

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The saved layer isolates compositing so SRC_OUT works against the circle bitmap alone
        // rather than against content already on the canvas; restore then blends the result back.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
        // SRC_OUT keeps the rectangle only where the circle bitmap is transparent, leaving the
        // mask with a hole of the given radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(rectBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restore();
        if (!drawStroke) return;
        paint = new Paint();
        paint.setColor(strokeColor);
        //描外白边
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // For example radius 100 and width 8 centre the stroke at 96, so it spans 92 to 100, just
        // inside the hole.
        canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH / 2, paint);
        //在镂空区域边上画环
        if (drawOuterRing) {
            paint.setColor(maskColor);
            // For example radius 100 and outerRadius 120 give a width of 24 centred at 112,
            // painting 100 to 124 in the mask colour.
            int outerWidth = outerRadius - radius + STROKE_WIDTH / 2;
            paint.setStrokeWidth(outerWidth);
            canvas.drawCircle(centerX, centerY, radius + outerWidth / 2, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever the mode, so wrap_content still fills the size the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        try {
            // Only checks that the framework defines config_showNavigationBar, not its value; when
            // it is defined, the navigation bar dimension is read, and any failure leaves 0.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = rs.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }
}
