/*
 * Gathers static native image helpers that read and write image files, convert color, rotate and
 * crop, working either on YTImage objects or on raw RGB888 buffers, and encode RGB888 or 16-bit
 * data as JPEG or PNG. The flag constants are plain ints handed straight to these calls, and
 * several of them share a value.
 */
package com.tencent.youtu;

import android.graphics.Rect;

public class YTUtils {
    /**
     * COLOR and COLOR_BGR are both 1, so a plain color read is the same request as a BGR read,
     * while RGB is a separate value of 3.
     */
    public static final int READ_IMAGE_FLAG_GRAYSCALE = 0;
    public static final int READ_IMAGE_FLAG_COLOR = 1;
    public static final int READ_IMAGE_FLAG_COLOR_BGR = 1;
    public static final int READ_IMAGE_FLAG_COLOR_RGB = 3;
    public static final int READ_IMAGE_FLAG_UNCHANGED = -1;
    public static final int READ_IMAGE_FLAG_ANYDEPTH = 2;
    public static final int READ_IMAGE_FLAG_ANYCOLOR = 4;

    /**
     * Plain JPEG equals the BGR variant and the RGB variant is its negation; PNG follows the same
     * pattern with 16 and -16.
     */
    public static final int WRITE_IMAGE_FLAG_JPEG = 1;
    public static final int WRITE_IMAGE_FLAG_JPEG_RGB = -1;
    public static final int WRITE_IMAGE_FLAG_JPEG_BGR = 1;
    public static final int WRITE_IMAGE_FLAG_PNG = 16;
    public static final int WRITE_IMAGE_FLAG_PNG_RGB = -16;
    public static final int WRITE_IMAGE_FLAG_PNG_BGR = 16;

    /**
     * One code serves both RGB-to-BGR and BGR-to-RGB, and one serves gray to either order, while
     * the two to-gray codes differ (7 for RGB, 6 for BGR).
     */
    public static final int CVT_COLOR_RGB2BGR = 4;
    public static final int CVT_COLOR_BGR2RGB = 4;
    public static final int CVT_COLOR_GRAY2BGR = 8;
    public static final int CVT_COLOR_GRAY2RGB = 8;
    public static final int CVT_COLOR_RGB2GRAY = 7;
    public static final int CVT_COLOR_BGR2GRAY = 6;

    public static native String getVersion();

    public static native YTImage readImage(String path, int flag);

    public static native YTImage readDepthImage(String path);

    public static native boolean writeImage(YTImage image, int flag, int quality, String path);

    public static native YTImage convert(YTImage img, int code, float a);

    /**
     * Raw-buffer helpers here take width before height, the reverse of the face classes' order.
     */
    public static native YTImage yuv420spToRGB888(byte[] data, int w, int h);

    public static native boolean writeRGB888toJPGFile(byte[] data, int w, int h, int quality, String path);

    /**
     * The ratio argument is a float that this call passes on to the native conversion along with
     * the 16-bit buffer.
     */
    public native static byte[] convert16bit2RGB888(byte[] data, int w, int h, float ratio);

    public static native boolean write16BitsDatatoPNGFile(byte[] data, int w, int h, int quality, String saved_path);

    public static native boolean writeRGB888toPNGFile(byte[] data, int w, int h, int quality, String path);

    public static native byte[] getJpgByteArrayRGB888(byte[] data, int w, int h, int quality);

    public static native YTImage cvtColor(YTImage img, int code);

    public static native YTImage rotate(YTImage img, int rotate);

    public static native YTImage rotateRGB888(byte[] data, int w, int h, int rotate);

    public static native YTImage crop(YTImage img, Rect rc);

    public static native YTImage cropRGB888(byte[] data, int w, int h, Rect rc);
}
