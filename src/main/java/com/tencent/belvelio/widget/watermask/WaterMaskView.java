/*
 * Frame layout that inflates a watermark layout and fills its text view with the app version name
 * and part of the session id. Each of the three constructors resolves textColor first, either from
 * the XML attribute or from the default colour. Only after that do they call setupView, which
 * reads textColor.
 */
package com.tencent.belvelio.widget.watermask;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.face.session.SessionManager;
import app.util.ApkUtils;
import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleableRes;
import d.d.v.log.XlogHelper;

public class WaterMaskView extends FrameLayout {

    public int textColor;
    public TextView infoText;

    public WaterMaskView(Context context) {
        // No attributes are read here, so textColor takes the default colour before setupView applies it.
        super(context);
        textColor = getResources().getColor(ColorRes.sdk_warter_mark_tips_color);
        setupView();
    }

    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.WaterMaskView);
        // getColor falls back to the default resource colour when the attribute is absent; the
        // TypedArray is recycled right after.
        textColor = a.getColor(StyleableRes.WaterMaskView_waterMaskTextColor, getResources().getColor(ColorRes.sdk_warter_mark_tips_color));
        a.recycle();
        setupView();
    }

    public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.WaterMaskView);
        textColor = a.getColor(StyleableRes.WaterMaskView_waterMaskTextColor, getResources().getColor(ColorRes.sdk_warter_mark_tips_color));
        a.recycle();
        setupView();
    }

    public final void setupView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutRes.layout_watermask_view, this);
        infoText = (TextView) view.findViewById(ResourceIds.question_location_text);
        String info;
        // In the layout editor preview, the version and session lookups are skipped and the text
        // is empty.
        if(isInEditMode()){
            info = "";
        }else {
            // substring(6) drops the first six characters of the session id. For example, version
            // "1.2.3" and id "abcdef123456" give "1.2.3-123456".
            info = ApkUtils.getCurrentVersionName() + "-" + SessionManager.getSessionId().substring(6);
        }

        infoText.setText(info);
        // getDimension already returns pixels, so the size is applied with the PX unit to avoid
        // scaling it twice.
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(DimenRes.wx32dp));
        infoText.setTextColor(textColor);

        if(!isInEditMode()){
            XlogHelper.logDebug("WaterMaskView","info:" + info);
        }
    }

}
