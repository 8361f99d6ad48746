/*
 * Receives a start signal, integer progress, and frames being added, removed or updated.
 */
package app.camera.model;

import camera.model.FrameData;

public interface CameraEventListener {

    void onStart();

    void onProgress(int progress);

    void onAdd(FrameData data);

    void onRemove(FrameData data);

    void onUpdate(FrameData data);
}
