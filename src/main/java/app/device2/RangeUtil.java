package app.device2;

import android.content.Context;

import d.d.v.log.XlogHelper;

/**
 * Lower bounds of the face-compare thresholds (FAR values) that configs load: a value under its
 * bound is logged and the bound is given back in its place.
 */
public class RangeUtil {

    private static final String TAG = "RangeUtil";

    public static long checkRange(Context context, long min, long value) {
        if (value < min) {
            XlogHelper.logWarnMessage(TAG, "value " + value + " under its lower bound " + min + ", use " + min);
            return min;
        }
        return value;
    }

    public static long updateRange(Context context, long min, long value) {
        return checkRange(context, min, value);
    }
}
