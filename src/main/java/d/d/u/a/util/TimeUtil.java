/*
 * Formats epoch milliseconds as a 24-hour local time of day, dropping the date.
 */
package d.d.u.a.util;

import android.text.format.DateFormat;

public class TimeUtil {
    public static String formatTime(long milSec) {
        return DateFormat.format("HH:mm:ss", milSec).toString();
    }
}
