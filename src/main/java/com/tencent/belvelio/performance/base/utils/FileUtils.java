/*
 * Provides static helpers to delete a file or directory tree, write a string as UTF-8, and copy
 * one file over another. The copy runs under an exclusive file lock. IOException is logged in
 * writeFile and copyFile and is not rethrown.
 */
package com.tencent.belvelio.performance.base.utils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Deletes children first because File.delete fails on a non-empty directory. Returns false if
     * the path does not exist; otherwise returns the result of the final delete only.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Child results are ignored. If one child fails, the directory stays non-empty and
                // the final delete returns false.
                deleteFile(f);
            }
        }
        return file.delete();
    }

    public static void writeFile(File file, String content) {
        if (file == null) {
            return;
        }
        // Creates any missing parent directories so the stream can open. The mkdirs result is not
        // checked; if it fails, the open below throws and the exception is logged.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }

        // Opening the stream overwrites any existing content. A null content throws
        // NullPointerException at getBytes, which this catch does not handle.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    public static void copyFile(File src, File dst) {
        FileLock lock = null;
        try (
                FileInputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dst, true)) {
            // The stream is opened in append mode so the existing content survives until the
            // exclusive lock is held. Only then is the file truncated to zero and refilled.
            lock = fos.getChannel().lock();
            fos.getChannel().truncate(0);
            copyFile(fis, fos);
        } catch (IOException e) {
            Logger.e(TAG, e);
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
            } catch (IOException e) {
                /* ignore it */
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1 and then flushes. Neither stream is closed here;
     * the caller owns both.
     */
    public static void copyFile(InputStream is, FileOutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int length = is.read(buffer);
            if (length == -1) {
                break;
            }
            os.write(buffer, 0, length);
        }
        os.flush();
    }
}
