/*
 * On-screen numeric keypad that turns button taps and numeric-keypad key presses into one stream
 * of key-down events for registered listeners. The constructor inflates a layout chosen by a
 * styled attribute and attaches itself as the click listener of the eleven buttons. onClick
 * converts a tap into a synthetic ACTION_DOWN event and feeds it through onKeyDown, which filters
 * by accepted key codes and fans the event out through dispatchKeyDown. Enabling or disabling the
 * view also toggles every button.
 */
package com.tencent.belvelio.phone;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_NUMPAD_0;
import static android.view.KeyEvent.KEYCODE_NUMPAD_1;
import static android.view.KeyEvent.KEYCODE_NUMPAD_2;
import static android.view.KeyEvent.KEYCODE_NUMPAD_3;
import static android.view.KeyEvent.KEYCODE_NUMPAD_4;
import static android.view.KeyEvent.KEYCODE_NUMPAD_5;
import static android.view.KeyEvent.KEYCODE_NUMPAD_6;
import static android.view.KeyEvent.KEYCODE_NUMPAD_7;
import static android.view.KeyEvent.KEYCODE_NUMPAD_8;
import static android.view.KeyEvent.KEYCODE_NUMPAD_9;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import d.d.v.log.XlogHelper;
import app.resources.drawable2.LayoutIds;
import app.facepay.main.res.Styleables;
import app.resources.drawable2.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 小键盘
 * </pre>
 */
public class Keypad extends FrameLayout implements View.OnClickListener {
    /**
     * Ids of the digit buttons zero to nine followed by delete. Every layout used here must
     * contain all of them, because the findViewById results are used without a null check.
     */
    public static final List<Integer> BUTTON_IDS = Arrays.asList(ViewIds.button_zero, ViewIds.button_one, ViewIds.button_two,
                                                                  ViewIds.button_three, ViewIds.button_four, ViewIds.button_five,
                                                                  ViewIds.button_six,  ViewIds.button_seven, ViewIds.button_eight,
                                                                  ViewIds.button_nine, ViewIds.button_delete);
    /**
     * Only numeric-keypad digit codes and delete are accepted. Top-row digit codes such as
     * KEYCODE_5 are not in this list, so those keys are not consumed.
     */
    public static final List<Integer> ACCEPTABLE_KEY_CODES = Arrays.asList(KEYCODE_NUMPAD_0, KEYCODE_NUMPAD_1,
                                                                            KEYCODE_NUMPAD_2, KEYCODE_NUMPAD_3,
                                                                            KEYCODE_NUMPAD_4, KEYCODE_NUMPAD_5,
                                                                            KEYCODE_NUMPAD_6, KEYCODE_NUMPAD_7,
                                                                            KEYCODE_NUMPAD_8, KEYCODE_NUMPAD_9,
                                                                            KEYCODE_DEL);
    /**
     * Listeners are called in the order added, and adding the same one twice calls it twice.
     * ArrayList iteration fails fast, so a listener must not add or remove listeners during
     * dispatch.
     */
    public final List<KeyDownListener> keyListeners = new ArrayList<>();

    public interface KeyDownListener {
        void onKeyDown(int keyCode, KeyEvent event);
    }

    public Keypad(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Keypad, 0, 0);
        try {
            // A layout given in the keypad_layout attribute replaces the default one and is
            // inflated straight into this FrameLayout.
            int layout = a.getResourceId(Styleables.Keypad_keypad_layout, LayoutIds.layout_keypad_default);
            LayoutInflater.from(context).inflate(layout, this);

            for (int id : BUTTON_IDS) {
                findViewById(id).setOnClickListener(this);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if inflation or a missing button
            // throws.
            a.recycle();
        }
    }

    public void addKeyListener(KeyDownListener listener) {
        keyListeners.add(listener);
    }

    public void removeKeyListener(KeyDownListener listener) {
        keyListeners.remove(listener);
    }

    @Override
    public void onClick(View v) {
        // A tap on button five, for example, becomes onKeyDown(KEYCODE_NUMPAD_5, down event), the
        // same path a hardware keypad press takes.
        if (v.getId() == ViewIds.button_zero) {
            onKeyDown(KEYCODE_NUMPAD_0, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_0));
        } else if (v.getId() == ViewIds.button_one) {
            onKeyDown(KEYCODE_NUMPAD_1, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_1));
        } else if (v.getId() == ViewIds.button_two) {
            onKeyDown(KEYCODE_NUMPAD_2, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_2));
        } else if (v.getId() == ViewIds.button_three) {
            onKeyDown(KEYCODE_NUMPAD_3, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_3));
        } else if (v.getId() == ViewIds.button_four) {
            onKeyDown(KEYCODE_NUMPAD_4, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_4));
        } else if (v.getId() == ViewIds.button_five) {
            onKeyDown(KEYCODE_NUMPAD_5, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_5));
        } else if (v.getId() == ViewIds.button_six) {
            onKeyDown(KEYCODE_NUMPAD_6, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_6));
        } else if (v.getId() == ViewIds.button_seven) {
            onKeyDown(KEYCODE_NUMPAD_7, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_7));
        } else if (v.getId() == ViewIds.button_eight) {
            onKeyDown(KEYCODE_NUMPAD_8, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_8));
        } else if (v.getId() == ViewIds.button_nine) {
            onKeyDown(KEYCODE_NUMPAD_9, new KeyEvent(ACTION_DOWN, KEYCODE_NUMPAD_9));
        } else if (v.getId() == ViewIds.button_delete) {
            onKeyDown(KEYCODE_DEL, new KeyEvent(ACTION_DOWN, KEYCODE_DEL));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XlogHelper.logDebug("Keypad", "onKeyDown: "+keyCode);
        // Returning true consumes the event, while any other code returns false so the framework
        // keeps handling it. The int is boxed for contains, which compares by value.
        if (ACCEPTABLE_KEY_CODES.contains(keyCode)) {
            dispatchKeyDown(keyCode, event);
            XlogHelper.logInfo("Keypad", "onKeyDown ACCEPTABLE_KEY_CODES :"+keyCode);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The matching key-up is consumed for the same codes, but listeners are not told about it.
        return ACCEPTABLE_KEY_CODES.contains(keyCode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children are toggled first so that taps stop reaching onClick while the keypad is
        // disabled.
        for (int id : BUTTON_IDS) {
            findViewById(id).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public final void dispatchKeyDown(int keyCode, KeyEvent event) {
        for (KeyDownListener listener : keyListeners) {
            listener.onKeyDown(keyCode, event);
        }
    }
}
