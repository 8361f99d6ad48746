/*
 * A row of four text cells that shows digits typed one at a time. index marks the last filled
 * cell, so setText fills the next cell and deleteLastText empties the current one. clear resets
 * every cell. The layout is chosen by screen orientation, and all cells use a monospaced font.
 */
package com.tencent.wxpayface.widget.module;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device2.FontManager;
import app.face.pipeline.ViewDimensions;
import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class PhoneInputFrameTextView extends RelativeLayout {

    /**
     * Ranges from -1 (nothing entered) to 3 (all four cells filled).
     */
    public int index = -1;
    public TextView[] digitViews;

    public PhoneInputFrameTextView(Context context) {
        super(context);
        init(context);
    }

    public PhoneInputFrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneInputFrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public final void init(Context context) {
        // Both layouts must define the four sub_phone_num ids, or the lookups below return null.
        if (ViewDimensions.isPortrait())
            View.inflate(context, LayoutRes.vs_phone_frame_text_small_size, this);
        else
            View.inflate(context, LayoutRes.vs_phone_frame_text_small_size_land, this);

        XlogHelper.logInfo( "PhoneInputFrameTextView", "布局参数：" + this.getResources().getConfiguration().orientation);
        index = -1;
        // 初始化字体显示数组
        digitViews = new TextView[4];
        digitViews[0] = findViewById(ResourceIds.sub_phone_num_1);
        digitViews[1] = findViewById(ResourceIds.sub_phone_num_2);
        digitViews[2] = findViewById(ResourceIds.sub_phone_num_3);
        digitViews[3] = findViewById(ResourceIds.sub_phone_num_4);

        // The font is loaded by file name and applied to all four cells.
        Typeface typeface = FontManager.getInstance().getFont("NotoMono-Regular.ttf");
        for (int i = 0; i < 4; i++) {
            digitViews[i].setTypeface(typeface);
        }
    }

    /**
     * 清空所有的文案显示
     */
    public void clear() {
        for (int i = 0; i < 4; i++) {
            digitViews[i].setText( "");
        }
        index = -1;
    }

    /**
     *    删除最后一个文案还原
     */
    public void deleteLastText() {
        XlogHelper.logDebug( "PhoneInputFrameTextView", "deleteText" );
        // Does nothing when empty. For example, at index 2 it clears cell 2 and leaves index at 1.
        if ( index >= 0) {
            digitViews[index--].setText("");
        }
    }

    /**
     *  从第一个到第四个填满
     */
    public void setText(String text) {
        // Pre-increments, so at index -1 the text goes into cell 0. Once index is 3, further calls
        // are ignored. The text is not limited to one character.
        if ( index >= -1 && index < 3) {
            digitViews[++index].setText(text);
        }
    }
}
