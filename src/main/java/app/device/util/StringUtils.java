/*
 * Small string helpers: random nonces drawn from one shared SecureRandom, phone masking, and
 * null-to-empty conversion.
 */
package app.device.util;

import android.text.TextUtils;

import java.security.SecureRandom;

import d.d.v.log.XlogHelper;

public class StringUtils {

    public static final SecureRandom random = new SecureRandom();

    /**
     * 生成随机字符串
     *
     * @param length 生成字符串的长度
     * @return 随机字符串
     */
    public static String generateNonce(int length) {
        // A negative length throws NegativeArraySizeException here; zero gives an empty string.
        char[] nonces = new char[length];
        String possibleChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < nonces.length; i++) {
            // The alphabet has 62 characters, so each position takes an index from 0 to 61, chosen
            // uniformly; the finished nonce is also logged.
            nonces[i] = possibleChars.charAt(random.nextInt(possibleChars.length()));
        }
        String nonceStr = new String(nonces);
        XlogHelper.logInfo("StringUtils", "generateNonceStr:" + nonceStr);
        return nonceStr;
    }

    /**
     * 生成随机字符串，在非空字符串是直接返回
     *
     * @param nonceStr 已有的随机字符串
     * @return 随机字符串
     */
    public static String getOrGenerateNonce(String nonceStr) {
        if (!TextUtils.isEmpty(nonceStr)) {
            return nonceStr;
        }
        // Null or empty input gets a fresh 16-character nonce.
        return generateNonce(16);
    }

    /**
     * 加密手机号 将手机号四到七位转为#
     *
     * @param phone 待加密手机号
     * @return 加密过的手机号
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        final int length = phone.length();
        final int start = 3;
        final int stop = 7;
        final int last = 11;
        // Copies indexes 0 to 2, writes '#' for 3 to 6 and copies 7 to 10, with each range cut to
        // the string's length; anything past index 10 is dropped. For example, "12345678901"
        // becomes "123####8901" and "12345" becomes "123##".
        for (int i = 0, end = Math.min(length, start); i < end; i++) {
            sBuilder.append(phone.charAt(i));
        }
        for (int i = start, end = Math.min(length, stop); i < end; i++) {
            sBuilder.append('#');
        }
        for (int i = stop, end = Math.min(length, last); i < end; i++) {
            sBuilder.append(phone.charAt(i));
        }

        return sBuilder.toString();
    }

    public static String nullToEmpty(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

}
