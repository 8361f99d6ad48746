/*
 * Stand-in for com.liulishuo.filedownloader.util.FileDownloadUtils (FileDownloader library),
 * which no registry here serves: the task id of a url and a path, made as the library makes it
 * (the hash of the MD5 of "<url>p<path>"), and the temporary file a download is written to.
 */
package com.liulishuo.filedownloader.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDownloadUtils {

    public static int generateId(String url, String path) {
        return md5(url + "p" + path).hashCode();
    }

    public static String getTempPath(String targetPath) {
        return targetPath + ".temp";
    }

    private static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                if ((b & 0xFF) < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
