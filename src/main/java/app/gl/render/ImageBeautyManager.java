package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

import app.camera.model.CameraLevelProvider;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;

/**
 * Makes the "beauty" photo of a camera frame: the frame (NV21 or an encoded image) becomes a
 * bitmap brightened by the level that the device capability last gave (applyFaceData).
 */
public class ImageBeautyManager {
    public static final String TAG = "ImageBeautyManager";

    public static final ImageBeautyManager INSTANCE = new ImageBeautyManager();

    public volatile float brightness;

    public static ImageBeautyManager getInstance() {
        return INSTANCE;
    }

    public void applyFaceData(CameraLevelProvider capability) {
        if (capability != null) {
            brightness = capability.getBrightness();
        }
    }

    public Bitmap getBeautyImage(FrameData frame) {
        if (frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        Bitmap source;
        if (frame.format == ImageFormat.NV21) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            YuvImage yuv = new YuvImage(frame.data, ImageFormat.NV21, frame.width, frame.height, null);
            if (!yuv.compressToJpeg(new Rect(0, 0, frame.width, frame.height), 90, out)) {
                return null;
            }
            byte[] jpeg = out.toByteArray();
            source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } else {
            source = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
        }
        if (source == null) {
            XlogHelper.logErrorMessage(TAG, "frame not decodable, format " + frame.format);
            return null;
        }
        float level = brightness;
        if (level == 0f) {
            return source;
        }
        // brightness is a ratio: 0.1 adds a tenth of full scale to each colour channel
        float shift = level * 255f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0});
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
