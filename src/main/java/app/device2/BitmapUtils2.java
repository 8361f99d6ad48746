/*
 * Image helpers. Two of them turn a packed buffer of red, green, blue byte triples into opaque
 * ARGB_8888 pixels or a Bitmap, and a third blurs a bitmap into a new copy with RenderScript's
 * intrinsic blur. rgbBytesToBitmap feeds the array from rgbBytesToPixels straight into
 * Bitmap.createBitmap, and bcdByteToInt turns each byte into its unsigned value.
 */
package app.device2;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapUtils2 {
    /**
     * Returns null for an empty buffer. The row stride equals width, so the buffer must give at
     * least width*height pixels, about 3*width*height bytes.
     */
    public static Bitmap rgbBytesToBitmap(byte[] bytes, int width, int height) {
        int[] colors = rgbBytesToPixels(bytes);
        if (colors == null) return null;
        return Bitmap.createBitmap(colors, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    public static int[] rgbBytesToPixels(byte[] rgbBytes) {
        int rgbBytesCount = rgbBytes.length;
        if (rgbBytesCount == 0) return null;
        // The pixel count rounds up: 7 bytes give 7/3+1 = 3 pixels. The first 2 come from bytes
        // 0..5, and the last one, for the single leftover byte, is set to opaque black without
        // reading that byte.
        int colorsCount = (rgbBytesCount % 3 != 0) ? ((rgbBytesCount / 3) + 1) : (rgbBytesCount / 3);
        int[]colors = new int[colorsCount];
        if (rgbBytesCount % 3 != 0) {
            for (int i = 0; i < colorsCount - 1; i++) {
                int r = bcdByteToInt(rgbBytes[i * 3 + 0]);
                int g = bcdByteToInt(rgbBytes[i * 3 + 1]);
                int b = bcdByteToInt(rgbBytes[i * 3 + 2]);
                // Alpha is forced to 0xFF, so every pixel is opaque; bytes 0x12, 0x34, 0x56 give
                // 0xFF123456.
                colors[i] = (r << 16) | (g << 8 ) | b | (0xFF << 24);
            }
            colors[colorsCount - 1] = 0xFF << 24;
        } else {
            for (int i = 0; i < colorsCount; i++) {
                int r = bcdByteToInt(rgbBytes[i * 3 + 0]);
                int g = bcdByteToInt(rgbBytes[i * 3 + 1]);
                int b = bcdByteToInt(rgbBytes[i * 3 + 2]);
                colors[i] = (r << 16) | (g << 8 ) | b | (0xFF << 24);
            }
        }
        return colors;
    }

    /**
     * Splits the byte into its high and low nibble and recombines them, which yields the unsigned
     * value 0..255. Byte -1 (0xFF) gives 15*16+15 = 255, so sign extension never reaches the color
     * channels.
     */
    public static int bcdByteToInt(byte n) {
        return ((n >> 4) & 0x0F) * 16 + (n & 0x0F);
    }

    /**
     * 建议blurRadius为[0, 25]-radius按照需求而定
     * @param context 上下文对象
     * @param bitmap 需要模糊的图片
     * @param blurRadius 模糊半径 0-25
     * @return 模糊处理后的图片
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int blurRadius) {
        if (bitmap == null) { // nothing to blur from.
            return null;
        }
        // create a mutable bitmap OR not-inplace render. might be return value.
        Bitmap outputBitmap = bitmap.copy(bitmap.getConfig(), true);

        // init renderScript
        RenderScript rs = RenderScript.create(context);
        // The copy was made before RenderScript setup, so this path returns an unblurred copy
        // rather than the caller's bitmap.
        if (rs == null) { // rendering failed
            return outputBitmap;
        }
        // The finally block destroys the RenderScript context even when an allocation or the blur
        // throws; the exception still reaches the caller.
        try {

        // allocate Allocation
        Allocation input = Allocation.createFromBitmap(
                rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // The output has the same type as the input, so the blurred pixels fit outputBitmap, which
        // has the same size and config.
        Allocation output = Allocation.createTyped(
                rs, input.getType());

        // allocate intrinsic function
        ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        scriptBlur.setRadius(blurRadius);
        scriptBlur.setInput(input);
        // Blurs the whole input into output; the caller's bitmap is only read.
        scriptBlur.forEach(output);

        output.copyTo(outputBitmap);
        } finally {
        // release RenderScript
        rs.destroy();
        }

        return outputBitmap;
    }
}
