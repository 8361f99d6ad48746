/*
 * A FrameLayout that holds one full-size TextureView and draws raw camera frames onto it.
 * showFrame turns a grayscale or RGB888 byte frame into the reusable ARGB bitmap made by
 * setCameraResolution, then renderBitmap stretches that bitmap over the texture view's canvas.
 * setCameraResolution must run before showFrame, because it creates the bitmap and holds the width
 * and height used to read the bytes. Only the one-argument constructor builds the child views at
 * once; the XML constructors leave them null until setCameraResolution calls initViews.
 */
package com.tencent.belvelio.camera2d.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import camera.model.CameraResolution;

public class PreviewFrame extends FrameLayout {

    public TextureView textureView;

    public Bitmap previewBitmap;

    public Paint paint;

    public Rect srcRect;

    public Rect dstRect;

    public CameraResolution cameraResolution;

    public PreviewFrame(Context context) {
        super(context);
        initViews();
    }

    /**
     * Packs each three bytes into an opaque 0xFFRRGGBB int, and masking after each shift drops the
     * sign bits of Java's signed bytes: (0x80, 0x10, 0xFF) gives 0xFF8010FF. An empty array
     * returns null. If the length is not a multiple of three, one extra slot is added and set to
     * opaque black, and the leftover bytes are ignored, so 7 bytes give two colours plus black.
     */
    public static int[] bytesToArgb(byte[] rgbData) {
        int length = rgbData.length;
        if (length == 0) return null;
        int remainder = length % 3;
        boolean throwAway = remainder != 0;

        int size = length / 3 + (throwAway ? 1 : 0);
        int[] arr = new int[size];

        if (!throwAway) {
            for (int i = 0; i < arr.length; i++) {
                int j = 3 * i;
                int color = 0xff << 24;
                color |= 0xff0000 & (rgbData[j] << 16);
                color |= 0xff00 & (rgbData[j + 1] << 8);
                color |= 0xff & rgbData[j + 2];
                arr[i] = color;
            }
        } else {
            for (int i = 0; i < arr.length - 1; i++) {
                int j = 3 * i;
                int color = 0xff << 24;
                color |= 0xff0000 & (rgbData[j] << 16);
                color |= 0xff00 & (rgbData[j + 1] << 8);
                color |= 0xff & rgbData[j + 2];
                arr[i] = color;
            }
            arr[arr.length-1] = 0xff << 24; // black
        }
        return arr;
    }

    /**
     * The texture view fills the frame; srcRect and dstRect are made once here and reset on every
     * renderBitmap call.
     */
    public final void initViews() {
        textureView = new TextureView(getContext());
        LayoutParams textureParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(textureParam);
        addView(textureView);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        srcRect = new Rect();
        dstRect = new Rect();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        /* do nothing */
    }

    /**
     * Each call replaces the bitmap with a new ARGB_8888 one sized to the resolution, and it also
     * builds the views when an XML constructor left them null.
     */
    public void setCameraResolution(CameraResolution cameraResolution) {
        this.cameraResolution = cameraResolution;
        previewBitmap = Bitmap.createBitmap(cameraResolution.getWidth(),
                cameraResolution.getHeight(), Bitmap.Config.ARGB_8888);
        if (textureView == null) {
            initViews();
        }
    }

    public PreviewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewFrame(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clears the canvas, then scales the whole bitmap onto the texture view's current size, so the
     * aspect ratio follows the view and not the frame.
     */
    public void renderBitmap(Bitmap bitmap) {
        Canvas canvas = textureView.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, textureView.getWidth(), textureView.getHeight());
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        textureView.unlockCanvasAndPost(canvas);
    }

    /**
     * Needs setCameraResolution first, since both the bitmap and the resolution are read here.
     */
    public void showFrame(byte[] frameData) {
        fillBitmapPixels(previewBitmap, frameData, cameraResolution.getWidth(), cameraResolution.getHeight());
        renderBitmap(previewBitmap);
    }

    /**
     * Picks the format from the data length alone: at 640x480, 307200 bytes are treated as
     * grayscale and 921600 bytes as RGB888. Any other length leaves the bitmap unchanged, as does
     * a null bitmap or null data.
     */
    public static void fillBitmapPixels(Bitmap bitmap,
            byte[] data, int w, int h) {
        if (data == null) return;
        if (bitmap == null) return;

        // Grayscale (one byte per pixel) or RGB888 (three bytes per pixel)
        if (data.length == w * h) {
            // Each gray byte is copied into R, G and B, so the shared RGB path can be reused.
            byte[] tmp = new byte[w * h * 3];
            for (int i = 0; i < data.length; i++) {
                tmp[3 * i] = data[i];
                tmp[3 * i + 1] = data[i];
                tmp[3 * i + 2] = data[i];
            }
            int[] pixels = bytesToArgb(tmp);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } else if (data.length == w * h * 3) {
            int[] pixels = bytesToArgb(data);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }
}
