/*
 * Binds Java to native face detection and tracking. The static globalInit and globalRelease act
 * without an instance. Each object creates a native tracker in its constructor, with null Options
 * when the no-argument constructor is used, and frees it only in destroy. detect takes Options on
 * every call, track needs only the frame, and align turns a rectangle into points with pose
 * angles.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceTracker {
    /**
     * The same Options type can be given at construction and again to each detect call.
     */
    public static class Options {
        public float threshold;
        public int minFaceSize;
        public int maxFaceSize;
        public boolean biggerFaceMode;
    }

    /**
     * Returned by detect and track; traceId and frameId identify a face across frames, and
     * consecutive is a per-face flag.
     */
    public static class TrackedFace {
        public Rect faceRect;
        public float[] xy5Points;
        public boolean consecutive;
        public int traceId;
        public int frameId;
        public float yaw;
        public float pitch;
        public float roll;
    }

    public static class AlignedFace {
        public float[] xy5Points;
        public float confidence;
        public float yaw;
        public float pitch;
        public float roll;
    }

    public long nativePtr;

    public static native String getVersion();

    static public native int globalInit(AssetManager mgr, String path, String param);

    static public native int globalInit(String path, String param);

    static public native void globalRelease();

    public YTFaceTracker() {
        // Hands null Options to the native constructor.
        NativeConstructor(null);
    }

    public YTFaceTracker(Options param) {
        NativeConstructor(param);
    }

    public void destroy()
    {
        NativeDestructor();
    }

    /**
     * Frame size is given as height, then width, as in the alignment and feature classes.
     */
    public native TrackedFace[] detect(byte[] data, int height, int width, Options options);

    public native TrackedFace[] track(byte[] data, int height, int width);

    /**
     * Here the rectangle comes first and the frame after it, still with height before width.
     */
    public native AlignedFace align(Rect rect, byte[] data, int height, int width);

    private native void NativeConstructor(Options param);

    private native void NativeDestructor();
}
