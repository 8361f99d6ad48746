package com.tencent.youtu;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the image encoders of the face SDK's native library libYTFacePay
 * (YtSDKKitInterface.getJpgByteArrayRGB888, getIr8BitJpegData, get16BitDepthPngData): the
 * library's stand-in (stubs/native/YTFacePay.c) hands the raw buffers here. Colour and IR frames
 * become JPEG through Bitmap.compress; a 16-bit depth frame becomes a 16-bit greyscale PNG, which
 * a Bitmap cannot hold. Input too short for its size gives null, as the library does.
 */
final class YtImageCodec {

    private YtImageCodec() {
    }

    /** Packed RGB888 (3 bytes a pixel) to JPEG. */
    static byte[] rgb888ToJpeg(byte[] rgb, int width, int height, int quality) {
        if (rgb == null || width <= 0 || height <= 0 || rgb.length < width * height * 3) {
            return null;
        }
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xff000000 | (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | (rgb[3 * i + 2] & 0xff);
        }
        return jpeg(argb, width, height, quality);
    }

    /** 16-bit little-endian IR samples, stretched to 8-bit grey by the frame's range, to JPEG. */
    static byte[] ir16ToJpeg(byte[] ir16, int width, int height, int quality) {
        if (ir16 == null || width <= 0 || height <= 0 || ir16.length < width * height * 2) {
            return null;
        }
        int count = width * height;
        int min = 0xffff;
        int max = 0;
        for (int i = 0; i < count; i++) {
            int v = sample(ir16, i);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        int range = Math.max(1, max - min);
        int[] argb = new int[count];
        for (int i = 0; i < count; i++) {
            int grey = (sample(ir16, i) - min) * 255 / range;
            argb[i] = 0xff000000 | grey << 16 | grey << 8 | grey;
        }
        return jpeg(argb, width, height, quality);
    }

    /** 16-bit little-endian depth samples to a 16-bit greyscale PNG (samples kept as they are). */
    static byte[] depth16ToPng(byte[] depth16, int width, int height) {
        if (depth16 == null || width <= 0 || height <= 0 || depth16.length < width * height * 2) {
            return null;
        }
        byte[] rows = new byte[height * (1 + width * 2)];
        int at = 0;
        for (int y = 0; y < height; y++) {
            rows[at++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                int v = sample(depth16, y * width + x);
                rows[at++] = (byte) (v >> 8);
                rows[at++] = (byte) v;
            }
        }
        return png(rows, width, height, 16, 0);
    }

    /**
     * A PNG of rows that each begin with filter byte 0 (none), at the bit depth and colour type
     * given (0 greyscale, 2 RGB); null if it can't be written.
     */
    static byte[] png(byte[] rows, int width, int height, int bitDepth, int colourType) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream zip = new DeflaterOutputStream(raw);
            zip.write(rows);
            zip.finish();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{(byte) bitDepth, (byte) colourType, 0, 0, 0}); // deflate, no filter set, no interlace
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static int sample(byte[] le16, int index) {
        return (le16[2 * index] & 0xff) | (le16[2 * index + 1] & 0xff) << 8;
    }

    private static byte[] jpeg(int[] argb, int width, int height, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean done = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return done ? out.toByteArray() : null;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
