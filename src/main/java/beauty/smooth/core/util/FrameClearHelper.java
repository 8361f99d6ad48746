package beauty.smooth.core.util;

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
        // Texture 0 is the empty content, read as the clear color (r, g, b, a).
        frame.bindFrame(0, width, height);
    }
}
