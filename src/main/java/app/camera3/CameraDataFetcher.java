/*
 * Drives one legacy Android camera, chosen by id, as a source of raw preview frames with no
 * visible preview. startFetching opens the camera, asks for NV21 preview, queues one callback
 * buffer and starts preview, after which each frame arrives in onPreviewFrame and is handed to the
 * PreviewFrameListener. stopFetching undoes this and resets the frame count, so a fresh session
 * starts again at frame 0. Per-frame log lines are thinned to one in 9000 frames through the frame
 * number they carry.
 */
package app.camera3;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import camera.model.CameraResolution;

import d.d.v.log.XlogHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 相机数据收集者
 */
public class CameraDataFetcher implements Camera.PreviewCallback {

    public int cameraId;
    /**
     * Set by startFetching and cleared by stopFetching or a failed start; onPreviewFrame queues no
     * buffer while it is null.
     */
    public Camera camera;
    /**
     * Sized in startFetching from what the camera reports, e.g. 640x480 NV21 at 12 bits per pixel
     * gives 640*480*12/8 = 460800 bytes; onPreviewFrame reuses that length for each fresh buffer.
     */
    public byte[] callbackBuffer;
    public SurfaceTexture previewTexture;
    public PreviewFrameListener frameListener;
    /**
     * Numbers frames from 0 within one session; stopFetching sets it back to 0.
     */
    public AtomicLong frameCounter = new AtomicLong(0);

    public CameraDataFetcher(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * 打印Info日志
     */
    public final void logInfo(String message) {
        XlogHelper.logDebug("SCDataFetcher", cameraId + "-" + message);
    }

    /**
     * 打印错误日志
     */
    public final void logError(String message) {
        XlogHelper.logErrorMessage("SCDataFetcher", cameraId + "-" + message);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first frame of a session gets 0, which is what triggers the first-frame log below.
        long frameNumber = frameCounter.getAndIncrement();
        onFrameData(frameNumber, data);
        if (frameNumber == 0) {
            logInfo("Receive first frame = " + SystemClock.elapsedRealtime());
        }
        logFrameInfo("Get frame", frameNumber);
          // Null or empty frames are logged (throttled) and never reach the listener.
          if (data == null) {
            logFrameError("Get null frame", frameNumber);
            return;
        } else if (data.length <= 0) {
            logFrameError("Get empty frame", frameNumber);
            return;
        }
        try {
            // onPreviewFrame needs startFetching to have allocated callbackBuffer, since its
            // length sizes the replacement.
            if (this.camera != null) {
                // With setPreviewCallbackWithBuffer the camera drops frames while no buffer is
                // queued, so a fresh buffer is queued on every frame and the delivered one stays intact.
                callbackBuffer = new byte[callbackBuffer.length];
                this.camera.addCallbackBuffer(callbackBuffer);
            }
        } catch (Throwable e) {
            // A failed re-queue is only logged; the current frame is still delivered below.
            logFrameError("Add callback buffer exception " + Log.getStackTraceString(e), frameNumber);
        }
        // Reads the listener once into a local so a concurrent setFrameListener(null) cannot make
        // the call below hit null.
        PreviewFrameListener listener = frameListener;
        if (listener != null) {
            try {
                // Listener exceptions are caught so they do not escape into the camera callback.
                listener.onFrame(data);
            } catch (Throwable e) {
                logFrameError("Callback outside exception " + Log.getStackTraceString(e), frameNumber);
            }
        }
    }

    /**
     * Receives every frame number and its data, null included, before any check; the body does
     * nothing.
     */
    public final void onFrameData(long count, byte[] data) {

    }

    /**
     * 记录帧信息，每9000帧记录一次
     */
    public final void logFrameInfo(String message, long frameNumber) {
        // Logs frames 0, 9000, 18000 and so on; a message for frame 4500 is dropped.
        if (frameNumber % 9000 == 0) {
            logInfo(message);
        }
    }

    /**
     * 记录帧错误日志，每9000帧记录一次
     */
    public final void logFrameError(String message, long frameNumber) {
        // Uses the same frame number rule, so an error on a frame that is not a multiple of 9000
        // is not logged.
        if (frameNumber % 9000 == 0) {
            logError(message);
        }
    }

    /**
     * 设置帧数据监听器
     */
    public void setFrameListener(PreviewFrameListener listener) {
        this.frameListener = listener;
    }

    /**
     * 开始收集数据
     */
    public boolean startFetching(CameraResolution resolution) {
        logInfo("startFetchCameraData enter = " + SystemClock.elapsedRealtime() + " " + cameraId);
        // A null resolution fails before the camera is opened, so nothing needs releasing.
        if (resolution == null) {
            logError("startFetchCameraData resolution null");
            return false;
        }

        try {
            // Exceptions from open are logged and not rethrown; the null check below turns a
            // missing camera into false.
            camera = Camera.open(cameraId);
        } catch (Throwable e) {
            logError("Cannot open system camera " + Log.getStackTraceString(e));
        }
        if (camera == null) {
            logError("Cannot get system camera object!");
            return false;
        }
        try {
            Camera.Parameters c_parameters = camera.getParameters();
            c_parameters.setPreviewFormat(ImageFormat.NV21);
            // Width and height are swapped: preview width takes resolution.height. A resolution of
            // 480 wide by 640 high asks for a 640x480 preview, and the subclasses pass the same
            // swapped pair to their conversion calls.
            c_parameters.setPreviewSize(resolution.height, resolution.width);

            List<String> focusModes = c_parameters.getSupportedFocusModes();
            // Continuous-video focus is set only when the camera lists it; otherwise the focus
            // mode is left as it is.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                c_parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            camera.setParameters(c_parameters);

            // Parameters are read again so the buffer matches the size and format the camera
            // actually accepted, not the ones requested.
            Camera.Parameters parameters = camera.getParameters();

            callbackBuffer = new byte[parameters.getPreviewSize().width * parameters.getPreviewSize().height *
                    ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8];
            camera.addCallbackBuffer(callbackBuffer);
            // In buffer mode frames are written only into queued buffers, which is why one is
            // queued just before this.
            camera.setPreviewCallbackWithBuffer(this);
            // Gives the preview a target surface without any view; the texture is kept so
            // stopFetching can release it.
            previewTexture = new SurfaceTexture(10);
            camera.setPreviewTexture(previewTexture);
            logInfo("startPreview before " + SystemClock.elapsedRealtime());
            camera.startPreview();
            logInfo("startPreview after " + SystemClock.elapsedRealtime());
            return true;
        } catch (Throwable e) {
            logError("Start preview exception = " + Log.getStackTraceString(e));
            try {
                // On any setup failure the camera is released and cleared so stopFetching or a
                // later start does not touch a half-configured device.
                camera.release();
            } catch (Throwable ignored) {
            }
            camera = null;
        }
        return false;
    }

    /**
     * 结束收集数据
     */
    public void stopFetching() {
        logInfo("Stop preview");
        // Reset first so the next session numbers and logs its first frame as 0.
        frameCounter.set(0);
        try {
            if (camera != null) {
                camera.stopPreview();
                // Clears the frame callback before release so this object gets no more frames.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
            if (previewTexture != null) {
                previewTexture.release();
                previewTexture = null;
            }
        } catch (Throwable e) {
            logError("Stop preview exception = " + Log.getStackTraceString(e));
        }
    }

}
