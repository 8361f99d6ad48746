/*
 * Stand-in for com.github.wxpay.sdk.WXPayUtil (WeChat Pay's Java SDK, the maker's own), kept out
 * of the pom: only generateNonceStr, a 32-character random string of letters and digits drawn
 * from SecureRandom, as the SDK makes it.
 */
package com.github.wxpay.sdk;

import java.security.SecureRandom;

public class WXPayUtil {
    private static final String SYMBOLS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateNonceStr() {
        char[] nonceChars = new char[32];
        for (int index = 0; index < nonceChars.length; ++index) {
            nonceChars[index] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));
        }
        return new String(nonceChars);
    }
}
