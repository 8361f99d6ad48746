/*
 * Provides an on-screen numeric keypad, inflated from a layout chosen by an XML attribute, with
 * ten digit buttons and a delete button. A button click is turned into a made-up ACTION_DOWN
 * KeyEvent with the matching numpad code and sent through onKeyDown, the same path hardware keys
 * take. onKeyDown passes accepted codes to every KeyListener in keyListeners, in the order they
 * were added. setEnabled switches the buttons together with the keypad itself.
 */
package com.tencent.belvelio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleableRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数字键盘
 */

public class Keypad extends FrameLayout implements View.OnClickListener {
    public interface KeyListener {
        void onKey(int keyCode, KeyEvent event);
    }

    /**
     * Every id here must exist in the inflated layout, because the constructor and setEnabled call
     * methods on findViewById's result without checking it for null.
     */
    public final static List<Integer> keypadButtonIds = Arrays.asList(
            ResourceIds.button_zero,
            ResourceIds.button_one,
            ResourceIds.button_two,
            ResourceIds.button_three,
            ResourceIds.button_four,
            ResourceIds.button_five,
            ResourceIds.button_six,
            ResourceIds.button_seven,
            ResourceIds.button_eight,
            ResourceIds.button_nine,

            ResourceIds.button_delete
    );

    /**
     * Only these codes are consumed; the top-row codes such as KEYCODE_0 are not listed, so
     * onKeyDown returns false for them and they go on to other handlers.
     */
    public final static List<Integer> acceptedKeyCodes = Arrays.asList(
            KeyEvent.KEYCODE_NUMPAD_0,
            KeyEvent.KEYCODE_NUMPAD_1,
            KeyEvent.KEYCODE_NUMPAD_2,
            KeyEvent.KEYCODE_NUMPAD_3,
            KeyEvent.KEYCODE_NUMPAD_4,
            KeyEvent.KEYCODE_NUMPAD_5,
            KeyEvent.KEYCODE_NUMPAD_6,
            KeyEvent.KEYCODE_NUMPAD_7,
            KeyEvent.KEYCODE_NUMPAD_8,
            KeyEvent.KEYCODE_NUMPAD_9,
            KeyEvent.KEYCODE_DEL
    );

    /**
     * Callers register by adding to this list directly; a listener added twice is called twice for
     * each key.
     */
    public final List<KeyListener> keyListeners;


    public Keypad(Context context, AttributeSet attrs) {
        super(context, attrs);

        keyListeners = new ArrayList<KeyListener>();

        // No default style attribute or style resource is given, so keypad_layout is taken from
        // the attributes set on the view, and the default layout is used when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                StyleableRes.Keypad,
                0,
                0
        );

        try {
            int keypadLayoutId = typedArray.getResourceId(
                    StyleableRes.Keypad_keypad_layout,
                    LayoutRes.layout_keypad_default
            );
            // Passing this as the root attaches the inflated views as children of this
            // FrameLayout, which lets the findViewById calls below find the buttons.
            LayoutInflater.from(context).inflate(
                    keypadLayoutId,
                    this
            );

            for (Integer buttonId : Keypad.keypadButtonIds) {
                findViewById(buttonId).setOnClickListener(this);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if inflation or the click wiring
            // throws.
            typedArray.recycle();
        }
    }

    public final void notifyKeyListeners(int keyCode, KeyEvent keyEvent) {
        // This uses the ArrayList iterator, so a listener that adds to or removes from
        // keyListeners during its callback causes a ConcurrentModificationException.
        for (KeyListener keyListener : keyListeners) {
            keyListener.onKey(keyCode, keyEvent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each known button maps to one numpad code, and a click on any other view falls through
        // every branch and does nothing; a click produces only a key-down, never a key-up.
        if (v.getId() == ResourceIds.button_zero) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_0,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_0)
            );
        } else if (v.getId() == ResourceIds.button_one) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_1,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_1)
            );
        } else if (v.getId() == ResourceIds.button_two) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_2,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_2)
            );
        } else if (v.getId() == ResourceIds.button_three) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_3,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_3)
            );
        } else if (v.getId() == ResourceIds.button_four) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_4,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_4)
            );
        } else if (v.getId() == ResourceIds.button_five) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_5,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_5)
            );
        } else if (v.getId() == ResourceIds.button_six) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_6,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_6)
            );
        } else if (v.getId() == ResourceIds.button_seven) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_7,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_7)
            );
        } else if (v.getId() == ResourceIds.button_eight) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_8,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_8)
            );
        } else if (v.getId() == ResourceIds.button_nine) {
            onKeyDown(
                    KeyEvent.KEYCODE_NUMPAD_9,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_9)
            );
        } else if (v.getId() == ResourceIds.button_delete) {
            onKeyDown(
                    KeyEvent.KEYCODE_DEL,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        XlogHelper.logDebug("Keypad", "onKeyDown: " + keyCode);
        // keyCode is autoboxed to match the Integer list; returning true marks the event as
        // handled, and listeners are called before the info log line.
        if (acceptedKeyCodes.contains(keyCode)) {
            notifyKeyListeners(keyCode, event);
            XlogHelper.logInfo("Keypad", "onKeyDown ACCEPTABLE_KEY_CODES :" + keyCode);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events for accepted codes are consumed but reach no listener, so listeners see
        // only key-down events.
        return acceptedKeyCodes.contains(keyCode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The buttons are disabled one by one because disabling this parent does not pass the
        // enabled state down to its children.
        for (Integer buttonId : keypadButtonIds) {
            findViewById(buttonId).setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }
}
