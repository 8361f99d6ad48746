package app.device2;

import android.content.Context;

/**
 * dp to pixel sizes.
 */
public class ScreenUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A size already in pixels (a dimension resource), rounded to whole pixels. */
    public static int getRealSize(Context context, float px) {
        return Math.round(px);
    }
}
