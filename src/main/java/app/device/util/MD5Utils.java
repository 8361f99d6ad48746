/*
 * Computes MD5 digests as hex strings. getFileMd5 streams a file through the digest with an
 * optional trailing salt, and md5UpperHex hashes a byte array in memory. Both format the digest
 * through digestToHex, and md5LowerHex lower-cases md5UpperHex's output. Failures are logged or
 * printed and give an empty string rather than an exception.
 */
package app.device.util;

import android.text.TextUtils;
import android.util.Log;

import d.d.v.log.XlogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getFileMd5(File file, byte[] salt) {
        String value = "";
        FileInputStream in = null;
        // A null path, a directory or a missing file returns "" without opening anything.
        if (null == file || !file.isFile()) {
            return "";
        } else {
            byte[] buffer = new byte[1024];
            int len;
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    digester.update(buffer, 0, len);
                }
                // The salt is fed after the file bytes, so the result is MD5(file content followed
                // by salt). A null or empty salt gives the plain file MD5.
                if (salt != null && salt.length > 0) {
                    digester.update(salt);
                }
                value = MD5Utils.digestToHex(digester);
            } catch (Exception e) {
                // Any read or digest failure leaves value at "", which is what the caller
                // receives.
                XlogHelper.logErrorMessage("MD5Utils", "get File MD5 exception:" + Log.getStackTraceString(e));
            } finally {
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("MD5Utils", "get File MD5 close file exception:" + Log.getStackTraceString(e));
                }
            }
        }
        return value;
    }

    public static String md5UpperHex(final byte[] bs) {
        String md5Str = "";
        // The do/while(false) lets break jump to the shared return. Null or empty input yields "",
        // and its upper-cased form is still "".
        do {
            if (bs == null || bs.length == 0) {
                break;
            }
            try {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(bs);
                md5Str = MD5Utils.digestToHex(md5);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } while (false);
        return md5Str.toUpperCase();
    }

    public static String digestToHex(final MessageDigest digest) {
        final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // digest() finishes and resets the digester, so each MessageDigest can be formatted only
        // once per hash. A 16-byte MD5 becomes 32 lowercase hex characters.
        final byte[] bytes = digest.digest();
        final int digestLen = bytes.length;
        final char[] hexBytes = new char[digestLen * 2];
        final char[] chars = hexBytes;
        int index = 0;
        for (int i = 0; i < digestLen; i++) {
            final byte b = bytes[i];
            final char[] array = chars;
            final int n = index;
            ++index;
            // The byte is promoted to a signed int before the shift, and & 0xF keeps only the high
            // nibble. Example: byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, and masks
            // to 0xA, giving 'a'. The next line gives 'b'.
            array[n] = hexDigits[b >>> 4 & 0xF];
            final char[] array2 = chars;
            final int n2 = index;
            ++index;
            array2[n2] = hexDigits[b & 0xF];
        }
        return new String(chars);
    }

    public static String md5LowerHex(final byte[] bs) {
        final String result = md5UpperHex(bs);
        // Maps an empty digest result to "" before lower-casing, which leaves the other results'
        // hex digits in lowercase.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result.toLowerCase();
    }

    public static final byte[] SALT_BYTES = new byte[]{
            0x00, 0x00, 0x00, 0x00
    };
}
