/*
 * Binds Java to native face-landmark code. The static globalInit, globalRelease, getFaceStatus and
 * isWatching act without an instance. Each object creates its native counterpart in the
 * constructor and releases it only through destroy. align starts from a detected face rectangle
 * and track from the previous FaceShape, and both return a new FaceShape.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceAlignment {

    /**
     * Each landmark group is a coordinate array paired with a parallel ...Vis array; confidence,
     * yaw, pitch and roll describe the face as a whole.
     */
    public static class FaceShape {
        public float[] faceProfile;
        public float[] faceProfileVis;
        public float[] leftEye;
        public float[] leftEyeVis;
        public float[] rightEye;
        public float[] rightEyeVis;
        public float[] leftEyebrow;
        public float[] leftEyebrowVis;
        public float[] rightEyebrow;
        public float[] rightEyebrowVis;
        public float[] mouth;
        public float[] mouthVis;
        public float[] nose;
        public float[] noseVis;
        public float[] pupil;
        public float[] pupilVis;
        public float confidence;
        public float yaw;
        public float pitch;
        public float roll;
    }

    public static class FaceStatus {
        public float leftEyeOpen;
        public float rightEyeOpen;
        public float leftEyeBlock;
        public float rightEyeBlock;
        public float leftProfileBlock;
        public float rightProfileBlock;
        public float noseBlock;
        public float mouthBlock;
        public float chinBlock;
        public float leftEyebrowBlock;
        public float rightEyebrowBlock;
        public float mouthOpen;
        public float[] leftEyeGaze;   // x,y
        public float[] rightEyeGaze;  // x,y
        public int   pupilDist;
    }


    /**
     * No Java code in these files assigns this, so it holds only what the native methods store.
     */
    public long nativePtr;

    static public native int globalInit(AssetManager mgr, String path, String param);

    static public native int globalInit(String path, String param);

    static public native void globalRelease();

    static public native String getVersion();

    public YTFaceAlignment() {
        NativeConstructor();
    }

    /**
     * Takes height before width, and callers must keep that order.
     */
    public native FaceShape align(byte[] data, int height, int width, Rect facerect);

    /**
     * Same height-then-width order as align, and it starts from the prior frame's FaceShape
     * instead of a rectangle.
     */
    public native FaceShape track(byte[] data, int height, int width, FaceShape lastFaceShape);

    /**
     * There is no finalize here, so the native object stays alive until this is called.
     */
    public void destroy() {
        NativeDestructor();
    }

    static public native FaceStatus getFaceStatus(FaceShape faceShape);

    static public native boolean isWatching(FaceShape faceShape, float[] leftEyeFocus, float[] rightEyeFocus);

    private native void NativeConstructor();

    private native void NativeDestructor();

}
