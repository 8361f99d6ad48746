/*
 * Inflates the bottom layer of the face page and lets callers switch the curve view's background
 * between the curve drawable and plain white.
 */
package com.tencent.belvelio.widget.face;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import d.d.v.log.XlogHelper;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * 刷脸页面底层View
 */

public class FaceCurveBottomLayout extends RelativeLayout {

    private static final String TAG = "FaceCurveBottomLayout";

    public FaceCurveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FaceCurveBottomLayout(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * 初始化View
     *
     * @param context 上下文
     * @param attrs   配置属性
     */
    public final void initView(Context context, AttributeSet attrs) {
        // inflate layout
        LayoutInflater.from(context).inflate(LayoutRes.layout_face_curve_bottom, this);
    }

    /**
     * 设置底部是否需要贝塞尔曲线布局
     *
     * @param needCurve 是否需要曲线
     */

    public void setNeedCurve(boolean needCurve) {
        XlogHelper.logInfo(TAG, "setNeedCurve: " + needCurve);
        // The view is looked up on each call, so the inflated layout must contain view_curve. The
        // background is replaced outright in both branches, so calls can switch back and forth in
        // any order.
        View view = findViewById(ResourceIds.view_curve);

        if (needCurve) {
            view.setBackgroundResource(DrawableRes.curve);
        } else{
            view.setBackgroundColor(Color.WHITE);
        }
    }
}
