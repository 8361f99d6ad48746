/*
 * Fills the register page content: it inflates the layout, caches the tips, nickname and protocol
 * text views, and sets them through null-checking setters. The protocol text becomes one clickable
 * span that forwards to the listener from setClickListener. The listener is read at click time, so
 * it can be set before or after the text.
 */
package com.tencent.belvelio.widget.face;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device2.NickNameUtils;
import d.d.v.log.XlogHelper;
import app.ui.span.ClickableSpanTouchHandler;
import app.ui.span.ProtocolClickableSpan;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import com.tencent.belvelio.widget.protocol.ProtocolNoScrollTextView;

/**
 * 注册页面内容View
 */

public class FaceRegisterView extends RelativeLayout {

    public View contentView;
    public TextView tipsView;
    public TextView nickNameView;

    public ProtocolNoScrollTextView protocolView;
    public View.OnClickListener clickListener;

    public FaceRegisterView(Context context) {
        super(context);
        initViews(context);
    }

    public FaceRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FaceRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FaceRegisterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        if (context == null) {
            return;
        }
        // With a null context nothing is inflated and every view field stays null; the setters
        // check for this.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.activity_main_register, this);
        contentView.findViewById(ResourceIds.register_portrait_layer);
        protocolView = contentView.findViewById(ResourceIds.dialog_face_licence);
        nickNameView = contentView.findViewById(ResourceIds.qrcode_dialog_nickname);
        tipsView = contentView.findViewById(ResourceIds.register_face_tips);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setContentTipTxt(String txt) {
        if (tipsView != null) {
            tipsView.setText(txt);
        }
    }

    public void setNickName(String nickName) {
        if (nickNameView == null) {
            XlogHelper.logErrorMessage("FaceRegisterView", "[setNickName] mNickName is null");
            return;
        }

        if (TextUtils.isEmpty(nickName)) {
            // Visibility is only ever set to GONE here, so a later non-empty name sets the text
            // without showing the view again.
            nickNameView.setVisibility(View.GONE);
        } else {
            nickNameView.setText(NickNameUtils.maskNickNameGreeting(nickName));
        }
    }

    public void setSeeProtocolTxt(String protoText) {
        // A null text is ignored; an empty text produces an empty span.
        if (protocolView != null && protoText != null) {
            SpannableStringBuilder sb = buildPolicySpan(protoText);
            protocolView.setText(sb);
            // LinkMovementMethod is needed for the span to receive clicks; the touch listener is
            // also attached to the same view.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolView.setOnTouchListener(ClickableSpanTouchHandler.getInstance());
        }
    }


    public SpannableStringBuilder buildPolicySpan(String privacy) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The builder is new, so the start index is always 0 and the span covers the whole text;
        // for example, a 9-character text gives a span from 0 to 9.
        int privacyIndex = builder.length();
        int privacyLength = privacyIndex + privacy.length();

        builder.append(privacy);

        XlogHelper.logInfo("FaceRegisterView","building policy span: text=" + privacy);

        ProtocolClickableSpan span = new ProtocolClickableSpan(new OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.logInfo("FaceRegisterView", "PolicySpan onClick, show ");
                // With no listener set, a tap is only logged.
                if (null != clickListener) {
                    clickListener.onClick(view);
                }
            }
        });
        // Exclusive on both ends, so text inserted at either end later is not covered by the span.
        builder.setSpan(span, privacyIndex, privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;

    }
}
