/*
 * Computes MD5 digests as hex strings, either from a byte array or from a file's contents. getMD5
 * and getFileMD5(File, byte[]) both feed a MessageDigest and hand it to md5ToHex. md5ToHex
 * finishes the digest and turns each byte into two lowercase hex digits. getMD5 then upper-cases
 * that result, and getMD5LowerCase lowers it again. getFileMD5(File) instead memory-maps the file
 * and does its own hex conversion, and every method returns an empty string instead of throwing
 * when input is missing or hashing fails.
 */
package com.tencent.belvelio.performance.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法工具
 * <p>
 * 主要用法：getMD5
 */
public class MD5Utils {
    public static final String TAG = "MD5Utils";

    public final static byte[] BYTE_TAIL = {'1', '2', '3', '4'};

    public static String getMD5(byte[] data)
    {
        // Null or empty data skips hashing entirely and returns an empty string; if the MD5
        // provider is missing, result stays empty and upper-casing it changes nothing.
        String result = "";
        if (data != null && data.length != 0)
        {
            try
            {
                MessageDigest emd = MessageDigest.getInstance("MD5");

                emd.update(data);

                result = md5ToHex(emd);
            }
            catch (NoSuchAlgorithmException e)
            {
                Logger.e(TAG, e);
            }

            result = result.toUpperCase();
        }

        return result;
    }

    public static String getMD5LowerCase(byte[] data){
        String result = getMD5(data);
        // Takes the uppercase result and lowers it, so the output matches md5ToHex's lowercase
        // form; empty input still gives an empty string.
        return TextUtils.isEmpty(result) ? "" : result.toLowerCase();
    }

    public static String getFileMD5(File file, final byte[] byteTail)
    {
        // Hashes the file read in 1024-byte blocks and then the optional tail bytes, so the result
        // is the lowercase MD5 of the file contents followed by byteTail. A null file, a path that
        // is not a regular file, or any read failure gives an empty string.
        String result = "";

        if (file != null && file.isFile())
        {
            byte[] buffer = new byte[1024];

            int len;

            FileInputStream in = null;

            try
            {
                MessageDigest emd = MessageDigest.getInstance("MD5");

                in = new FileInputStream(file);

                while ((len = in.read(buffer, 0, 1024)) != -1)
                {
                    emd.update(buffer, 0, len);
                }

                // A null or empty tail leaves the digest of the file contents unchanged.
                if (byteTail != null && byteTail.length > 0)
                {
                    emd.update(byteTail);
                }

                result = md5ToHex(emd);
            }
            catch (Exception t)
            {
                Logger.e(TAG, "get File MD5 exception:" + Log.getStackTraceString(t));
            }
            finally
            {
                // Closed in finally so the stream is released even when reading fails; a close
                // failure is only logged and does not clear a result already computed.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                        Logger.e(TAG, "get File MD5 close file exception:" + Log.getStackTraceString(e));
                    }
                }
            }
        }

        return result;
    }

    public static String md5ToHex(MessageDigest md){
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        // digest() completes the hash and resets md, so this must be called once per computation,
        // after all updates.
        final byte[] md5Bytes = md.digest();

        // Two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        final char[] str = new char[md5Bytes.length * 2];

        int k = 0;

        for (byte byte0 : md5Bytes)
        {
            // The byte is sign-extended to int before the shift, so the mask is what isolates the
            // high nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, & 0xf gives
            // 10, i.e. 'a'; the next line takes 0xB, giving 'b'.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];

            str[k++] = hexDigits[byte0 & 0xf];
        }

        return new String(str);
    }

    /**
     * 获取文件的md5
     *
     * @param file 文件
     * @return md5结果
     */
    public static String getFileMD5(File file) {
        // Only existence is checked here; a path that cannot be opened or mapped falls to the
        // catch below and yields an empty string.
        if (file == null || !file.exists()) {
            return "";
        }
        StringBuffer buffer = null;
        try {
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try (FileInputStream fis = new FileInputStream(file); FileChannel ch = fis.getChannel()) {
                // A single mapping is limited to Integer.MAX_VALUE bytes, so map the file in chunks
                int chunkSize = Integer.MAX_VALUE;
                long size = ch.size();
                long remaining = size;
                long position = 0;
                // Number of mappings needed: a 3,000,000,000-byte file needs 2, the first of
                // 2,147,483,647 bytes and the second of the remaining 852,516,353. An empty file
                // needs none, so the digest is of empty input.
                int chunkCount = (int) Math.ceil(size / (double) chunkSize);
                MappedByteBuffer[] mappedByteBuffers = new MappedByteBuffer[chunkCount];
                for (int i = 0; i < chunkCount; i++) {
                    long chunkBytes = chunkSize;
                    // Every chunk but the last is full-sized; once fewer than chunkSize bytes
                    // remain, the last chunk takes exactly those.
                    if (remaining >= chunkSize)
                        remaining -= chunkSize;
                    else
                        chunkBytes = remaining;
                    mappedByteBuffers[i] = ch.map(FileChannel.MapMode.READ_ONLY, position, chunkBytes);
                    position += chunkBytes;
                }
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                for (int j = 0; j < chunkCount; j++) {
                    messagedigest.update(mappedByteBuffers[j]);
                }
                byte[] datas = messagedigest.digest();
                buffer = new StringBuffer(2 * datas.length);
                for (byte data : datas) {
                    // Same high/low nibble split as md5ToHex, producing lowercase hex.
                    buffer.append(hexDigits[(data & 0xf0) >> 4]);
                    buffer.append(hexDigits[data & 0x0f]);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // buffer is only set after a successful digest, so any failure returns an empty string.
        return buffer == null ? "" : buffer.toString();
    }

}
