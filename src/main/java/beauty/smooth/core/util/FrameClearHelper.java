package beauty.smooth.core.util;

import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;

/**
 * Resets a reused render target to an empty frame of the given size before a pass that draws
 * only part of it.
 */
public class FrameClearHelper {

    public static void clearFrame(Frame frame, float r, float g, float b, float a, int width, int height) {
        if (frame == null) {
            return;
        }
        // Texture 0 is the empty content; the bound frame is then cleared to (r, g, b, a).
        frame.bindFrame(0, width, height);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
