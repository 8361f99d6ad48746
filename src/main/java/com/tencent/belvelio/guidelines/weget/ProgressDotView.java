/*
 * Shows three progress dots and marks the first N of them as selected, with N taken from a
 * styleable attribute or from selectDot. onInit inflates the layout and binds the three TextViews,
 * and selectDot dereferences them, so it relies on onInit having already run. Out-of-range indexes
 * are rejected without changing the current selection.
 */
package com.tencent.belvelio.guidelines.weget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.device.result.ResultPresenter;
import app.device.result.ResultView;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.LayoutIds;
import app.face.core.res.StyleIds;
import app.resources.drawable2.ViewIds;
import app.ui.base.BaseView;

public class ProgressDotView extends BaseView<ResultPresenter> implements ResultView {
    /**
     * Number of selected dots, from 0 to 3.
     */
    public int  selectIndex = 0;
    public TextView dotOne;
    public TextView dotTwo;
    public TextView dotThree;
    /**
     * This constructor does not read attributes, so selectIndex stays 0 and the dots are left
     * untouched.
     */
    public ProgressDotView(Context context) {
        super(context);
    }

    /**
     * Reads selectIndex from the ProgressDotView style, defaulting to 0, and applies it
     * immediately. The TypedArray is recycled in finally even if selectDot throws.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleIds.ProgressDotView, 0, 0);
        try {
            selectIndex = typedArray.getInteger(StyleIds.ProgressDotView_selectIndex,0);
            selectDot(selectIndex);
        } finally {
            typedArray.recycle();
        }
    }


    @Override
    public void onInit() {
        super.onInit();
        LayoutInflater.from(getContext()).inflate(LayoutIds.progress_dot_layout,this,true);
        dotOne = findViewById(ViewIds.tv_dot1);
        dotTwo = findViewById(ViewIds.tv_dot2);
        dotThree = findViewById(ViewIds.tv_dot3);
    }

    public ProgressDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public ProgressDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    /**
     * 选中进度点圆点
     * @param index 0-3，表示选中的圆点个数
     * @return 下标有效时返回 true
     */
    public boolean selectDot(int index){
        XlogHelper.logDebug("ProgressDotView","selectIndexDot:"+index);
        // An index outside 0..3 returns false and leaves selectIndex and the dots unchanged.
        if(index<0 || index>3){
            return false;
        }
        selectIndex=index;
        // Index n selects the first n dots in order; for example, 2 selects dots one and two and
        // clears dot three.
        switch (selectIndex){
            case 0:
                dotOne.setSelected(false);
                dotTwo.setSelected(false);
                dotThree.setSelected(false);
                break;
            case 1:
                dotOne.setSelected(true);
                dotTwo.setSelected(false);
                dotThree.setSelected(false);
                break;
            case 2:
                dotOne.setSelected(true);
                dotTwo.setSelected(true);
                dotThree.setSelected(false);
                break;
            case 3:
                dotOne.setSelected(true);
                dotTwo.setSelected(true);
                dotThree.setSelected(true);
                break;
        }
        return true;
    }
}
