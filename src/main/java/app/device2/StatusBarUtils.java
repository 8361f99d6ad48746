/*
 * Gives an activity's status bar a solid color and lays content out below the bar instead of
 * behind it.
 */
package app.device2;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window != null) {
            // The translucent flag must be cleared and the bar-background flag set, or the color
            // given to setStatusBarColor is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }

            View decorView = window.getDecorView();
            if (decorView != null) {
                // make(.content) not full screen
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
                if (contentView != null) {
                    View contentChild = contentView.getChildAt(0);
                    if (contentChild != null) {
                        // Turning off fitsSystemWindows on the content frame's first child and
                        // then requesting insets again makes the layout re-run inset handling with
                        // the new flags.
                        androidx.core.view.ViewCompat.setFitsSystemWindows(contentChild, false);
                        androidx.core.view.ViewCompat.requestApplyInsets(contentChild);
                    }
                }
            }
        }
    }
}
