/*
 * Singleton wrapper around one app.face.local.LocalFaceEngine handle that stores and matches local
 * face features; FaceEngine2 creates the handle during SDK init and frees it on release. Each
 * method checks the handle first and, when it is absent, returns a fixed fallback (false, null,
 * -1, -1.0f or -6), so callers can use it before init or after release.
 */
package face.engine;

import android.text.TextUtils;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;

import com.tencent.youtu.YTFaceRetrievalInt;

/**
 * 本地人脸查询引擎，单例
 */
public class LocalFaceEngine {

    /**
     * Null until initHandle runs, and null again after releaseHandle.
     */
    public app.face.local.LocalFaceEngine handle;
    public static LocalFaceEngine instance = new LocalFaceEngine();

    public static LocalFaceEngine getInstance() {
        return instance;
    }

    public boolean isReady() {
        if (handle != null) {
            return handle.clearFeatures();
        } else {
            XlogHelper.logInfo("LocalFaceEngine", "mYTFacePaySDKHandle is null");
            return false;
        }
    }

    /**
     * 录入照片或者更新照片
     */
    public boolean verifyFace(byte[] faceJpegBytes, String faceId) {

        if (handle == null) {
            return false;
        }

        if (faceJpegBytes == null || TextUtils.isEmpty(faceId)) {
            return false;
        }

        // Insert or update: an existing feature for faceId is updated, otherwise a new one is
        // inserted. For example, enrolling "a" twice does one insert and then one update.
        byte[] item = handle.queryFeature(faceId);
        if (item != null) {
            return handle.updateFeature(faceJpegBytes, faceId);
        } else {
            return handle.insertFeature(faceJpegBytes, faceId);
        }
    }

    /**
     * A second call keeps the existing handle without running init again.
     */
    public void initHandle() {
        if (handle == null) {
            handle = new app.face.local.LocalFaceEngine();
            handle.init(AppGlobal.getContext());
        }
    }

    public boolean hasHandle() {
        return handle != null;
    }

    public void releaseHandle() {
        if (handle != null) {
            handle.release();
            handle = null;
        }
    }

    /**
     * 录入本地人脸
     */
    public boolean addFace(byte[] jpgBytes, String faceId) {
        if (handle == null || jpgBytes == null || TextUtils.isEmpty(faceId)) {
            return false;
        }

        return handle.insertFeature(jpgBytes, faceId);
    }

    /**
     * Returns the feature count from the handle, or -1 when there is no handle, which keeps that
     * case apart from an empty store (0).
     */
    public int getStatus() {
        if (handle != null) {
            return handle.queryFeatureNum();
        }

        return -1;
    }

    /**
     * 删除人脸
     */
    public boolean deleteFace(String faceId) {
        if (handle != null && !TextUtils.isEmpty(faceId)) {
            return handle.deleteFeature(faceId);
        }

        return false;
    }

    public YTFaceRetrievalInt.RetrievedItem[] retrieveFaces(byte[] jpgBytes, int retrieveCount, float acceptScore) {
        if (handle != null && jpgBytes != null) {
            return handle.retrieve(jpgBytes, retrieveCount, acceptScore);
        }

        return null;
    }

    public int extractFeature(float[] p, byte[] m_pixelBytes0, int m_pixelWidth0, int m_pixelHeight0, byte[] feature) {

        if (handle != null) {
            return handle.extractFeature(p, m_pixelBytes0, m_pixelWidth0, m_pixelHeight0, feature);
        } else {
            return -6;
        }
    }

    public float compareFaces(byte[] feature1, byte[] feature2, boolean moreAccurate) {

        if (handle == null) {
            return -1.0f;
        }

        return handle.compareFeatures(feature1, feature2, moreAccurate);
    }

}
