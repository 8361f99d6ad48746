/*
 * Contract for a capture source that draws into a Surface, which can be swapped after start.
 */
package d.d.v.capture;

import android.content.Context;
import android.view.Surface;

public interface CaptureSource {

    void start(Context context, Surface surface, int width, int height);

    void setSurface(Surface surface);

    void stop();

}
