/*
 * Parses numbers from strings and rounds doubles, logging a NumberFormatException and returning 0
 * instead of throwing. Because of that, a result of 0 cannot tell a parsed "0" from malformed
 * input.
 */
package com.tencent.belvelio.performance.base.utils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.math.BigDecimal;

/**
 * 数值操作工具类
 */
public class MathUtils {

    public static final String TAG = "Performance-Base-MathUtils";

    public static double parseDouble(String text) {
        double result = 0;
        try {
            result = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public static float parseFloat(String text) {
        float result = 0;
        try {
            result = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public static int parseInt(String text) {
        int result = 0;
        try {
            result = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public static int parseInt(String text, int base) {
        int result = 0;
        try {
            // Parses in the given radix, e.g. text "ff" with base 16 gives 255.
            result = Integer.valueOf(text, base);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public static double format(double value, int scale) {
        double result = 0f;
        try {
            // valueOf goes through the double's shortest string form, so 2.675 rounds half-up at
            // scale 2 to 2.68 rather than being affected by its binary value. NaN or an infinity
            // makes valueOf throw NumberFormatException, giving 0.
            BigDecimal b = BigDecimal.valueOf(value);
            result = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }

    public static long parseLong(String text) {
        long result = 0;
        try {
            result = Long.parseLong(text);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
        }
        return result;
    }
}
