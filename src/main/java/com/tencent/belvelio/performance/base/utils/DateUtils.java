package com.tencent.belvelio.performance.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Day of the timestamp, e.g. "2021-09-29"; day strings serve as keys and file name parts.
     */
    public static String formatDay(long timestamp) {
        return formatDay(timestamp, DAY_FORMAT);
    }

    public static String formatDay(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date(timestamp));
    }

    public static boolean isToday(long timestamp) {
        return formatDay(System.currentTimeMillis()).equals(formatDay(timestamp));
    }
}
