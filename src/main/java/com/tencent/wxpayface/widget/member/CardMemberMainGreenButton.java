/*
 * A compound button that inflates a layout with a central pay button flanked by two icons, both
 * hidden at first. The pay button starts with the member-pay string as its text. Taps on the inner
 * button are logged and then passed to the listener stored by the overridden setOnClickListener,
 * with this outer view as the source.
 */
package com.tencent.wxpayface.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.belvelio.widget.face.FacePayMainGreenButton;

import d.d.v.log.XlogHelper;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

public class CardMemberMainGreenButton extends RelativeLayout {
    public ImageView leftIconView;
    public FacePayMainGreenButton payButton;
    public ImageView rightIconView;
    /**
     * Listener stored by setOnClickListener. It is called only from the inner button's click
     * handler and receives this outer view, not the inner button.
     */
    public View.OnClickListener clickListener;

    public CardMemberMainGreenButton(Context ic) {
        super(ic);
        init(ic);
    }

    public CardMemberMainGreenButton(Context ic, AttributeSet attrs) {
        super(ic, attrs);
        init(ic);
    }


    public View getButton() {
        return payButton;
    }

    public String getButtonText() {
        // Returns an empty string instead of null when the inner button was not found.
        if (payButton != null)
            return payButton.getButtonText();
        return "";
    }

    public ImageView getIconView() {
        return rightIconView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setButtonText(String str) {
        if (payButton != null) {
            payButton.setButtonText(str);
        }
    }

    public void setIconViewResource(int i) {
        if (rightIconView != null) {
            rightIconView.setImageResource(i);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the icon keeps its space in the layout. Showing it also resets the
     * inner button's text margins from two dimension resources; hiding leaves the margins
     * unchanged.
     */
    public void setLeftIconViewVisible(boolean flag) {
        if (leftIconView != null) {
            leftIconView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            if (flag) {
                payButton.setButtonTextMarginLeft((int) getContext().getResources().getDimension(DimenRes.wx412dp));
                payButton.setButtonTextMarginRight((int) getContext().getResources().getDimension(DimenRes.wx60dp));
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

    public void setRightIconViewVisible(boolean flag) {
        if (rightIconView != null) {
            rightIconView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void init(Context ic) {
        View.inflate(ic, LayoutRes.view_card_member_main_btn, this);
        rightIconView = findViewById(ResourceIds.face_right_icon);
        leftIconView = findViewById(ResourceIds.face_left_icon);
        setRightIconViewVisible(false);
        // This call is safe before payButton is assigned only because a false flag skips the
        // margin calls that use payButton.
        setLeftIconViewVisible(false);

        payButton = findViewById(ResourceIds.btn_face_member);
        payButton.setButtonText(getContext().getString(StringIds.lpos_face_pay_member));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlogHelper.logInfo("CardMemberMainGreenButton", "MemberMainGreenButton onClick");
                // Taps made before any listener is set are only logged.
                if (clickListener != null)
                    clickListener.onClick(CardMemberMainGreenButton.this);
            }
        });

    }
}
