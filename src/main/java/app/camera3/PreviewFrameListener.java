/*
 * Callback by which CameraDataFetcher hands each non-empty frame onward.
 */
package app.camera3;

/**
 * 预览数据回调接口
 */
public interface PreviewFrameListener {
    void onFrame(byte[] data);
}
