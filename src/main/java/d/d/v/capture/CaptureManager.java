/*
 * Static holder for one screen capture source and the MediaProjection it draws from. setProjection
 * must run before start, because the virtual display source reads the projection when it creates
 * its display.
 */
package d.d.v.capture;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.view.Surface;

public class CaptureManager {

    public static CaptureSource source;
    public static MediaProjection projection;

    public static void setProjection(MediaProjection projection) {
        CaptureManager.projection = projection;
    }

    public static void release() {
        if (source != null) {
            source.stop();
        }
    }

    public static MediaProjection getProjection() {
        return projection;
    }

    public static void start(Context context, Surface surface, int width, int height) {
        // Only the first start creates a source and later calls are ignored. release stops the
        // source but keeps it, so start never rebuilds it.
        if (source == null) {
            source = new VirtualDisplaySource();
            source.start(context, surface, width, height);
        }
    }

    public static void setSurface(Surface surface) {
        if (source != null) {
            source.setSurface(surface);
        }
    }

}
