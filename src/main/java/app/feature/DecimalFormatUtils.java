package app.feature;

import java.text.DecimalFormat;

/**
 * Byte counts as short readable text for monitor logs, e.g. 1536 gives "1.50KB".
 */
public class DecimalFormatUtils {

    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.00").format(value) + UNITS[unit];
    }

    /**
     * The value rounded half-up to the given number of decimals, e.g. (1.23456, 3) gives "1.235".
     */
    public static String formatDecimal(double value, int digits) {
        return java.math.BigDecimal.valueOf(value).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
