package app.render.frame;

import android.graphics.Rect;

import app.face.pipeline.FloatArrayHolder;
import camera.model.CameraFOVRegion;

/**
 * What the filters of one rendered frame need: the tracked face rects and landmarks, the camera's
 * field-of-view region, the screen area the output filter draws to (x, y, width, height; -1 when
 * drawing off screen) and the beauty levels: smooth, gallery (whitening) and thinning, each 0..1.
 */
public class FaceFrame {

    public Rect[] faceRects;
    public FloatArrayHolder[] faceLandmarks;
    public CameraFOVRegion fovRegion;
    public boolean mirror;
    public int x = 0;
    public int y = 0;
    public int width;
    public int height;
    public float smoothLevel;
    public float galleryLevel;
    public float thinLevel;

    public FaceFrame(Rect[] faceRects, FloatArrayHolder[] faceLandmarks, CameraFOVRegion fovRegion, boolean mirror,
                     int width, int height, float smoothLevel, float galleryLevel, float thinLevel) {
        this.faceRects = faceRects;
        this.faceLandmarks = faceLandmarks;
        this.fovRegion = fovRegion;
        this.mirror = mirror;
        this.width = width;
        this.height = height;
        this.smoothLevel = smoothLevel;
        this.galleryLevel = galleryLevel;
        this.thinLevel = thinLevel;
    }
}
