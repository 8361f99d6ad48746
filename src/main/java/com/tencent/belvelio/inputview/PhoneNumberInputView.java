/*
 * A RelativeLayout that inflates a phone-number layout into itself and exposes setters for the
 * number's text, colour and typeface and for the erase icon's enabled state and visibility. Every
 * constructor calls initView, which stores the number TextView and the erase ImageView in public
 * fields and registers this view as the icon's click listener. Each setter does nothing while its
 * target field is null, and getPhoneText returns an empty string in that case.
 */
package com.tencent.belvelio.inputview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class PhoneNumberInputView extends RelativeLayout implements View.OnClickListener {
    public ImageView eraseIcon;
    public TextView phoneNumView;

    public PhoneNumberInputView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below only find anything after this call.
        LayoutInflater.from(context).inflate(LayoutRes.phone_number_input_view, this);
        RelativeLayout phoneNumContainer = (RelativeLayout) findViewById(ResourceIds.phone_num_container);
        this.phoneNumView = (TextView) findViewById(ResourceIds.phone_num);
        ImageView phoneCursor = (ImageView) findViewById(ResourceIds.phone_cursor);
        ImageView imageView = (ImageView) findViewById(ResourceIds.iv_sdk_phone_clear);
        this.eraseIcon = imageView;
        imageView.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    /**
     * Returns the shown text, or "" when the TextView is missing or holds no text, so callers
     * never receive null.
     */
    public String getPhoneText() {
        TextView textView = this.phoneNumView;
        if (textView != null && textView.getText() != null) {
            return this.phoneNumView.getText().toString();
        }
        return "";
    }

    public void setEraseEnabled(boolean enabled) {
        if (this.eraseIcon == null) {
            return;
        }
        this.eraseIcon.setEnabled(enabled);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setEraseVisibility(int visibility) {
        if (this.eraseIcon == null) {
            return;
        }
        this.eraseIcon.setVisibility(visibility);
    }

    public void setPhoneNumTypeface(Typeface typeface) {
        if (this.phoneNumView == null) {
            return;
        }
        this.phoneNumView.setTypeface(typeface);
    }

    public void setPhoneNumberColor(int color) {
        if (this.phoneNumView == null) {
            return;
        }
        this.phoneNumView.setTextColor(color);
    }

    public void setPhoneNumberText(String text) {
        if (this.phoneNumView == null) {
            return;
        }
        this.phoneNumView.setText(text);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
