/*
 * Sends timing and quality reports for one face-detection session through ChainReporter.
 * resetTiming records the click time and re-arms three one-shot flags. After that,
 * reportFirstFrame, reportFrameSentToYt and reportLiveness each report once, measuring from the
 * click or from timestamps they share. The result reporters tag every report about a frame with
 * one context id, taken from the frame's filter info or freshly generated. They then pass the
 * scores to reportFilterInfo, which takes thresholds from the engine's last pipeline config.
 * reportFaceDetectResult is throttled to one call per 100 ms; reportFilterResult is throttled
 * through ErrorCodeFilter.
 */
package app.face.report;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.camera2.CameraController;
import face.engine.FaceEngine;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import report.function.FunctionReportImpl;
import app.device2.TimeStampTracker;
import app.device.util.StringUtils;
import app.facepay.result.FacePayResult;

public class FaceDetectReporter {
    /**
     * Uptime in ms from SystemClock.elapsedRealtime, set by resetTiming; 0 means no click has been
     * recorded yet.
     */
    public static long clickTime; // 用户点击出发时间点
    /**
     * Stamped by every reportFirstFrame call, even a call that sends nothing.
     */
    public static long firstFrameTime; // 第一帧绘制时间点
    /**
     * Set only when reportFrameSentToYt actually reports.
     */
    public static long firstFrameSentTime;
    // 保证上报一次
    public static volatile boolean firstFrameShown = true;
    /**
     * These flags start true, so nothing is reported before resetTiming clears them; each method
     * sets its flag back to true, which allows one report per reset.
     */
    public static volatile boolean frameSentReported = true; // 第一帧上报
    public static volatile boolean livenessReported = true; // 存活检测结果上报

    // 上报质量分最小间隔100ms
    public static long lastReportTime = 0;

    public static void reportFirstFrame() {
        // Recorded before the guards so that reportLiveness can measure from the latest drawn
        // frame.
        firstFrameTime = SystemClock.elapsedRealtime();
        if (0 == clickTime) return;
        if (firstFrameShown) return;
        firstFrameShown = true;
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("face.app.click.to.show.first.frame");
        // The timestamp carries the click-to-first-frame delay in ms; for example, a click at
        // 10000 and a frame at 10450 give 450.
        chainReporter.setTimestamp(firstFrameTime - clickTime);
        chainReporter.reportAsync();
        FunctionReportImpl.getInstance().reportEvent(1, "face_frame", "content_view", "", "", "", "");
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("FaceDetectReporter", "用户点击到绘制第一帧时间: " + (firstFrameTime - clickTime) + " ms");
        }
    }

    /**
     * 上报第一帧送入youtu sdk统计
     */
    public static void reportFrameSentToYt() {
        // Unlike reportFirstFrame there is no clickTime guard here, but this flag is only cleared
        // by resetTiming, which also sets clickTime.
        if (frameSentReported) return;
        frameSentReported = true;
        firstFrameSentTime = SystemClock.elapsedRealtime();
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("FaceDetectReporter", "从点击开始到第一帧送入耗时: " + (firstFrameSentTime - clickTime) + " ms");
        }
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("face.app.opt.first.frame.into.yt");
        chainReporter.setTimestamp(firstFrameSentTime - clickTime);
        chainReporter.setExtKey2Object("CameraProviderCode",
            CameraController.getInstance().getProvideCode());
        chainReporter.setInfoPair("CameraHwModel",
            CameraController.getInstance().getCameraModel());
        chainReporter.reportAsync();
    }

    /**
     * Must run before the one-shot reporters, because it re-arms all three flags together.
     */
    public static void resetTiming() {
        clickTime = SystemClock.elapsedRealtime();
        firstFrameShown = false;
        frameSentReported = false;
        livenessReported = false;
    }

    /**
     * 上报识别结果 分数信息
     */
    public static void reportLiveness(float bgrScore, float irScore, boolean isLiveness) {
        if (livenessReported) {
            return;
        }
        livenessReported = true;
        // The three durations use separate fields: the timestamp counts from the first drawn
        // frame, the bs error code from the first frame sent, and the error code from the click;
        // the last two are cast to int ms.
        ChainReporter cp = ChainReporter.newInstance();
        cp.setAction("face.app.opt.liveness.result");
        // 从第一帧绘制到获得活体结果耗时
        cp.setTimestamp(SystemClock.elapsedRealtime() - firstFrameTime);
        // 从第一帧送入到获得活体结果耗时
        cp.setBsErrorCode((int) (SystemClock.elapsedRealtime() - firstFrameSentTime));
        // 从点击开始到识别完成
        cp.setErrorCode((int) (SystemClock.elapsedRealtime() - clickTime));
        // The scores travel as text in the app-session field.
        cp.setAppSession("colorScore: " +
            bgrScore + " depthScore: " + irScore + " isLiveness: " + isLiveness);
        cp.reportAsync();
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("FaceDetectReporter", "onRGBAndDepthLivenessEnd:  coloScore: " + bgrScore +
                " depthScore: " + irScore + " isLiveness: " + isLiveness);
            XlogHelper.logInfo("FaceDetectReporter", "一次人脸识别完成(从第一帧送入sdk到获得活体结果)耗时: " + (SystemClock.elapsedRealtime() - firstFrameSentTime));
        }
    }

    public static void reportFaceDetectResult(final PipelineCommon.FaceLiveResult faceLiveResult, final YtImages ytImages) {
        long reportIntervalMillis = SystemClock.elapsedRealtime() - lastReportTime;
        // Calls within 100 ms of the previous call are dropped.
        if (reportIntervalMillis < 100L) {
            return;
        }
        // The time is stored before the null check, so a call with null arguments still starts a
        // new 100 ms window.
        lastReportTime = SystemClock.elapsedRealtime();
        // 直接不上报
        if (ytImages == null || faceLiveResult == null) {
            return;
        }

        // 保证所有action都用同一个contextId，方便汇总查询
        String optFrameImageId = (faceLiveResult.hasFaceFilterInfo() && faceLiveResult.getFaceFilterInfo().hasOptFrameImageId()) ?
            faceLiveResult.getFaceFilterInfo().getOptFrameImageId() : "";

        if (AppModuleProxy.getApi().isDebug()) {
            TimeStampTracker.getInstance("FaceDetectResultScore").printTimeStamp(">>>> start report");
        }

        // When the filter info has no id, a nonce is generated so that the reports below still
        // share one context.
        if (TextUtils.isEmpty(optFrameImageId)) {
            optFrameImageId = StringUtils.generateNonce(16);
        }

        // 插入faceApp层的logTag
        ChainReporter chainReporter = ChainReporter.newInstance();
        // The same id, code and message go to two separate actions, both with 0 as the fourth
        // argument.
        chainReporter.setFullInfo("faceapp.facedetect.getresult", optFrameImageId, faceLiveResult.getCode(), 0, faceLiveResult.getMessage(), 0L, "face_run");
        chainReporter.reportAsync();

        ChainReporter chainReporterV2 = ChainReporter.newInstance();
        chainReporterV2.setFullInfo("faceapp.facedetect.opt.status", optFrameImageId, faceLiveResult.getCode(), 0, faceLiveResult.getMessage(), 0L, "face_run");
        chainReporterV2.reportAsync();

        // 上报filter结果
        if (faceLiveResult.hasFaceFilterInfo() && faceLiveResult.getFaceFilterInfo() != null) {
            // Filter scores are reported only when the result carries filter info, and
            // reportFilterInfo receives the same context id.
            PipelineCommon.FaceFilterInfo faceFilterInfo = faceLiveResult.getFaceFilterInfo();
            XlogHelper.logInfo("FaceDetectReporter", "[reportFaceDetectLiveResultInfo] isFoundMask: " + faceFilterInfo.getIsFoundMask() + " maskScore: " + faceFilterInfo.getMaskScore());
            reportFilterInfo(faceLiveResult.getCode(), faceLiveResult.getMessage(), faceFilterInfo, faceLiveResult.getFaceLiveInfo(), optFrameImageId);
        }

        if(AppModuleProxy.getApi().isDebug()){
            TimeStampTracker.getInstance("FaceDetectResultScore").printTimeStamp("<<<<< end report");
        }
    }

    public static void reportFilterResult(final int filterCode, String filterMsg, PipelineCommon.FaceFilterResult faceFilterResult, final YtImages ytImages) {
        // Throttling runs before the null check, so a null result that passes the filter still
        // uses up the shared window.
        if (ErrorCodeFilter.shouldDiscard(filterCode)) {
            XlogHelper.logWarnMessage("FaceDetectReporter", "reportFaceDetectFilterResult discard bsErrorcode: " + filterCode);
            return;
        }

        if (faceFilterResult == null) {
            XlogHelper.logErrorMessage("FaceDetectReporter", "reportFaceDetectFilterResult but iFilterResult is null");
            return;
        }

        if (AppModuleProxy.getApi().isDebug()) {
            TimeStampTracker.getInstance("FaceDetectResultScore").printTimeStamp(">>>> start report");
        }

        // 保证所有action都用同一个contextId，方便汇总查询
        String contextId = (faceFilterResult.hasFaceFilterInfo() && faceFilterResult.getFaceFilterInfo().hasOptFrameImageId()) ?
            faceFilterResult.getFaceFilterInfo().getOptFrameImageId() : "";

        // Same context-id rule as in reportFaceDetectResult.
        if (TextUtils.isEmpty(contextId)) {
            contextId = StringUtils.generateNonce(16);
        }

        // 插入faceApp层的logTag
        ChainReporter chainReporter1 = ChainReporter.newInstance();
        chainReporter1.setFullInfo("faceapp.facedetect.getresult", contextId, filterCode, 0, filterMsg, 0L, "face_run");
        chainReporter1.reportAsync();

        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("faceapp.facedetect.opt.status", contextId, filterCode, 0, filterMsg, 0L, "face_run");
        chainReporter.reportAsync();

        // reportFilterInfo rejects a null filter info on its own.
        reportFilterInfo(filterCode, filterMsg, faceFilterResult.getFaceFilterInfo(), faceFilterResult.getFaceLiveInfo(), contextId);

        if(AppModuleProxy.getApi().isDebug()){
            TimeStampTracker.getInstance("FaceDetectResultScore").printTimeStamp("<<<<< end report");
        }
    }

    public static void reportFilterInfo(final int filterCode, String filterMsg, PipelineCommon.FaceFilterInfo filterInfo, PipelineCommon.FaceLiveInfo faceLiveInfo, String trace) {
        if (filterInfo == null) {
            XlogHelper.logErrorMessage("FaceDetectReporter", "reportFilterInfo but filter info is null");
            return;
        }

        // The mask score is sent first, with maskIntercept fixed to false; MaskScoreReporter
        // itself skips the -1 sentinel.
        XlogHelper.logInfo("FaceDetectReporter", "reportFaceDetectFilterResult isFoundMask: " + filterInfo.getIsFoundMask() + " maskScore: " + filterInfo.getMaskScore());
        // 掩码还是非掩码都上报
        MaskScoreReporter.reportMaskScore(filterInfo.getMaskScore(), filterInfo.getIsFoundMask(), false, trace);

        // 精确上报每个分数
        PipelineCommon.PipelineConfig lastConfig = FaceEngine.getInstance().getPayConfigs().getLastConfig();
        // Without a last config there are no thresholds, so the quality, face-rect and liveness
        // reports are all skipped; the IR, IoU and distance reports below are still sent.
        if (lastConfig != null) {
            if (filterInfo.hasDepthQualityScore()) {
                // Each score is sent only when its field is present and is not the -1 sentinel.
                if (isValidScore(filterInfo.getDepthQualityScore())) {
                    reportScore("faceapp.facedetect.depth_quality", trace, lastConfig.getFaceDepthQualityThreshold(), filterInfo.getDepthQualityScore(), filterCode, filterMsg);
                }
            }
            if (filterInfo.hasBgrQualityScore()) {
                if (isValidScore(filterInfo.getBgrQualityScore())) {
                    reportScore("faceapp.facedetect.color_quality", trace, lastConfig.getFaceQualityScoreFirstThreshold(), filterInfo.getBgrQualityScore(), filterCode, filterMsg);
                }
            }
            if (filterInfo.hasFacingScore()) {
                if (isValidScore(filterInfo.getFacingScore())) {
                    reportScore("faceapp.color.quality.pro.facingScore", trace, lastConfig.getFaceQualityScoreFacingThreshold(), filterInfo.getFacingScore(), filterCode, filterMsg);
                }
            }
            if (filterInfo.hasVisibilityScore()) {
                if (isValidScore(filterInfo.getVisibilityScore())) {
                    reportScore("faceapp.color.quality.pro.blockScore", trace, lastConfig.getFaceQualityScoreVisibilityThreshold(), filterInfo.getVisibilityScore(), filterCode, filterMsg);
                }
            }
            if (filterInfo.hasSharpScore()) {
                if (isValidScore(filterInfo.getSharpScore())) {
                    reportScore("faceapp.color.quality.pro.sharpScore", trace, lastConfig.getFaceQualityScoreSharpThreshold(), filterInfo.getSharpScore(), filterCode, filterMsg);
                }
            }
            if (filterInfo.hasLightScore()) {
                if (isValidScore(filterInfo.getLightScore())) {
                    // The dark-environment threshold goes in the threshold field, while the bright
                    // one is appended to the message scaled by 10000; for example, 0.5 gives
                    // "BrightEnvThreshold: 5000.0".
                    reportScore("faceapp.color.quality.pro.lightScore", trace, lastConfig.getFaceQualityScoreDarkEnvThreshold(), filterInfo.getLightScore(), filterCode,
                        filterMsg + " BrightEnvThreshold: " + (lastConfig.getFaceQualityScoreBrightEnvThreshold() * 10000));
                }
            }
            // The face-rect summary is sent only when the best-image face info and its rect both
            // exist, because getFaceRectInfo relies on that rect being present.
            if (filterInfo.hasOptBgrFaceInfo() && filterInfo.getOptBgrFaceInfo() != null && filterInfo.getOptBgrFaceInfo().hasFaceRect() && filterInfo.getOptBgrFaceInfo().getFaceRect() != null) {
                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setFullInfo("faceapp.facedetect.face.number.in.best.img", trace, 0, 1, getFaceRectInfo(filterInfo.getOptBgrFaceInfo()), 0L, "face_run");
                chainReporter.reportAsync();
            }

            // 精确上报活体分数
            if (faceLiveInfo != null) {
                // Each liveness score is sent with its pass flag appended to the message.
                if (faceLiveInfo.hasDepthLiveScore() && isValidScore(faceLiveInfo.getDepthLiveScore())) {
                    reportScore("faceapp.facedetect.depth_live.score", trace, lastConfig.getFaceLive3DThreshold(), faceLiveInfo.getDepthLiveScore(), filterCode, filterMsg + " DEPTH LIVE PASS: " + faceLiveInfo.getDepthLivePass());
                }
                if (faceLiveInfo.hasColorLiveScore()&& isValidScore(faceLiveInfo.getColorLiveScore())) {
                    reportScore("faceapp.facedetect.color_live.score", trace, lastConfig.getFaceLiveColorThreshold(), faceLiveInfo.getColorLiveScore(), filterCode, filterMsg + " COLOR LIVE PASS: " + faceLiveInfo.getColorLivePass());
                }
                if (faceLiveInfo.hasIrLiveScore()&& isValidScore(faceLiveInfo.getIrLiveScore())) {
                    reportScore("faceapp.facedetect.ir_live.score", trace, lastConfig.getFaceLiveIrThreshold(), faceLiveInfo.getIrLiveScore(), filterCode, filterMsg + " IR LIVE PASS: " + faceLiveInfo.getIrLivePass());
                }
            }
        }

        // 上报ir质量分数
        if (filterInfo.hasIrQualityScore() && isValidScore(filterInfo.getIrQualityScore())) {
            // These IR scores have no configured threshold, so 0 is sent as the threshold.
            reportScore("facebase.facedetect.ir.quality.report", trace, 0, filterInfo.getIrQualityScore(), filterCode, filterMsg);
        }

        if (filterInfo.hasIrBrightScore() && isValidScore(filterInfo.getIrBrightScore())) {
            reportScore("facebase.facedetect.ir.bright.report", trace, 0, filterInfo.getIrBrightScore(), filterCode, filterMsg);
        }

        if (filterInfo.hasIrSharpScore() && isValidScore(filterInfo.getIrSharpScore())) {
            reportScore("facebase.facedetect.ir.sharp.report", trace, 0, filterInfo.getIrSharpScore(), filterCode, filterMsg);
        }

        // colorIr映射结果精度上报
        if (filterInfo.hasColorIrIou() && isValidScore(filterInfo.getColorIrIou())) {
            // Uses the config's IoU threshold when a config exists, and 0 otherwise.
            reportScore("facebase.facedetect.opt.color.ir.iou", trace, lastConfig != null ? lastConfig.getIrColorIntersectionThreshold() : 0, filterInfo.getColorIrIou(), filterCode, filterMsg);
        }

        // 上报人脸实际距离
        if (filterInfo.hasFaceDistance() && filterInfo.getFaceDistance() > 0) {
            // Only positive distances are sent; zero and any negative value, including -1, are
            // skipped.
            reportScore("facebase.faceopt.face.distance", trace, 0, filterInfo.getFaceDistance(), filterCode, filterMsg);
        }
    }

    public static void reportScore(String action, String trace, float threshold, float score, int errorCode, String desc) {
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction(action);
        chainReporter.setContext(trace);
        // Scores and thresholds are sent as integers scaled by 10000 and truncated, so 0.5 becomes
        // 5000; a float-to-int cast saturates at Integer.MAX_VALUE rather than wrapping.
        chainReporter.setErrorCode((int) (score * 10000));
        chainReporter.setBsErrorCode((int) (threshold * 10000));
        chainReporter.setExtKey2Object("opt_msg", desc);
        // The filter code and message go along in extension keys.
        chainReporter.setExtKeyInt("opt_code", errorCode);
        chainReporter.reportAsync();
    }

    public static String getFaceRectInfo(PipelineCommon.YtFaceInfo faceInfo) {
        if (faceInfo == null) {
            return "";
        }
        // The face info gives x, y, width and height, but Rect takes left, top, right and bottom;
        // so x=100, y=50, width=200, height=300 becomes Rect(100, 50, 300, 350).
        FacePayResult.FaceRectJsonBuilder jsonBuilder = new FacePayResult.FaceRectJsonBuilder(faceInfo.getFaceRect().getWidth(),
            faceInfo.getFaceRect().getHeight(),
            new Rect(faceInfo.getFaceRect().getX(),
                faceInfo.getFaceRect().getY(),
                faceInfo.getFaceRect().getX() + faceInfo.getFaceRect().getWidth(),
                faceInfo.getFaceRect().getY() + faceInfo.getFaceRect().getHeight()));
        return jsonBuilder.toJson();
    }

    public static boolean isValidScore(float score) {
        // -1 marks a missing score, and anything within 1e-6 of it is invalid, so -1.0 is rejected
        // while -0.9999 is accepted.
        return !(Math.abs(score - -1) <= 1.0E-6);
    }
}
