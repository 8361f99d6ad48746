/*
 * Copies frames from the camera SDK into reusable FrameData holders. There is one method for
 * general, color and depth frames, and they differ mainly in the format code they stamp. Each
 * method follows the same order: resize the destination buffer if needed, copy size, exposure and
 * frame id, stamp the capture time and a source id from the static session provider, then copy the
 * bytes. Set the session provider before frames arrive; until then every frame's source is empty.
 */
package app.camera.api;

import android.os.SystemClock;

import com.telrera.common.ASGFrameStreamBean;

import camera.model.CameraModeConfig;
import camera.model.CameraDevice2;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class FrameUtils {
    /**
     * 相机会话提供者
     */
    public static CameraDevice2.CameraSessionProvider sessionProvider;

    /**
     * 设置相机会话提供者
     * 
     * @param provider 会话提供者
     */
    public static void setSessionProvider(CameraDevice2.CameraSessionProvider provider) {
        // Static and shared by all three fill methods, so replacing the provider changes the
        // source stamped on every later frame of any kind.
        sessionProvider = provider;
    }

    /**
     * 填充通用帧数据
     * 
     * @param src 源帧数据
     * @param dst 目标数据包装类
     * @param cameraModeConfig 相机模式配置
     */
    public static void fillFrame(ASGFrameStreamBean src, FrameData dst, CameraModeConfig cameraModeConfig) {
        // A null destination makes the call a silent no-op. The source is dereferenced without a
        // check, so a null src throws NullPointerException.
        if (dst == null) {
            return;
        }

        // src must be non-null here. dst.data is reused across frames and reallocated
        // only when the length changes: a 1000-byte frame into a 1000-byte buffer reuses it, while
        // a 1200-byte frame allocates a new array.
        if (src.getData() != null
                && (dst.data == null || dst.data.length != src.getData().length)) {
            dst.data = new byte[src.getData().length];
        }
        dst.width = src.getWidth();
        dst.height = src.getHeight();
        dst.exposureTime = src.getExposure();
        dst.frameId = src.getFrameId();
        // This is the time the copy runs, not the sensor time; the sensor value is carried
        // separately in exposureTime.
        dst.captureTimeMs = SystemClock.elapsedRealtime();
        dst.source = sessionProvider != null ? sessionProvider.getSessionId() : "";
        if (cameraModeConfig != null) {
            boolean enabled = cameraModeConfig.openDepthIrForFacePay;
        }
        boolean isDebug = AppModuleProxy.getApi().isDebug();

        // The format codes are the only thing that tells these frames apart: 1 here, 3 for color
        // and 2 for depth.
        dst.format = 1;

        // When the source has no data, dst.data keeps the previous frame's bytes while the header
        // fields above already describe the new frame.
        if (src.getData() != null) {
            System.arraycopy(src.getData(), 0, dst.data, 0, src.getData().length);
        }
    }

    /**
     * 填充彩色帧数据
     * 
     * @param src 源彩色帧数据
     * @param dst 目标数据包装类
     * @param cameraModeConfig 相机模式配置
     */
    public static void fillColorFrame(ASGFrameStreamBean src, FrameData dst, CameraModeConfig cameraModeConfig) {
        // Same contract as fillFrame: a null destination is ignored and the source must be
        // non-null.
        if (dst == null) {
            return;
        }

        // The buffer is reused unless its length differs, as in fillFrame.
        if (src.getData() != null
                && (dst.data == null || dst.data.length != src.getData().length)) {
            dst.data = new byte[src.getData().length];
        }
        dst.width = src.getWidth();
        dst.height = src.getHeight();
        dst.exposureTime = src.getExposure();
        dst.frameId = src.getFrameId();
        dst.captureTimeMs = SystemClock.elapsedRealtime();
        dst.source = sessionProvider != null ? sessionProvider.getSessionId() : "";
        boolean isDebug = AppModuleProxy.getApi().isDebug();

        // The debug flag from the app proxy limits this per-frame log, which also prints the face
        // auto-exposure window, to debug builds.
        if (isDebug) {
            XlogHelper.logDebug("ASGFrameUtils", "彩色图时间戳：" + dst.exposureTime + ", 彩色图帧序号：" + dst.frameId + "FaceAE窗口：" + src.getFaceAeX() + "、" + src.getFaceAeY() + "、" + src.getFaceAeWidth() + "、" + src.getFaceAeHeight());
        }
        dst.format = 3;

        if (src.getData() != null) {
            System.arraycopy(src.getData(), 0, dst.data, 0, src.getData().length);
        }
    }

    /**
     * Fills a depth frame the same way as the color path, but stamps format 2 and logs only the
     * timestamp and frame id.
     */
    public static void fillDepthFrame(ASGFrameStreamBean src, FrameData dst, CameraModeConfig cameraModeConfig) {
        if (dst == null) {
            return;
        }

        if (src.getData() != null
                && (dst.data == null || dst.data.length != src.getData().length)) {
            dst.data = new byte[src.getData().length];
        }
        dst.width = src.getWidth();
        dst.height = src.getHeight();
        dst.exposureTime = src.getExposure();
        dst.frameId = src.getFrameId();
        dst.captureTimeMs = SystemClock.elapsedRealtime();
        dst.source = sessionProvider != null ? sessionProvider.getSessionId() : "";
        if (cameraModeConfig != null) {
            boolean enabled = cameraModeConfig.openDepthIrForFacePay;
        }
        boolean isDebug = AppModuleProxy.getApi().isDebug();

        if (isDebug) {
            XlogHelper.logDebug("ASGFrameUtils", "深度图时间戳：" + dst.exposureTime + ", 深度图帧序号：" + dst.frameId);
        }
        dst.format = 2;

        // As in the other fill methods, null source data leaves the old bytes in place.
        if (src.getData() != null) {
            System.arraycopy(src.getData(), 0, dst.data, 0, src.getData().length);
        }
    }

}
