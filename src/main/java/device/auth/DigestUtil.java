/*
 * Provides uppercase hex encoding and a SHA-256 helper for the authentication strategies.
 */
package device.auth;

import app.log2.LogFacade;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DigestUtil {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first; for example, byte -1 is masked to 255
     * and gives "FF", and byte 10 gives "0A".
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = 0xff & bytes[i];
            chars[i * 2] = HEX_DIGITS[b >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0xf];
        }
        return new String(chars);
    }
    /**
     * 将message做sha256运算，得到32字节哈希
     */
    public static byte[] sha256(byte[] message) {
        if (message == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            LogFacade.logWithThrowable("AuthenticateUtil", "hashBySha256 exception:", e);
        }
        messageDigest.reset();
        messageDigest.update(message);
        byte[] byteBuffer = messageDigest.digest();

        // The digest is formatted only for logging. BigInteger with signum 1 keeps it positive,
        // and a width of 64 zero-pads it so that leading zero bytes still appear.
        String sha256 =
                String.format("%0" + (byteBuffer.length * 2) + "X", new BigInteger(1, byteBuffer));
        LogFacade.info("AuthenticateUtil", "cq: SHA256: " + sha256);
        return byteBuffer;
    }
}
