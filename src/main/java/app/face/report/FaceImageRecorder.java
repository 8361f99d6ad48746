package app.face.report;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.facepay.result.FacePayLog;
import app.facepay.result.FacePayResult;
import camera.model.FrameData;

/**
 * Keeps the latest face images for the image report: the frames last sent to the face SDK, and
 * the images with the filter result the SDK last gave back. record(resultType, ...) makes the
 * report's log from the pay result's own images when it has them, else from the last filter
 * images, else from the last frames; null when there is nothing to report.
 */
public class FaceImageRecorder {

    private static final FaceImageRecorder INSTANCE = new FaceImageRecorder();

    private FrameData lastColor;
    private FrameData lastDepth;
    private FrameData lastIr;
    private YtImages lastImages;
    private PipelineCommon.FaceFilterResult lastFilterResult;

    public static FaceImageRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(FrameData color, FrameData depth, FrameData ir) {
        lastColor = color;
        lastDepth = depth;
        lastIr = ir;
    }

    public synchronized void record(YtImages images, PipelineCommon.FaceFilterResult filterResult) {
        lastImages = images;
        lastFilterResult = filterResult;
    }

    public synchronized FacePayLog record(int faceDetectResultType, FacePayResult result, long faceTotalTime, float threshold, String debugInfo) {
        String msg = "total_time:" + faceTotalTime + (debugInfo == null || debugInfo.isEmpty() ? "" : ";" + debugInfo);
        FacePayLog log = null;
        if (result != null && result.getRgbEncodeData() != null) {
            log = new FacePayLog(result, faceDetectResultType, threshold, msg);
        } else if (lastImages != null && lastFilterResult != null && lastFilterResult.getFaceFilterInfo() != null) {
            log = new FacePayLog(lastImages, lastFilterResult, faceDetectResultType, msg);
        } else if (lastColor != null && lastDepth != null) {
            log = new FacePayLog(lastColor, lastDepth, lastIr, faceDetectResultType, msg);
        }
        if (log == null || log.getColorData() == null) {
            return null;
        }
        return log;
    }
}
