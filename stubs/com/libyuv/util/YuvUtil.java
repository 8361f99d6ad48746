/*
 * Stand-in for com.libyuv.util.YuvUtil (a JNI wrapper of libyuv), which no registry here serves,
 * written plainly in Java. Both calls rotate the frame by 90 degrees clockwise: a width x height
 * source becomes a height x width result. RGB24 is libyuv's RGB24: bytes B, G, R per pixel.
 */
package com.libyuv.util;

public class YuvUtil {

    /** Rotates the Y plane (one byte a pixel) of a width x height NV12 frame into dst. */
    public static void NV12RotatePlane(byte[] src, int width, int height, byte[] dst) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                // pixel (x, y) goes to column (height - 1 - y) of row x in the rotated frame
                dst[x * height + (height - 1 - y)] = src[row + x];
            }
        }
    }

    /** Converts a width x height NV12 frame to RGB24 (BT.601, video range) rotated into dst. */
    public static void NV12ToRGB24WithRotate(byte[] src, int width, int height, byte[] dst) {
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int yy = (src[y * width + x] & 0xFF) - 16;
                int uvIndex = uvRow + (x & ~1);
                int u = (src[uvIndex] & 0xFF) - 128;
                int v = (src[uvIndex + 1] & 0xFF) - 128;
                int c = 298 * Math.max(yy, 0);
                int r = clamp((c + 409 * v + 128) >> 8);
                int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((c + 516 * u + 128) >> 8);
                int out = (x * height + (height - 1 - y)) * 3;
                dst[out] = (byte) b;
                dst[out + 1] = (byte) g;
                dst[out + 2] = (byte) r;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
