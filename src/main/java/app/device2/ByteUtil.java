package app.device2;

/**
 * Byte arrays as hex text, for logs.
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return toHexString(bytes, bytes.length, "");
    }

    public static String toHexString(byte[] bytes, int length, String separator) {
        if (bytes == null) {
            return "";
        }
        int n = Math.min(Math.max(length, 0), bytes.length);
        StringBuilder builder = new StringBuilder(n * (2 + separator.length()));
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
        return builder.toString();
    }
}
