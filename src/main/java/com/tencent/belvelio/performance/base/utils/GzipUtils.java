/*
 * Converts between UTF-8 text and gzip bytes in memory. Failures are logged and not thrown, so
 * callers receive a fallback value instead of an exception.
 */
package com.tencent.belvelio.performance.base.utils;

import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static final String TAG = "GzipUtils";

    /**
     * gzip压缩
     */
    public static byte[] gzip(String text) {
        // Null and empty strings both yield an empty array, not an empty gzip stream.
        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        }
        return gzip(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * gzip of raw bytes, such as a binary request body. An empty array stays empty.
     */
    public static byte[] gzip(byte[] data) {
        // A null array throws NullPointerException here because there is no null check.
        if (data.length == 0) {
            return data;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(data);
            // Closing the gzip stream finishes compression and writes the trailer. Reading baos
            // before this call would give incomplete data.
            gzip.close();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // Reached only on failure. The raw bytes are returned, so the result is not always gzip
        // data.
        return data;
    }

    /**
     * gzip解压缩
     */
    public static String unGzip(byte[] bytes) {
        String unZipped = "";
        // Null and empty input return the empty string without attempting to decompress.
        if (bytes == null || bytes.length == 0) {
            return unZipped;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
             GZIPInputStream gzip = new GZIPInputStream(bais)) {
            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = gzip.read(buffer)) != -1) {
                baos.write(buffer, 0, offset);
            }
            // unZipped is assigned only after the whole stream has been read. A failure partway
            // through therefore still returns the empty string.
            unZipped = baos.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            // Corrupt or non-gzip input lands here, so an error and an empty payload give the same
            // result.
            Logger.e(TAG, e);
        }
        return unZipped;
    }
}
