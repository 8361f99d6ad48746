/*
 * Draws a full-view mask in maskColor with a round hole at (centerX, centerY) of the given radius,
 * and optionally a ring border just inside the hole's edge. onDraw paints the circle into an
 * offscreen layer, then covers the view with a rect through the xfermode, so that with SRC_OUT
 * only pixels outside the circle keep the mask color. It then draws the stroke and restores the
 * layer to composite the result. Callers set the centre and radius through the public fields. The
 * color and mode setters request a redraw.
 */
package com.tencent.belvelio.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import d.d.v.log.XlogHelper;

/**
 * 【视图】遮罩控件
 * 【功能】遮罩（正圆镂空，可带圆形边框）
 */
public class MaskPierceRBView extends View {
    // 屏幕宽度
    public int screenWidth;
    // 屏幕高度（含导航栏高度）
    public int screenHeight;
    // 遮罩颜色
    public int maskColor = Color.WHITE;
    // 遮罩画笔
    public Paint maskPaint;
    // 正圆中心X坐标
    public int centerX;
    // 正圆中心Y坐标
    public int centerY;
    // 正圆半径
    public int radius;
    // 图形混合模式
    public PorterDuffXfermode xferMode;
    //抗锯齿
    public PaintFlagsDrawFilter drawFilter;
    //边框
    public boolean strokeVisible = true;
    public Paint strokePaint;
    public int strokeColor = Color.parseColor("#FFFFFF");
    public int strokeWidth = 0;

    public MaskPierceRBView(Context context) {
        this(context, null);
    }

    public MaskPierceRBView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Adding the navigation bar height makes the saveLayer bounds in onDraw also cover the
        // area under the navigation bar.
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels + getNavigationBarHeight(ctx);
        this.maskPaint = new Paint();
        this.strokePaint = new Paint();
        // SRC_OUT keeps the source (the later rect) only where the destination (the circle) is
        // absent, which cuts the hole.
        this.xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw made on the
        // canvas.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 绘制（自定义View核心方法）
     *
     * @param canvas canvas画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 设置抗锯齿
        canvas.setDrawFilter(this.drawFilter);
        // 画布saveLayer
        canvas.saveLayer(0, 0, this.screenWidth, this.screenHeight, null, Canvas.ALL_SAVE_FLAG);

        // 1.画遮罩画笔<我画->目标图>
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setFilterBitmap(false);
        this.maskPaint.setColor(this.maskColor);
        // The hole is drawn one pixel smaller than radius, so a radius of 100 gives a hole of 99.
        canvas.drawCircle(this.centerX, this.centerY, this.radius - 1, this.maskPaint);
        // 2.改变画笔PorterDuff模式<镂空模式->混合模式>
        this.maskPaint.setXfermode(this.xferMode);
        // Setting alpha after setColor makes the covering rect fully opaque, even when maskColor
        // is translucent.
        this.maskPaint.setAlpha(255);
        // 3.再画一个遮罩整层<我画->源图>
        canvas.drawRect(0, 0, getWidth(), getHeight(), this.maskPaint);
        // 3.清除画笔<清除混合模式->结束>
        this.maskPaint.setXfermode(null);

        //绘制边框
        if (strokeVisible) {
            // Clearing any shader makes the ring use the plain strokeColor.
            this.strokePaint.setShader(null);
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE); //设置为描边模式
            this.strokePaint.setColor(this.strokeColor);
            // The stroke is centred on its path, so the next draw shrinks the radius by
            // (strokeWidth + 1) / 2 to keep it inside the hole. For example, radius 100 and width
            // 6 give a path radius of 97 (7 / 2 = 3), so the stroke spans 94 to 100.
            this.strokePaint.setStrokeWidth(strokeWidth); //设置圆形画笔的宽度
            //沿正圆内侧绘制宽为strokeWidth的边框
            canvas.drawCircle(this.centerX, this.centerY, this.radius - (strokeWidth + 1) / 2, this.strokePaint);
        }
        // 4.恢复画布
        canvas.restore();

    }

    /**
     * 设置遮罩颜色
     *
     * @param color 颜色（例：#FFFFFF）
     */
    public void setMaskColor(int color) {
        this.maskColor = color;
        // invalidate must be called on the UI thread.
        this.invalidate();
    }

    /**
     * 设置圆圈边框颜色
     *
     * @param color 颜色（例：#FFFFFF）
     */
    public void setStokeCircleColor(int color) {
        this.strokeColor = color;
        // postInvalidate may be called from any thread.
        this.postInvalidate();
    }

    /**
     * 设置正圆边框宽度
     *
     * @param width 宽度（px）
     */
    public void setStokeCircleWidth(int width) {
        // No redraw is requested here, so the new width appears at the next onDraw.
        this.strokeWidth = width;
    }

    /**
     * 设置混合模式
     *
     * @param mode 混合模式
     * @see PorterDuff.Mode
     */
    public void setXpMode(PorterDuff.Mode mode) {
        // This replaces the mode used in step 2 of onDraw, so any mode other than SRC_OUT changes
        // how the circle and the rect combine.
        this.xferMode = new PorterDuffXfermode(mode);
        this.invalidate();
    }

    /**
     * 获取屏幕下导航栏的高度
     *
     * @param context 安卓Context对象
     * @return int 高度（px）
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId;
            // A non-zero id only means the framework defines this bool resource; its value is not
            // read.
            boolean hasNavigationBar = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0;//判断是否存在导航栏
            if (hasNavigationBar) {//存在就获取导航栏的高度
                resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("MaskPierceView", "[getDaoHangHeight] exception:", e);
        }
        // On any exception the result stays 0, so screenHeight becomes the plain display height.
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("MaskPierceView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }
}
