/*
 * Copies one camera frame from an RKFrame into a reusable FrameData. It records size, sensor
 * timestamp, frame index, local capture time and the current session id, and picks a format code
 * from the stream type and the IR bit-depth setting. The session provider is static state shared
 * by every call, so setSessionInfo must run before frames arrive or source stays empty.
 */
package app.camera.driver;

import android.os.SystemClock;

import com.rk.cameracommon.RKFrame;

import app.proxy.AppModuleProxy;
import camera.model.CameraDevice2;
import camera.model.CameraModeConfig;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;

public class CameraFrameDriver {
    /**
     * Shared across all callers; null means frames are tagged with an empty source.
     */
    public static CameraDevice2.CameraSessionProvider sessionInfo;
    public static void setSessionInfo(CameraDevice2.CameraSessionProvider iSessionInfo) {
        sessionInfo = iSessionInfo;
    }
    public static void fillFrameData(RKFrame iRKStream, FrameData iOut, CameraModeConfig iPreConfig) {
        if (iOut == null) {
            return;
        }
        // The output buffer is reused while frame lengths match and is replaced only when a frame
        // of another length arrives, so steady streaming does not allocate per frame.
        if (iRKStream.getData() != null
                && (iOut.data == null || iOut.data.length != iRKStream.getData().length)) {
            iOut.data = new byte[iRKStream.getData().length];
        }

        iOut.width = iRKStream.getWidth();
        iOut.height = iRKStream.getHeight();
        iOut.exposureTime = iRKStream.getTimestamp();
        iOut.frameId = iRKStream.getFrameIndex();
        iOut.captureTimeMs = SystemClock.elapsedRealtime();
        iOut.source = (sessionInfo != null) ? sessionInfo.getSessionId() : "";

        // With no config, IR is treated as 8-bit and gets format 1.
        boolean ir_is_8bit = iPreConfig != null ? iPreConfig.irUse8bits : true;


        // stream types: 2 = color, 1 = depth, 4 = ir
        if (iRKStream.getRkStreamType() == 2) {

            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logDebug("RKCameraDriver", "彩色图时间戳：" + iOut.exposureTime
                        + ", 彩色图帧序号：" + iOut.frameId);
            }

            iOut.format = 3;

        } else if (iRKStream.getRkStreamType() == 1) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logDebug("RKCameraDriver", "深度图时间戳：" + iOut.exposureTime
                        + ", 深度图帧序号：" + iOut.frameId);
            }
            iOut.format = 2;

        } else if (iRKStream.getRkStreamType() == 4) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logDebug("RKCameraDriver", "红外图时间戳：" + iOut.exposureTime
                        + ", 红外图帧序号：" + iOut.frameId);
            }

            // IR gets 1 when 8-bit and otherwise 2, the same code as depth. Any stream type other
            // than 1, 2 or 4 leaves format as it was from the previous fill.
            if(ir_is_8bit) {
                iOut.format = 1;
            } else {
                iOut.format = 2;
            }
        }

        // When the frame has no data, the old buffer contents are left in place along with the new
        // metadata.
        if (iRKStream.getData() != null) {
            System.arraycopy(iRKStream.getData(), 0, iOut.data, 0, iRKStream.getData().length);
        }

    }
}
