/*
 * Picks list drawables and text colors from one shared dark-or-light test, so all themed getters
 * switch together.
 */
package app.inspect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.belvelio.manager.DeviceManager;

import app.inspectkit.R;
import app.device.util.SdkFlavor;

public class InspectTheme {
    /**
     * Returns whatever ContextCompat.getDrawable gives for the chosen divider resource.
     */
    public static Drawable getDividerDrawable(Context context) {
        int res;
        if (isDarkTheme()) {
            res = R.drawable.divider_horizontal_dark_opaque;
        } else {
            res = R.drawable.divider_horizontal_bright_opaque;
        }
        return ContextCompat.getDrawable(context, res);
    }

    public static Drawable getExpanderDrawable(Context context) {
        int res;
        if (isDarkTheme()) {
            res = R.drawable.expander_group_holo_dark;
        } else {
            res = R.drawable.expander_group_holo_light;
        }
        return ContextCompat.getDrawable(context, res);
    }

    /**
     * Group rows use white on dark and black on light.
     */
    public static int getGroupTextColor() {
        if (isDarkTheme()) {
            return Color.WHITE;
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Dark only in overseas mode and only when DeviceManager.isDualDisplay() is true; otherwise the light
     * resources are used.
     */
    private static boolean isDarkTheme() {
        return SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay();
    }

    /**
     * Child rows use opaque grays: #CCCCCC on dark and #333333 on light, where the leading FF is
     * full alpha.
     */
    public static int getChildTextColor() {
        if (isDarkTheme()) {
            return 0xFFCCCCCC;
        } else {
            return 0xFF333333;
        }
    }

    /**
     * Errors use the same red in both themes.
     */
    public static int getErrorTextColor() {
        return Color.RED;
    }
}
