/*
 * Builds a confirm button in code: a full-size background image at child index 0 and a single-line
 * title at index 1, anchored to the top. A style mode, green or white, selects the background
 * selector and the title colour. updateStyle applies the mode only while the button is visible, so
 * onVisibilityChanged reapplies it whenever visibility changes. onMeasure forces an exact height
 * and sets the title's top margin from that height.
 */
package com.tencent.belvelio.widget.face;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import d.d.v.log.XlogHelper;
import app.face.pipeline.ViewDimensions;
import app.resources.DrawableRes;

/**
 * 默认刷脸确认按钮
 */

public class FacePayMainGreenButton extends RelativeLayout {

    public ImageView backgroundImage;
    public TextView titleText;
    private static final int STYLE_GREEN = 0;       //绿色背景
    private static final int STYLE_WHITE = 1;       //白色背景
    /**
     * The field is public, so a direct write skips the check in setStyleMode and takes effect only
     * at the next updateStyle.
     */
    public int styleMode = STYLE_GREEN;          //按钮背景模式


    public FacePayMainGreenButton(Context context) {
        super(context);
        initViews();
    }

    public FacePayMainGreenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FacePayMainGreenButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {

        backgroundImage = new ImageView(this.getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams backgroundParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Adding the image at index 0 keeps it drawn beneath the title.
        this.addView(backgroundImage, 0, backgroundParams);

        titleText = new TextView(this.getContext());
        RelativeLayout.LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, ViewDimensions.getConfirmButtonTextSize(getContext())+ 20);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewDimensions.getConfirmButtonTextSize(getContext()));
        titleText.setText("\u5237\u8138\u652f\u4ed8");
        titleText.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setLineHeight exists only from API 28; the line height is set equal to the text size
            // so the text fits the fixed title height.
            titleText.setLineHeight(ViewDimensions.getConfirmButtonTextSize(getContext()));
        }
        this.addView(titleText, 1, titleParams);

        // 默认模式设置
        updateStyle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (backgroundImage != null) {
            // The enabled state is passed on so the state-list background drawable can change with
            // it.
            backgroundImage.setEnabled(enabled);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This callback also fires when an ancestor changes visibility, but updateStyle checks
        // only this view's own visibility.
        updateStyle();
    }

    /**
     * 设置按钮背景模式
     *
     * @param style 按钮背景模式
     */
    public void setStyleMode(int style) {
        // Unsupported values are logged and ignored, and the current style is kept.
        if (style == STYLE_GREEN || style == STYLE_WHITE) {
            this.styleMode = style;
            updateStyle();
        } else {
            XlogHelper.logErrorMessage("FacePayMainGreenButton", "setStyleMode style no support: " + style);
        }
    }

    /**
     * 更新确认按钮背景模式
     */
    public final void updateStyle() {
        // While the button is hidden nothing is applied; a mode set then shows up at the next
        // visibility change to VISIBLE.
        if (getVisibility() == View.VISIBLE) {
            if (styleMode == STYLE_GREEN) {
                if (null != backgroundImage) {
                    backgroundImage.setBackgroundResource(DrawableRes.lpos_face_pay_button_selector);
                }
                if (null != titleText) {
                    titleText.setTextColor(Color.WHITE);
                }
            } else {
                if (null != backgroundImage) {
                    backgroundImage.setBackgroundResource(DrawableRes.lpos_face_pay_white_button_selector);
                }
                if (null != titleText) {
                    titleText.setTextColor(Color.parseColor("#FF07C160"));
                }
            }
        }
    }

    /**
     * 设置按钮文字
     *
     * @param buttonText 按钮文字
     */
    public void setButtonText(String buttonText) {
        // titleText is created in every constructor before this can be called.
        titleText.setText(buttonText);
    }

    /**
     * 获取按钮文字
     *
     * @return 按钮文字
     */
    public String getButtonText() {
        // Returns an empty string rather than null when there is no title text.
        if (null == titleText || null == titleText.getText()) {
            return "";
        }
        return titleText.getText().toString();
    }


    /**
     * 设置按钮中文本的左间距
     *
     * @param leftMargin 左间距
     */
    public void setButtonTextMarginLeft(int leftMargin){
        if (null != titleText) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            // Also anchors the title to the parent's left edge, so the margin is measured from
            // that edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置按钮中文本的右间距
     *
     * @param rightMargin 右间距
     */
    public void setButtonTextMarginRight(int rightMargin){
        if (null != titleText) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
            // Only the margin changes here; no alignment rule is added.
            layoutParams.rightMargin = rightMargin;
            titleText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // With an AT_MOST or UNSPECIFIED height, the default button height is used instead and
        // treated as exact.
        if (mode != MeasureSpec.EXACTLY) {
            // 没有精确值时使用默认按钮高度
            height = ViewDimensions.getConfirmButtonHeight(getContext());
            mode = MeasureSpec.EXACTLY;
        }

        // 文字区域在按钮中的上边距比例
        float offsetTop = (0.5755396F - (float) (ViewDimensions.getConfirmButtonTextSize(getContext()) + 20)
                / height) / 2.0F + 0.1294964F;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int tempTopMargin = (int) (height * offsetTop);
        // Layout params are updated only when the margin changes, so measuring again with the same
        // height does not request yet another layout.
        if (topMargin != tempTopMargin) {
            layoutParams.topMargin = (int) (height * offsetTop);
            titleText.setLayoutParams(layoutParams);
            titleText.requestLayout();
            titleText.postInvalidate();
        }

        // 使用精确高度测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }
}
