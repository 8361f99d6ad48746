/*
 * Gathers the newest log output into one byte array of at most 50 KiB. listLogFiles returns the
 * entries of LogFileUtils.logDir sorted oldest first by modification time. readRecentLogs walks
 * that array from its end, so the newest file's bytes come first in the result, followed by older
 * files until the limit is reached.
 */
package d.d.v.log;

import com.tencent.mars.xlog.Log;

import app.device2.LogFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileCollector {

    public static File[] listLogFiles() {
        File logDirFile = new File(LogFileUtils.logDir);
        if (!logDirFile.exists() || logDirFile.isFile()) {
            return new File[0];
        }
        File[] logFiles = logDirFile.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return new File[0];
        }
        // Ascending by lastModified, so index 0 is the oldest entry and the last index is the
        // newest.
        Arrays.sort(logFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
            }
        });
        return logFiles;
    }

    public static byte[] readRecentLogs() {
        File[] logFiles = listLogFiles();
        if (logFiles.length == 0) {
            return new byte[0];
        }
        final int SIZE_LIMIT_BYTES = 50 * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int totalLength = 0;
        // Each file is appended whole while it fits; the first file that does not fit adds only
        // its last (limit - total) bytes and ends the loop. Example: a newest file of 20000 bytes
        // is read fully (total 20000); a next file of 40000 bytes exceeds the remaining 31200, so
        // 8800 bytes are skipped, its last 31200 appended, and the total reaches 51200.
        for (int i = logFiles.length - 1; i >= 0; --i) {
            if (totalLength >= SIZE_LIMIT_BYTES) break;
            File logFile = logFiles[i];
            // The comparison is strict: a file exactly as long as the remaining space takes the
            // else branch with a skip of zero.
            if (logFile.length() < SIZE_LIMIT_BYTES - totalLength) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(logFile);
                    int len = 0;
                    while (true) {
                        len = fis.read(buffer);
                        if (len <= 0) break;
                        totalLength += len;
                        baos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(logFile);
                    long skipLength = logFile.length() - (SIZE_LIMIT_BYTES - totalLength);
                    long skipNumber = fis.skip(skipLength);
                    Log.d("RQDUploadLogUtils", "skip = " + skipLength + " skipNumber = " + skipNumber);
                    // If skip moves fewer bytes than requested, this file adds nothing, yet
                    // totalLength is still set to the limit below.
                    if (skipNumber == skipLength) {
                        int len = 0;
                        while (true) {
                            len = fis.read(buffer);
                            if (len <= 0) break;
                            baos.write(buffer, 0, len);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Stops the loop after the first partially read file.
                totalLength = SIZE_LIMIT_BYTES;
            }
        }
        return baos.toByteArray();
    }

}
