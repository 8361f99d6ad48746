/*
 * Window helpers for system bars and dialog focus. setImmersiveMode picks decor-view flags by
 * device type and SDK level. setDialogNotFocusable sets FLAG_NOT_FOCUSABLE on a dialog's window,
 * and refreshDialogUi clears it again after re-applying the current system UI flags.
 */
package app.device2;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.belvelio.manager.DeviceManager;

public class SystemUiUtils {
    public static void setImmersiveMode(Window window) {
        int systemUiVisibility;

        // On dual-display devices content is only laid out as if the navigation bar were hidden.
        // The bars themselves stay visible, because no hide flags are set.
        if (DeviceManager.isDualDisplay()) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides both bars. A swipe shows them briefly, and they hide
            // again without the app resetting any flags.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // keeps content flowing to fullscreen
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            // The same set as above plus LOW_PROFILE, which dims the bar icons.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Passing the flag as both value and mask changes only that bit and keeps the window's other
     * flags.
     */
    public static void setDialogNotFocusable(Dialog dialog) {
        // Set the window to not focusable
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Re-setting the decor view's current flags before clearing FLAG_NOT_FOCUSABLE undoes
     * setDialogNotFocusable while keeping the dialog's system UI state.
     */
    public static void refreshDialogUi(Dialog dialog) {
        // Re-apply the current system UI flags
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                dialog.getWindow().getDecorView().getSystemUiVisibility());
        // Set the window back to focusable
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
