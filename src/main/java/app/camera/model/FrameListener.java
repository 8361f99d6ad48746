/*
 * Receives each frame as a single FrameData object through one callback.
 */
package app.camera.model;

import camera.model.FrameData;

public interface FrameListener {

    void onFrame(FrameData frame);
}
