/*
 * A six-digit PIN pad built on PasswordKeyboard that draws one dot per entered digit. The base
 * class reports each digit's position through onDigitAdded and onDigitRemoved, and these switch
 * the matching dot on or off. When all six digits are in, they are passed to fullInputListener and
 * a loading state is shown. The caller then uses showError to empty the pad with red text, or
 * reset to restore the grey hint. The layout is picked by orientation, and a hardware keyboard
 * swaps the soft keys for the hardware-input area.
 */
package com.tencent.belvelio.awesomesdk.fragment.phoneverify.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import face.keyboard.PasswordKeyboard;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.log.XlogHelper;

public class PasswordSixLayout extends PasswordKeyboard {

    /**
     * Dots for positions 0 to 5, set in initView and used by setPointSelected.
     */
    public ImageView pwdPointFirst;
    public ImageView pwdPointSecond;
    public ImageView pwdPointThird;
    public ImageView pwdPointFourth;
    public ImageView pwdPointFifth;
    public ImageView pwdPointSixth;

    public PasswordSixLayout(Context context) {
        super(context);
        initView();
    }

    public PasswordSixLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * No dot changes while isPwdAlive is false.
     */
    @Override
    public void onDigitRemoved(boolean isPwdAlive, int pos, String num) {
        if (!isPwdAlive) {
            return;
        }
        setPointSelected(false, pos);
    }

    @Override
    public void onDigitAdded(boolean isPwdAlive, int pos, String num) {
        if (!isPwdAlive) {
            return;
        }
        setPointSelected(true, pos);
    }

    /**
     * Passes the digits with mode 1, then shows loading. This runs only when the pad is full and a
     * listener is set.
     */
    @Override
    public void onFullChanged(boolean full) {
        if (full && fullInputListener != null) {
            fullInputListener.onFullInput(getAndClearNumbers(), 1);
            showLoading();
        }
    }

    /**
     * Order matters: clearPoints goes through setPointSelected(false, 0), which writes the grey
     * hint, so the red remind text must come last to stay visible.
     */
    public void showError(String remindText) {
        super.reset();
        clearPoints();
        hideLoading();
        this.setRemindText(remindText);
        this.setRemindTextColor(Color.parseColor("#FA5151"));
    }

    /**
     * Returns to the idle state with empty dots, grey hint and no loading indicator.
     */
    @Override
    public void reset() {
        super.reset();
        clearPoints();
        showHintText();
        hideLoading();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        // Keyboard type is checked before inflating, so the base class flag and the visible key
        // area match.
        boolean isHardKeyboard = isHardKeyboard();
        setHadKeyboard(isHardKeyboard);

        View contentView;
        if (isPortrait()) {
            XlogHelper.logInfo("PasswordSixLayout", "init password_phone-four_vertical !");
            contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_sdk_card_keybroad_pwd_6, this, false);
        } else {
            XlogHelper.logInfo("PasswordSixLayout", "password_phone-four_land!");
            contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_sdk_card_keybroad_pwd_6_land, this, false);
        }
        addView(contentView);

        // Gives the base keyboard the content view and a length of 6.
        initViews(contentView, 6);

        pwdPointFirst = contentView.findViewById(ViewIds.iv_sdk_pwd_point_first);
        pwdPointSecond = contentView.findViewById(ViewIds.iv_sdk_pwd_point_second);
        pwdPointThird = contentView.findViewById(ViewIds.iv_sdk_pwd_point_third);
        pwdPointFourth = contentView.findViewById(ViewIds.iv_sdk_pwd_point_fourth);
        pwdPointFifth = contentView.findViewById(ViewIds.iv_sdk_pwd_point_fifth);
        pwdPointSixth = contentView.findViewById(ViewIds.iv_sdk_pwd_point_sixth);
        // A physical keyboard shows the hardware-input area and divider and hides the soft key
        // pad.
        if (isHardKeyboard) {
            contentView.findViewById(ViewIds.rl_hard_kb_view).setVisibility(View.VISIBLE);
            contentView.findViewById(ViewIds.v_hard_kb_divider).setVisibility(View.VISIBLE);
            contentView.findViewById(ViewIds.ll_soft_kb_view).setVisibility(View.GONE);
        }
    }

    /**
     * True only when the configuration reports QWERTY or 12-key hardware.
     */
    public final boolean isHardKeyboard() {
        Configuration cfg = getResources().getConfiguration();
        return cfg.keyboard == Configuration.KEYBOARD_QWERTY
                || cfg.keyboard == Configuration.KEYBOARD_12KEY;
    }

    public final boolean isPortrait() {
        return SdkViewUtils.isPortrait(getContext());
    }

    /**
     * 显示文本
     */
    public final void showHintText() {
        // Grey prompt, replaced by red text in showError.
        this.setRemindText("请输入6位数字");
        this.setRemindTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空点
     */
    public final void clearPoints() {
        // Clears all six dots. The call for position 0 also restores the hint.
        setPointSelected(false, 0);
        setPointSelected(false, 1);
        setPointSelected(false, 2);
        setPointSelected(false, 3);
        setPointSelected(false, 4);
        setPointSelected(false, 5);
    }

    /**
     * 设置选中点
     *
     * @param isSelected 是否选中
     * @param pos        位置
     */
    public final void setPointSelected(boolean isSelected, int pos) {
        // Position 0 also calls showHintText, so the prompt comes back whenever the first digit
        // changes. Any position outside 0 to 5 does nothing.
        switch (pos) {
            case 0:
                pwdPointFirst.setSelected(isSelected);
                showHintText();
                break;
            case 1:
                pwdPointSecond.setSelected(isSelected);
                break;
            case 2:
                pwdPointThird.setSelected(isSelected);
                break;
            case 3:
                pwdPointFourth.setSelected(isSelected);
                break;
            case 4:
                pwdPointFifth.setSelected(isSelected);
                break;
            case 5:
                pwdPointSixth.setSelected(isSelected);
                break;
            default:
                break;
        }
    }
}
