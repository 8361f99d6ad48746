/*
 * Lists the files in logDirectory, oldest first, and assembles the most recent 50 KB of their
 * content into one byte array. logDirectory must be set before use; a missing or empty directory
 * yields an empty result.
 */
package app.log2;

import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class LogFiles {



    /**
     * Directory scanned by listLogFiles; it is read again on each call.
     */
    public static String logDirectory = "";



    public static File[] listLogFiles() {
        File directory = new File(logDirectory);
        // A missing path, a regular file, or a directory with no entries all give an empty array.
        if (directory.exists() && !directory.isFile()) {
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                // Sorted by ascending modification time, so the newest file is last.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File first, File second) {
                        return Long.valueOf(first.lastModified()).compareTo(second.lastModified());
                    }
                });
                return files;
            } else {
                return new File[0];
            }
        } else {
            return new File[0];
        }
    }



    // Collects the newest log data, at most 50 KB in total, starting from the most recent file.
    public static byte[] readRecentLogs() {
        File[] files = listLogFiles();
        if (files.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int count = 0;
        byte[] buffer = new byte[1024];

        // Walks backward from the newest file, so the output holds the newest file's bytes first.
        // Example: a newest file of 30 KB is read whole (count 30720); an older 40 KB file then
        // gives only its last 20480 bytes, and count becomes 51200.
        for (int index = files.length - 1; index >= 0 && count < 50 * 1024; --index) {
            File f = files[index];
            FileInputStream inputStream = null;
            int k;
            // A file exactly as large as the remaining budget goes to the tail branch, with a skip
            // of 0.
            if (f.length() < 50 * 1024 - count) {
                try {
                    inputStream = new FileInputStream(f);

                    while ((k = inputStream.read(buffer)) > 0) {
                        count += k;
                        outputStream.write(buffer, 0, k);
                    }
                } catch (Exception t) {
                    t.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException io) {
                            io.printStackTrace();
                        }
                    }
                }
            } else {
                // Skips the head of the file so that only the remaining budget's worth of its tail
                // is read.
                long skip = f.length() - (long) (50 * 1024 - count);

                try {
                    inputStream = new FileInputStream(f);
                    long skipNumber = inputStream.skip(skip);
                    Log.d("RQDUploadLogUtils", "skip = " + skip + " skipNumber = " + skipNumber);
                    // If fewer bytes were skipped than asked for, nothing from this file is
                    // written.
                    if (skipNumber == skip) {
                        while ((k = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, k);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException io) {
                            io.printStackTrace();
                        }
                    }
                }

                // Ends the loop after this file, whether or not its tail was read.
                count = 50 * 1024;
            }
        }

        return outputStream.toByteArray();
    }


}
