package app.device2;

import android.graphics.Bitmap;

import d.d.v.log.XlogHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a grey (luma) frame as a JPEG file, for looking at what the code scanner decoded.
 */
public class ImageSaver {
    private static final String TAG = "ImageSaver";

    public static boolean saveImage(byte[] gray, int width, int height, String path) {
        if (gray == null || width <= 0 || height <= 0 || gray.length < width * height) {
            XlogHelper.logErrorMessage(TAG, "saveImage: invalid frame");
            return false;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = gray[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            XlogHelper.logErrorMessage(TAG, "saveImage: " + e.getMessage());
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
