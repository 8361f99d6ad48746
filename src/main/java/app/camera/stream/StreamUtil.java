/*
 * Decides which sensor streams to start or stop by comparing the previous mode config with the
 * requested one. On a first start (no previous config), face and intermediate QR-face modes set
 * the listener and start the combined depth, IR and RGB stream; every other mode starts RGB only.
 * On later calls an unchanged mode does nothing, and intermediate QR-face to face returns at once.
 * Other moves into a face mode start depth-IR, and moves out of one stop depth-IR and sleep for
 * one second. Device return codes are only logged: the result is -1 for a missing camera or target
 * mode and 0 otherwise.
 */
package app.camera.stream;

import android.os.SystemClock;

import java.util.Objects;

import com.telrera.common.ASGFrameStreamBean;

import app.camera.api.CameraApi;
import camera.model.CameraModeConfig;
import d.d.v.log.XlogHelper;
import camera.api.CameraDevice2;

public class StreamUtil {

    /**
     * A null pre is what selects the first-start path, so passing null again restarts the streams
     * rather than switching modes.
     */
    public static int startStream(CameraDevice2 aiSdkCamera, CameraModeConfig pre, CameraModeConfig iStartMode, CameraDevice2.StreamListener streamListener) {
        if (aiSdkCamera == null) {
            return -1;
        }
        if (iStartMode == null) {
            return -1;
        }
        XlogHelper.logInfo("ASGCameraStreamUtil", "startStream, preConfig: " + (pre == null ? "null" : pre.toString()) + " iStartMode: " + iStartMode.toString());
        if (pre == null) {
            XlogHelper.logInfo("ASGCameraStreamUtil", "first start stream...");
            if("DETECT_MODE_FACE".equals(iStartMode.deviceMode) || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iStartMode.deviceMode)) {
                XlogHelper.logInfo("ASGCameraStreamUtil", "start mode face or intermediate qr face, color_detph_ir");
                CameraApi.setStreamListener(aiSdkCamera, streamListener);
                XlogHelper.logInfo("ASGCameraStreamUtil", "iASGCamera.startStream(SensorType.DEPTH_IR_RGB) ret = " + CameraApi.startStream(aiSdkCamera, ASGFrameStreamBean.SensorType.DEPTH_IR_RGB));
            } else {
                XlogHelper.logInfo("ASGCameraStreamUtil", "start code scan");
                CameraApi.setStreamListener(aiSdkCamera, streamListener);
                XlogHelper.logInfo("ASGCameraStreamUtil", "iASGCamera.startStream(SensorType.RGB) ret = " + CameraApi.startStream(aiSdkCamera, ASGFrameStreamBean.SensorType.RGB));
            }
        } else {
            XlogHelper.logInfo("ASGCameraStreamUtil", "not first, stream has started");
            // Objects.equals treats two null modes as equal, so that case also changes no stream.
            if (!Objects.equals(iStartMode.deviceMode, pre.deviceMode)) {
                if("DETECT_MODE_INTERMEDIATE_QR_FACE".equals(pre.deviceMode)
                        && "DETECT_MODE_FACE".equals(iStartMode.deviceMode)) { // 从中间二维码模式切回刷脸
                    XlogHelper.logDebug("ASGCameraStreamUtil", "Start stream, intermediate qr face to face mode, fast return!");
                    // No stream call is made, so whatever the intermediate QR-face mode left
                    // running stays on.
                    return 0;
                }
                XlogHelper.logInfo("ASGCameraStreamUtil", "current mode not equal pre mode");
                if("DETECT_MODE_FACE".equals(iStartMode.deviceMode) || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iStartMode.deviceMode)) {
                    XlogHelper.logInfo("ASGCameraStreamUtil", "face mode ,start depth_ir");
                    CameraApi.setStreamListener(aiSdkCamera, streamListener);
                    // Only the depth-IR sensor type is started here, unlike the combined type used
                    // on a first start.
                    XlogHelper.logInfo("ASGCameraStreamUtil", "iASGCamera.startStream(SensorType.DEPTH_IR_RGB) ret = " + CameraApi.startStream(aiSdkCamera, ASGFrameStreamBean.SensorType.DEPTH_IR));
                } else {
                    XlogHelper.logInfo("ASGCameraStreamUtil", "code mode ,stop depth_ir");
                    XlogHelper.logInfo("ASGCameraStreamUtil", "iASGCamera.stopStream(SensorType.DEPTH_IR) ret = " + CameraApi.stopStream(aiSdkCamera, ASGFrameStreamBean.SensorType.DEPTH_IR));
                    XlogHelper.logInfo("ASGCameraStreamUtil", "安思疆和芯发BUG，临时规避方案，关闭时休眠1S");
                    // Blocks the calling thread for a full second after stopping depth-IR; the log
                    // line above marks this as a temporary workaround for a device issue.
                    SystemClock.sleep(1000);
                }
            }
        }
        // This is 0 even if the device calls failed; their codes appear only in the logs.
        return 0;
    }
}
