/*
 * Lets the user choose between two TTS modes, 0 for the default row and 1 for the aiwx row, and
 * applies the choice at once through TTSEngine. The checkboxes are display-only, and clicks land
 * on the row layouts instead. onClick stores the mode in ttsMode, passes it to TTSEngine and calls
 * performTTSModeChange to redraw the checks. initViews reads the engine's current mode so the
 * screen opens in sync, and restyles the rows on dual-display devices.
 */
package com.tencent.belvelio.support.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.manager.DeviceManager;

import app.session.BaseActivity;
import app.resources.drawable2.ColorIds;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;
import app.tts.TTSEngine;

public class TTSSettingActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout defaultModeLayout, aiwxModeLayout;
    public CheckBox defaultModeCheckBox, aiwxModeCheckBox;
    /**
     * Current mode: 0 for the default row, 1 for the aiwx row.
     */
    public int ttsMode = 0;

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_tts_setting);
        this.setTitle("语音选择");
        initViews();
    }

    public final void initViews() {
        defaultModeLayout = (RelativeLayout)findViewById(ViewIds.tts_mode_default_layout);
        aiwxModeLayout = (RelativeLayout)findViewById(ViewIds.tts_mode_aiwx_layout);
        defaultModeLayout.setOnClickListener(this);
        aiwxModeLayout.setOnClickListener(this);
        defaultModeCheckBox = (CheckBox)findViewById(ViewIds.checkbox_tts_mode_default);
        // Not clickable, so the row's click listener is the only way to change the mode, and the
        // checkboxes always follow ttsMode.
        defaultModeCheckBox.setClickable(false);
        aiwxModeCheckBox = (CheckBox)findViewById(ViewIds.checkbox_tts_mode_aiwx);
        aiwxModeCheckBox.setClickable(false);

        // Read before performTTSModeChange so the first render matches the engine's mode.
        ttsMode = TTSEngine.currentTtsMode();
        performTTSModeChange();

        if (DeviceManager.isDualDisplay()) {
            applyProStyle();
        }
    }

    public final void applyProStyle() {
        // Checked again here, so calling this directly on a single-display device does nothing.
        if (DeviceManager.isDualDisplay()) {
            findViewById(ViewIds.root).setBackgroundResource(DrawableIds.lpos_setting_background_pro); // 区域背景色

            findViewById(ViewIds.tts_mode_default_layout).setBackgroundResource(ColorIds.pro_lpos_setting_list_item_color);
            findViewById(ViewIds.tts_mode_aiwx_layout).setBackgroundResource(ColorIds.pro_lpos_setting_list_item_color);

            // 文本色
            TextView tx = (TextView) findViewById(ViewIds.tts_mode_default_txt);
            // 0xFFFFFFFF is opaque white in ARGB, applied to both row labels.
            tx.setTextColor(0xFFFFFFFF);
            tx = (TextView) findViewById(ViewIds.tts_mode_aiwx_txt);
            tx.setTextColor(0xFFFFFFFF);

            // 显示分隔线
            View v = findViewById(ViewIds.line1);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the two checkboxes from ttsMode; a value other than 0 or 1 leaves both as they were.
     */
    public final void performTTSModeChange() {
        if (ttsMode == 0) {
            defaultModeCheckBox.setChecked(true);
            aiwxModeCheckBox.setChecked(false);
        } else if (ttsMode == 1) {
            defaultModeCheckBox.setChecked(false);
            aiwxModeCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // An unknown id keeps ttsMode, but setTtsMode still runs with the current value.
        if(view.getId() == ViewIds.tts_mode_default_layout) {
            ttsMode = 0;
        } else if(view.getId() == ViewIds.tts_mode_aiwx_layout) {
            ttsMode = 1;
        }
        TTSEngine.setTtsMode(ttsMode);
        performTTSModeChange();
    }
}
