package com.tencent.wxpayface.support.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The settings screen's tab strip: one tab a menu group, scrolled sideways when they don't fit,
 * the selected one marked by an indicator bar under it. Selecting a tab (by touch or
 * setCurrentSelectedIndex) tells the listener its position.
 */
public class HorizonScrollableNavigator extends HorizontalScrollView {

    public interface OnTabItemSelectListener {
        void onTabItemSelected(int tabIndex);
    }

    public final LinearLayout tabContainer;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTabItemSelectListener listener;
    public int navMode;
    /** 1: the tabs share the strip's width equally; otherwise each is as wide as its text. */
    public int spaceMode;
    public int indicatorRadius;
    public int indicatorHeight;
    public int selectedIndex = -1;

    public HorizonScrollableNavigator(Context context) {
        this(context, null);
    }

    public HorizonScrollableNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setNavMode(int mode) {
        this.navMode = mode;
    }

    public void setSpaceMode(int mode) {
        this.spaceMode = mode;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorRoundRadius(int radius) {
        this.indicatorRadius = radius;
        invalidate();
    }

    public void setTabItemSelectListener(OnTabItemSelectListener listener) {
        this.listener = listener;
    }

    public void setTabDatas(List<String> tabs) {
        tabContainer.removeAllViews();
        selectedIndex = -1;
        if (tabs == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentSelectedIndex(index);
                }
            });
            LinearLayout.LayoutParams lp = spaceMode == 1
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabContainer.addView(tab, lp);
        }
    }

    /** An index outside the tabs is ignored. */
    public void setCurrentSelectedIndex(int index) {
        if (index < 0 || index >= tabContainer.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
        selectedIndex = index;
        final View tab = tabContainer.getChildAt(index);
        // The listener hears of the selection from the message queue, as the settings screen
        // selects its first tab before it has made the list that the listener fills.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                if (listener != null) {
                    listener.onTabItemSelected(index);
                }
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedIndex < 0 || selectedIndex >= tabContainer.getChildCount()) {
            return;
        }
        View tab = tabContainer.getChildAt(selectedIndex);
        RectF bar = new RectF(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight());
        canvas.drawRoundRect(bar, indicatorRadius, indicatorRadius, indicatorPaint);
    }
}
