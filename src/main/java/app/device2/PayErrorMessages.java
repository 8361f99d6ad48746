/*
 * Maps a payment error code to a short lower-case message. TextUtils.equals is null-safe, so a
 * null code falls through to 'other error', as does any unknown code.
 */
package app.device2;

import android.text.TextUtils;

public class PayErrorMessages {
    public static String errorCodeToMessage(String errorCode) {
        if (TextUtils.equals(errorCode, "NOT_REGISTER")) {
            return "not register";
        } else if (TextUtils.equals(errorCode, "OTHER_UIN_OPENED")) {
            return "other uin opened";
        } else if (TextUtils.equals(errorCode, "NOT_ID_AUTH")) {
            return "not id auth";
        } else if (TextUtils.equals(errorCode, "NO_USER")) {
            return "no user";
        } else if (TextUtils.equals(errorCode, "NOT_AUTH")) {
            return "not auth";
        } else if (TextUtils.equals(errorCode, "NOT_MATCH")) {
            return "not match";
        } else {
            return "other error";
        }
    }
}
