/*
 * Formats a byte array as a hex dump for logging.
 */
package d.d.u.a.util;

public class HexUtil {

    /**
     * Null data or dataLen <= 0 gives null; dataLen must not exceed data.length.
     */
    public static String toHexString(byte[] data, long dataLen) {
        StringBuilder ret = new StringBuilder("");
        ret.append("\n");
        int count = 0;
        if (data != null && dataLen > 0) {
            for (int i = 0; i < dataLen; ++i) {
                // The 0xFF mask stops sign extension, so byte -1 prints ff; 0x0A prints a and is
                // padded to 0a.
                String v = Integer.toHexString(0xFF & data[i]);
                if (v.length() < 2) {
                    ret.append(0);
                }
                ret.append(v);
                ret.append(" ");
                count++;
                if (count == 32) {
                    ret.append("\n");
                    count = 0;
                }
            }
            return ret.toString().toLowerCase();
        } else {
            return null;
        }
    }
}
