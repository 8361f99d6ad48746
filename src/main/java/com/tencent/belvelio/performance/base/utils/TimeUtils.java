/*
 * Formats a second count as mm:ss below one hour and hh:mm:ss from one hour on.
 */
package com.tencent.belvelio.performance.base.utils;

import java.util.Locale;

public class TimeUtils {

    public static String formatSeconds(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else if (seconds < 60) {
            return String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            // Hours are not capped: 3725 gives 01:02:05 and 360000 gives 100:00:00, while zero or
            // negative input gives 00:00.
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
    }
}
