package com.tencent.ytcommon.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the face SDK's licence entry. The SDK checks the licence with its own keys, which
 * this stand-in does not hold: it accepts no licence. An empty licence or key fails with
 * {@link #ERR_LICENSE_EMPTY}, any other with {@link #ERR_LICENSE_UNVERIFIED}; the end time stays
 * 0 (no licence in force).
 */
public class YTCommonInterface {

    public static final int ERR_LICENSE_EMPTY = 1;
    public static final int ERR_LICENSE_UNVERIFIED = 2;

    private static final String VERSION = "ytcommon-standin-1.0";

    public static int initAuth(Context context, String license, String secretKey, int mode) {
        if (TextUtils.isEmpty(license) || TextUtils.isEmpty(secretKey)) {
            return ERR_LICENSE_EMPTY;
        }
        return ERR_LICENSE_UNVERIFIED;
    }

    /** End of the licence in force, in seconds; 0 while none is. */
    public static long getEndTime() {
        return 0L;
    }

    /** The device's raw auth data, signed under the licence in force; none (null) while none is. */
    public static String getAuthRawData() {
        return null;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getFailedReason(int code) {
        switch (code) {
            case 0:
                return "ok";
            case ERR_LICENSE_EMPTY:
                return "licence or key is empty";
            case ERR_LICENSE_UNVERIFIED:
                return "licence can't be verified";
            default:
                return "unknown error " + code;
        }
    }
}
