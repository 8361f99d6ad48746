/*
 * Wraps a native face-feature extractor whose model is loaded in the constructor, either from a
 * file path or through an AssetManager. Any nonzero native return code aborts construction with an
 * IllegalAccessError that carries the code. extract writes into a float array and extractInt7 into
 * a byte array. Both take height before width.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceFeature {
    public long nativePtr = 0;

    static public native String getVersion();

    public YTFaceFeature(String path, String param) {
        int ret = NativeConstructor(path, param);
        // Both positive and negative codes count as failure; only 0 lets the object be built.
        if (ret != 0) {
            throw new IllegalAccessError("error model dirpath and config filaneme: " + ret);
        }
    }

    public YTFaceFeature(AssetManager mgr, String path, String param) {
        int ret = NativeConstructor(mgr, path, param);
        if (ret != 0) {
            throw new IllegalAccessError("error model dirpath and config filaneme: " + ret);
        }
    }

    public void destroy() {
        NativeDestructor();
    }

    /**
     * The native destructor also runs here when the object is collected, in addition to any
     * explicit destroy call.
     */
    @Override
    public void finalize() {
        NativeDestructor();
    }

    public native int getFeatureLength();

    public native int extract(float[] landmark, byte[] data, int height, int width, float[] features);

    public native int extractInt7(float[] landmark, byte[] data, int height, int width, byte[] featuresInt7);

    private native int NativeConstructor(String path, String param);

    private native int NativeConstructor(AssetManager mgr, String path, String param);

    private native void NativeDestructor();

}
