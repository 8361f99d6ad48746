/*
 * Validates camera frames and hands them to YtSDKKitInterface for asynchronous processing in the
 * given pipeline work mode. processFrameData and processSilenceDetectFrame both call
 * checkFrameStreamValid first. That check decides which frames a mode needs and rejects stale
 * frames, or frames whose source doesn't match the CameraController session id. processFrameData
 * also logs the first accepted frame once per reset, reports and records each frame, and keeps the
 * latest color frame in lastFrame. Rejected frames are only logged and dropped.
 */
package app.face.pipeline;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.YtSDKKitInterface;

import app.camera2.CameraController;
import app.device2.TimeStampTracker;
import app.face.report.FaceDetectReporter;
import app.face.report.FaceImageRecorder;
import camera.model.FrameData;

import d.d.v.log.XlogHelper;

/**
 * 数据处理代理类
 */
public class DataProcessProxy {
    /**
     * Latest color frame accepted by processFrameData; its data is what gets sent to the SDK.
     */
    public FrameData lastFrame;

    /**
     * Cleared by resetFirstFrameFlag and set by the first frame that passes validation, so the
     * first-frame timestamp is printed once per reset.
     */
    public boolean firstFrameReported;

    /**
     * 重置处理首帧flag
     */
    public void resetFirstFrameFlag() {
        firstFrameReported = false;
    }

    /**
     * 开始处理帧数据
     *
     * @param colorFrame 颜色帧
     * @param depthFrame 深度帧
     * @param irFrame    红外帧
     */
    public void processFrameData(PipelineCommon.PipelineWorkMode mode, FrameData colorFrame, FrameData depthFrame, FrameData irFrame) {
        // Validation runs before any side effect, so a rejected frame is not reported, not
        // recorded and not kept in lastFrame.
        if (!checkFrameStreamValid(mode, colorFrame, depthFrame, irFrame)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "processDataForFacePay checkFrameStreamValid not pass...");
            return;
        }
        if (!firstFrameReported) {
            TimeStampTracker.getDefaultInstance().printTimeStamp("FaceEngine getFirstFrame");
            XlogHelper.logWarnMessage("DataProcessProxy", "FaceEngine getFirstFrame");
            firstFrameReported = true;
        }
        // Every accepted frame is reported and recorded before the mode is looked at.
        FaceDetectReporter.reportFrameSentToYt();
        FaceImageRecorder.getInstance().record(colorFrame, depthFrame, irFrame);
        lastFrame = colorFrame;
        if (mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY
                || mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY) {
            // In the two pay modes the infrared frame is optional: when it is missing, null with
            // zero width and height fills its slots. Depth has already been required here by
            // checkFrameStreamValid.
            if (irFrame != null) {
                YtSDKKitInterface.processFrameDataAsync(
                        colorFrame.exposureTime, colorFrame.captureTimeMs
                        , SystemClock.elapsedRealtime()
                        , colorFrame.source
                        , lastFrame.data, lastFrame.width, lastFrame.height
                        , irFrame.data, irFrame.width, irFrame.height
                        , depthFrame.data, depthFrame.width, depthFrame.height
                        , mode
                );

            } else {
                YtSDKKitInterface.processFrameDataAsync(
                        colorFrame.exposureTime, colorFrame.captureTimeMs
                        , SystemClock.elapsedRealtime()
                        , colorFrame.source
                        , lastFrame.data, lastFrame.width, lastFrame.height
                        , null, 0, 0
                        , depthFrame.data, depthFrame.width, depthFrame.height
                        , mode
                );
            }
        } else if (mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD) {
            YtSDKKitInterface.processFrameDataAsync(
                    colorFrame.exposureTime, colorFrame.captureTimeMs
                    , SystemClock.elapsedRealtime()
                    , colorFrame.source
                    , lastFrame.data, lastFrame.width, lastFrame.height
                    , irFrame.data, irFrame.width, irFrame.height
                    , null, 0, 0
                    , mode
            );
        }
    }

    /**
     * 开始处理帧数据（侦测模式)
     *
     * @param colorFrame 彩色帧
     */
    public void processSilenceDetectFrame(FrameData colorFrame) {
        // Validated as a color-only frame, so its source must still be non-empty and match the
        // session id, even though an empty string is passed to the SDK as the source argument.
        if (!checkFrameStreamValid(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT, colorFrame, null, null)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "processDataForSilenceDetect checkFrameStreamValid not pass...");
            return;
        }
        YtSDKKitInterface.processFrameDataAsync(
                colorFrame.exposureTime, colorFrame.captureTimeMs
                , SystemClock.elapsedRealtime()
                , ""
                , colorFrame.data, colorFrame.width, colorFrame.height
                , null, 0, 0
                , null, 0, 0
                , PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT
        );
    }

    /**
     * 检查帧数据是否正常
     *
     * @param colorFrame 颜色帧
     * @param depthFrame 深度帧
     * @param irFrame    红外帧（可以为null）
     * @return true数据正常，false数据异常
     */
    public final boolean checkFrameStreamValid(PipelineCommon.PipelineWorkMode mode, FrameData colorFrame, FrameData depthFrame, FrameData irFrame) {
        // Checks run in a fixed order: the frames the mode requires, then staleness of each
        // present frame, then a non-empty source on each, then a match against the camera session
        // id. A null frame skips the later checks, and a mode not named here requires no frame.
        // Example: in entrance guard mode, with color and infrared sources both "S1" and session
        // "S1", a null depth frame is allowed and the result is true; if the infrared source were
        // "S2", the frame would fail at the last stage.
        if (mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY || mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY) {
            if (colorFrame == null || depthFrame == null) {
                XlogHelper.logErrorMessage("DataProcessProxy", "彩色图或者深度图为空，数据异常");
                return false;
            }
        } else if (mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT) {
            if (colorFrame == null) {
                XlogHelper.logErrorMessage("DataProcessProxy", "彩色图为空，数据异常");
                return false;
            }
        } else if (mode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD) {
            if (colorFrame == null || irFrame == null) {
                XlogHelper.logErrorMessage("DataProcessProxy", "彩色或红外为空，数据异常");
                return false;
            }
        }

        if (colorFrame != null) {
            if (colorFrame.isStale()) {
                XlogHelper.logErrorMessage("DataProcessProxy", "彩色图数据过期");
                return false;
            }
        }
        if (depthFrame != null) {
            if (depthFrame.isStale()) {
                XlogHelper.logErrorMessage("DataProcessProxy", "深度图数据过期");
                return false;
            }
        }
        if (irFrame != null) {
            if (irFrame.isStale()) {
                XlogHelper.logErrorMessage("DataProcessProxy", "红外图数据过期");
                return false;
            }
        }
        if (colorFrame != null) {
            if (TextUtils.isEmpty(colorFrame.source)) {
                XlogHelper.logErrorMessage("DataProcessProxy", "彩色图数据frameSessionId 为空");
                return false;
            }
        }
        if (depthFrame != null) {
            if (TextUtils.isEmpty(depthFrame.source)) {
                XlogHelper.logErrorMessage("DataProcessProxy", "深度图数据frameSessionId 为空");
                return false;
            }
        }
        if (irFrame != null) {
            if (TextUtils.isEmpty(irFrame.source)) {
                XlogHelper.logErrorMessage("DataProcessProxy", "红外图数据frameSessionId 为空");
                return false;
            }
        }
        // With no current camera session, no frame can match, so every frame is rejected.
        String currentFaceDetectSessionId = CameraController.getInstance().getSessionId();
        if (TextUtils.isEmpty(currentFaceDetectSessionId)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "currentFaceDetectSessionId 为空");
            return false;
        }
        // A frame's source field is compared as its session id, so frames captured for an earlier
        // session are dropped.
        if (colorFrame != null && !TextUtils.equals(colorFrame.source, currentFaceDetectSessionId)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "彩色数据和用户session id不匹配");
            return false;
        }
        if (depthFrame != null && !TextUtils.equals(depthFrame.source, currentFaceDetectSessionId)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "深度数据和用户session id不匹配");
            return false;
        }
        if (irFrame != null && !TextUtils.equals(irFrame.source, currentFaceDetectSessionId)) {
            XlogHelper.logErrorMessage("DataProcessProxy", "红外数据和用户session id不匹配");
            return false;
        }
        return true;
    }
}
