/*
 * Computes a file's MD5 as lowercase hex, streaming the file in 1024-byte chunks and optionally
 * hashing extra bytes after it; FirmwareZipChecker compares this result with its manifest.
 */
package app.firmware.verify;

import android.util.Log;

import app.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * digest() completes and resets the MessageDigest, so each call consumes one hash. In b >>> 4
     * & 15 the shift binds tighter than the mask, and the mask drops sign-extended bits, so -1
     * (0xFF) gives "ff".
     */
    public static String toHex(MessageDigest messageDigest) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        byte[] bytes = messageDigest.digest();
        int length = bytes.length;
        char[] out = new char[length * 2];
        int i = 0;

        for (int j = 0; i < length; ++i) {
            byte b = bytes[i];
            out[j++] = HEX_DIGITS[b >>> 4 & 15];
            out[j++] = HEX_DIGITS[b & 15];
        }
        return new String(out);
    }

    /**
     * Returns "" for a null, missing or non-regular file, and also when reading or hashing throws,
     * so "" marks an error rather than a digest. A non-empty plus is hashed after the file
     * content, giving the MD5 of the file bytes followed by plus.
     */
    public static String fileMd5(File file, byte[] plus) {
        if (file == null || !file.isFile()) {
            return "";
        }

        FileInputStream fis = null;
        String fileMd5Vale = "";
        byte[] buffer = new byte[1024];
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
             fis = new FileInputStream(file);
            int len = 0;
            while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            if (plus != null && plus.length > 0) {
                messageDigest.update(plus);
            }
            fileMd5Vale = toHex(messageDigest);
        } catch (Exception e) {
            LogManager.getInstance().error("MD5Utils", "get File MD5 exception:" + Log.getStackTraceString(e));
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogManager.getInstance().error("MD5Utils", "get File MD5 close file exception:" + Log.getStackTraceString(e));
            }
        }
        return fileMd5Vale;
    }
}
