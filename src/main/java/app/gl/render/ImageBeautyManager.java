package app.gl.render;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.model.CameraLevelProvider;
import app.render.gl.OffScreenRenderer;
import app.render.glthread.GLThread;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;

/**
 * Makes the "beauty" photo of a camera frame (RGB888) through the off-screen render path: an
 * OffScreenRenderer, whose beauty, smooth and thin passes follow the device capability, on its own
 * GL thread (GLThread: an EGL context with a pbuffer surface). applyFaceData hands the renderer the
 * capability, setting both up on the first call; getBeautyImage renders one frame there and waits
 * for the bitmap.
 */
public class ImageBeautyManager {
    public static final String TAG = "ImageBeautyManager";

    public static final ImageBeautyManager INSTANCE = new ImageBeautyManager();

    public GLThread glThread;
    public OffScreenRenderer renderer;

    public static ImageBeautyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyFaceData(final CameraLevelProvider capability) {
        if (glThread == null) {
            glThread = new GLThread(null, "ImageBeautyGLThread");
        }
        glThread.post(new Runnable() {
            @Override
            public void run() {
                if (renderer == null) {
                    renderer = new OffScreenRenderer(capability);
                    renderer.initTextures();
                } else {
                    renderer.setConfig(capability);
                }
            }
        });
    }

    /**
     * Null without a frame, before applyFaceData, or when the GL thread gives no bitmap within 3 s.
     */
    public Bitmap getBeautyImage(final FrameData frame) {
        GLThread thread;
        synchronized (this) {
            thread = glThread;
        }
        if (frame == null || frame.data == null || thread == null) {
            return null;
        }
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch rendered = new CountDownLatch(1);
        thread.post(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.setFrame(frame);
                    result[0] = renderer.renderToBitmap();
                }
                rendered.countDown();
            }
        });
        try {
            if (!rendered.await(3, TimeUnit.SECONDS)) {
                XlogHelper.logErrorMessage(TAG, "beauty image not rendered in time");
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return result[0];
    }
}
