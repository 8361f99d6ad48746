/*
 * Holds, as an immutable serializable value, the mode to jump to and whether the start came from
 * the keyboard or the back screen. jumpToMode is stored as given with no range check, and toString
 * prints all three fields.
 */
package com.tencent.belvelio.business.tracker.hometracker;

import java.io.Serializable;

public class MainActivityStartParam implements Serializable {
    public final boolean isFromBackScreen;
    public final boolean isFromKeyboard;
    public final int jumpToMode;

    public MainActivityStartParam(int jumpToMode, boolean isFromKeyboard, boolean isFromBackScreen) {
        this.jumpToMode = jumpToMode;
        this.isFromKeyboard = isFromKeyboard;
        this.isFromBackScreen = isFromBackScreen;
    }

    public int getJumpToMode() {
        return this.jumpToMode;
    }

    public boolean isFromKeyboard() {
        return this.isFromKeyboard;
    }

    public boolean isFromBackScreen() {
        return this.isFromBackScreen;
    }

    @Override
    public String toString() {
        return "MainActivityStartParam{jumpToMode=" + this.jumpToMode + ", isFromKeyboard=" + this.isFromKeyboard + ", isFromBackScreen=" + this.isFromBackScreen + '}';
    }
}
