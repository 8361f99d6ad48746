/*
 * Reads the display density once and caches it in a static field. The value -1 means not yet read,
 * and once it is cached, later calls ignore their context.
 */
package d.d.v.capture;

import android.content.Context;

public class DisplayUtils {

    public static int densityDpi = -1;

    public static int getDensityDpi(Context context) {
        if (densityDpi < 0) {
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        return densityDpi;
    }

}
