/*
 * Returns the 16-byte MD5 of data with a fresh MessageDigest per call, so calls share no state.
 */
package d.d.u.b.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        return md5.digest(data);
    }
}
