/*
 * Draws small white dots over the image at face coordinates passed in as a flat array of x, y
 * pairs. setFaceData stores the array and calls postInvalidate, which can be called from any
 * thread. The next onDraw draws the image, then 90 dots from the first 180 floats, then drops the
 * array, so later redraws show only the image until new data is set.
 */
package com.tencent.belvelio.widget.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.mars.xlog.Log;

/**
 * 头像点阵
 */

public class AvatarDotContainer extends ImageView {

    public Paint paint;
    // 面部坐标数据
    public float[] mFaceData;

    public AvatarDotContainer(Context context) {
        super(context);
        initPaint();
    }

    public AvatarDotContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public AvatarDotContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        // Fill style makes each radius-1 circle a solid dot.
        paint.setStyle(Paint.Style.FILL);//实心
        paint.setAntiAlias(true);//抗锯齿
    }
    // 绘制圆点
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制，仅画一次
        if (mFaceData != null) {
            // The loop reads indices 0 to 179, so the array needs at least 180 floats; the last
            // pass, with i = 178, draws the point (mFaceData[178], mFaceData[179]).
            for (int i = 0; i < 180; i += 2) {
                canvas.drawCircle(mFaceData[i], mFaceData[i + 1], 1, paint);
            }
            // 清空坐标数据，防止重复画
            mFaceData = null;
        }
    }
    // 设置坐标数据
    public void setFaceData(float[] faceData) {
        // The log describes the array being replaced, not the new one.
        if (mFaceData != null) {
            Log.d("AvatarDotContainer", "mFaceData.length:" + mFaceData.length);
        } else {
            Log.d("AvatarDotContainer", "mFaceData is null");
        }

        mFaceData = faceData;
        postInvalidate();//配合onDraw方法去使用的，更新界面上的图
    }

}
