/*
 * Generates random alphanumeric strings of a requested length from a shared SecureRandom, logging
 * each result.
 */
package app.util;

import android.util.Log;

import java.security.SecureRandom;

public class StringUtils {

    public final static SecureRandom random = new SecureRandom();

    public static String generateNonce(int length) {
        char[] buf = new char[length];
        for (int i = 0; i < length; ++i) {
            // nextInt(62) picks one of the 62 digits and letters uniformly; length 0 gives an
            // empty string, and a negative length throws NegativeArraySizeException.
            buf[i] = string.charAt(random.nextInt(string.length()));
        }
        String ret = new String(buf);
        Log.i("StringUtils", "generateNonceStr:" + ret);
        return ret;
    }

    private static final String string = "0123456789"+
            "abcdefghijklmnopqrstuvwxyz"+"ABCDEFGHIJKLMNOPQRSTUVWXYZ";

}
