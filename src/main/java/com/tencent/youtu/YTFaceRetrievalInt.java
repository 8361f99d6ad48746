/*
 * Wraps a native store of byte-array face features keyed by string ids. The constructor seeds it
 * from a float array and its length, then features can be inserted singly or in bulk, updated,
 * read back, deleted or cleared. retrieve searches with a query feature, a top count and a
 * threshold. The static convert maps a similarity through a table obtained from loadConvertTable.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceRetrievalInt {
    public static class RetrievedItem {
        public String featureId;
        public float score;
        public float sim;
    }

    public long nativePtr = 0;

    static public native String getVersion();

    static public native float convert(float sim, float[] table);

    static public native float[] loadConvertTable(String path);

    static public native float[] loadConvertTable(AssetManager mgr, String path);

    public YTFaceRetrievalInt(float[] faces, int length) {
        NativeConstructor(faces, length);
    }

    /**
     * There is no finalizer, so the native store is freed only here.
     */
    public void destroy() {
        NativeDestructor();
    }

    public native int clear();

    public native int queryFeatureNum();

    public native byte[] queryFeature(String objectId);

    public native int insertFeature(byte[] features, String objectId);

    public native int updateFeature(byte[] features, String objectId);

    public native int deleteFeatures(String[] objectIds);

    /**
     * Takes parallel arrays, where features[i] belongs to objectIds[i].
     */
    public native int insertFeatures(byte[][] features, String[] objectIds);

    /**
     * The native code builds the RetrievedItem array, filling featureId, score and sim.
     */
    public native RetrievedItem[] retrieve(byte[] query, int top, float threshold);

    public native float compare(byte[] feat1, byte[] feat2, boolean no_check);

    private native void NativeConstructor(float[] faces, int length);

    private native void NativeDestructor();
}
