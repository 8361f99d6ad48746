/*
 * A confirmation panel that shows a phone number and offers two choices: pay, or change the
 * number. Either tap logs, sends a click report, and tells the optional KeyboardListener which
 * choice was made through a boolean. The layout file is picked once, at construction, by screen
 * orientation, and setMemPhone later writes the number into the tip text view.
 */
package com.tencent.belvelio.awesomesdk.fragment.phoneverify.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import app.face.auth.ui.MaskingInputFilter;
import face.keyboard.KeyboardListener;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;

public class MemPhoneConfirmTypeLayout extends LinearLayout {
    public static final String TAG = MemPhoneConfirmTypeLayout.class.getSimpleName();
    /**
     * May stay null, and each click handler checks it first, so taps before setMemConfirmListener
     * only log and report.
     */
    public KeyboardListener memConfirmListener;
    public View contentView;

    public MemPhoneConfirmTypeLayout(Context context) {
        super(context);
        initView();
    }

    public MemPhoneConfirmTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with attachToRoot false and then calls addView, so the chosen layout becomes a
     * direct child of this LinearLayout.
     */
    public final void initView() {
        if (isPortrait()) {
            contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.fragment_income_phone_number_vertical, this, false);
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.fragment_income_phone_number_horizontal, this, false);
        }
        addView(contentView);
        final TextView tvPayAllow = contentView.findViewById(ViewIds.tv_pay_allow);
        final TextView tvChangePhoneNumber = contentView.findViewById(ViewIds.tv_change_phone_number);
        //支付
        tvPayAllow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.logDebug(TAG, "OnRightBtnClickListener click");
                FunctionReport.getInstance().addClickData(1, "pay", "click_pay",
                        "", "", "", "");
                // The pay choice reports false to the listener.
                if (memConfirmListener != null) {
                    memConfirmListener.onClickableChanged(false);
                }
            }
        });

        tvChangePhoneNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.logDebug(TAG, "OnLeftBtnClickListener click");
                FunctionReport.getInstance().addClickData(1, "change_tel", "click",
                        "", "", "", "");
                // The change-number choice reports true to the listener.
                if (memConfirmListener != null) {
                    memConfirmListener.onClickableChanged(true);
                }
            }
        });

        TextView inputTipTV = contentView.findViewById(ViewIds.income_phone_number_first_tip);
        // TextView.setText runs these filters, so text from setMemPhone is first cut to 11
        // characters by LengthFilter and then passed through MaskingInputFilter(3, 7, "·").
        inputTipTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), new MaskingInputFilter(3, 7, "·")});
    }

    public final boolean isPortrait() {
        return SdkViewUtils.isPortrait(getContext());
    }

    public static String getLogTag() {
        return TAG;
    }

    public void setMemConfirmListener(KeyboardListener listener) {
        this.memConfirmListener = listener;
    }

    /**
     * 设置手机号码
     *
     * @param memPhone 手机号码
     */
    public void setMemPhone(String memPhone) {
        ((TextView) contentView.findViewById(ViewIds.income_phone_number_first_tip)).setText(memPhone);
    }
}
