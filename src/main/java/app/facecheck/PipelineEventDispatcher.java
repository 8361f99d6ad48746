/*
 * Decodes raw pipeline event bytes by event type number and passes the parsed result to a
 * FaceResultListener. dispatchEvent is the entry point. Filter and live results are delivered only
 * when checkFilterInfoOptFrameIdWithImage accepts the pairing of the result's frame id with the
 * image. Live results also pass through dumpLiveResultDataSize, which logs and reports their image
 * data sizes. Type 5 events go to PipelineReportUtils rather than the listener, and only for
 * pay-or-entrance work modes. Parse and listener exceptions are caught and logged.
 */
package app.facecheck;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.FaceDetectWorkModeUtils;
import com.tencent.youtu.beans.YtImages;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device2.PipelineReportUtils;
import app.face.result.FaceResultListener;
import app.report3.ChainReporter;

public class PipelineEventDispatcher {

    /**
     * Returns true when either argument is null, so a missing filter info or image never blocks
     * delivery. Otherwise it passes only when both frame ids are non-empty and equal: "a" and "a"
     * pass, while "a" and "" fail, and so do two empty ids.
     */
    public static boolean checkFilterInfoOptFrameIdWithImage(PipelineCommon.FaceFilterInfo filterInfo, YtImages image) {
        if (filterInfo == null || image == null) {
            return true;
        }
        XlogHelper.logDebug("PipelineEventDispatcher", "[checkFilterInfoOptFrameIdWithImage] filterInfo optFrameId: " + filterInfo.getOptFrameImageId() +
                " images optFrameId: " + image.optFrameImageId);

        if (!TextUtils.isEmpty(filterInfo.getOptFrameImageId()) &&
                !TextUtils.isEmpty(image.optFrameImageId) &&
                TextUtils.equals(filterInfo.getOptFrameImageId(), image.optFrameImageId)) {
            return true;
        }

        return false;
    }

    public static void dumpLiveResultDataSize(PipelineCommon.FaceLiveResult faceLiveResult) {
        // Without a result or encoded image info nothing is logged and no report is sent.
        if (faceLiveResult == null || !faceLiveResult.hasResultEncodeImageInfo() ||
        faceLiveResult.getResultEncodeImageInfo() == null) {
            return;
        }

        PipelineCommon.ResultEncodeImageInfo resultEncodeImageInfo = faceLiveResult.getResultEncodeImageInfo();
        // Each size stays 0 when its data is absent, so the sums below count only the channels
        // that are present.
        int rgbEncodeDataSize = 0;
        if (resultEncodeImageInfo.hasRgbEncodeData()) {
            rgbEncodeDataSize = resultEncodeImageInfo.getRgbEncodeData().size();
            XlogHelper.logDebug("PipelineEventDispatcher", "[dumpLiveResultDataSize] rgbEncodeDataSize: " +
                    Formatter.formatFileSize(AppGlobal.getContext(), rgbEncodeDataSize));
        }

        int depthEncodeDataSize = 0;
        if (resultEncodeImageInfo.hasDepthEncodeData()) {
            depthEncodeDataSize = resultEncodeImageInfo.getDepthEncodeData().size();
            XlogHelper.logDebug("PipelineEventDispatcher", "[dumpLiveResultDataSize] depthEncodeDataSize: " +
                    Formatter.formatFileSize(AppGlobal.getContext(), depthEncodeDataSize));
        }

        int irEncodeDataSize = 0;
        if (resultEncodeImageInfo.hasIrEncodeData()) {
            irEncodeDataSize = resultEncodeImageInfo.getIrEncodeData().size();
            XlogHelper.logDebug("PipelineEventDispatcher", "[dumpLiveResultDataSize] irEncodeDataSize: " +
                    Formatter.formatFileSize(AppGlobal.getContext(), irEncodeDataSize));
        }

        int rgbEncryptDataSize = 0;
        PipelineCommon.EncryptLiveInfo encryptLiveInfo = faceLiveResult.getEncryptLiveInfo();
        // The encrypted data is optional; when absent, its size is 0 in the submitted total.
        if (encryptLiveInfo != null && encryptLiveInfo.hasRgbEncryptData() && encryptLiveInfo.getRgbEncryptData() != null) {
            rgbEncryptDataSize = encryptLiveInfo.getRgbEncryptData().size();
            XlogHelper.logDebug("PipelineEventDispatcher", "[dumpLiveResultDataSize] rgbEncryptDataSize: " +
                    Formatter.formatFileSize(AppGlobal.getContext(), rgbEncryptDataSize));
        }

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.pipeline.liveresut.data.size");
        // The sum is taken in bytes and divided by 1024, then truncated. For example, rgb 3000,
        // depth 2000 and ir 1144 bytes give 6144/1024 = 6, while 5000 bytes give 4.88, stored as
        // 4.
        reporter.setTimestamp((long) ((rgbEncodeDataSize + depthEncodeDataSize + irEncodeDataSize) / 1024.0f)); // 存储大小
        // This total uses the rgb encrypted size in place of the rgb encoded size and keeps depth
        // and ir. For example, encrypted rgb 1024, depth 2048 and ir 1024 bytes give 4.
        reporter.setErrorMsgAndCost("submitSize", (long) ((rgbEncryptDataSize + depthEncodeDataSize + irEncodeDataSize) / 1024.0f)); // 上报大小
        // Not truncated: the float kilobyte value is sent as text, so 1536 bytes becomes "1.5".
        reporter.setTraceAndSession("irSize", String.valueOf((irEncodeDataSize / 1024.0f))); // ir底图大小
        reporter.setInfoPair("depthSize", String.valueOf((depthEncodeDataSize / 1024.0f))); // 深度底图大小
        reporter.reportAsync();
    }

    public static void dispatchEvent(FaceResultListener listener,
                                     PipelineCommon.PipelineWorkMode workMode,
                                     PipelineCommon.PipelineEventType eventType,
                                     byte[] event, YtImages imageInfo) {
        // A null listener ends dispatch before parsing, so even type 5, which never uses the
        // listener, is skipped.
        if (listener == null || event == null || event.length == 0) {
            return;
        }

        try {
            // Numbers outside 1 to 5 fall to default and are ignored. A null eventType throws here
            // and is only logged by the catch below.
            switch (eventType.getNumber()) {
                case 1: // face hint
                    PipelineCommon.FaceHintResult faceHintResult = PipelineCommon.FaceHintResult.parseFrom(event);
                    if (faceHintResult != null && listener != null) {
                        listener.onFaceHint(workMode, faceHintResult);
                    }
                    break;
                case 2: // face filter
                    PipelineCommon.FaceFilterResult faceFilterResult = PipelineCommon.FaceFilterResult.parseFrom(event);
                    if (faceFilterResult != null && listener != null) {
                        if (checkFilterInfoOptFrameIdWithImage(faceFilterResult.getFaceFilterInfo(), imageInfo)) {
                            listener.onFaceFilter(workMode, faceFilterResult, imageInfo);
                        }
                    }
                    break;
                case 3: // live result
                    PipelineCommon.FaceLiveResult faceLiveResult = PipelineCommon.FaceLiveResult.parseFrom(event);
                    if (faceLiveResult != null && listener != null) {
                        // Sizes are reported before the frame id check, so a live result is
                        // measured even when it is not delivered.
                        dumpLiveResultDataSize(faceLiveResult);
                        if (checkFilterInfoOptFrameIdWithImage(faceLiveResult.getFaceFilterInfo(), imageInfo)) {
                            listener.onFaceLiveComplete(workMode, faceLiveResult, imageInfo);
                        }
                    }
                    break;
                case 4: // silence detect result
                    PipelineCommon.SilenceDetectResult detectResult = PipelineCommon.SilenceDetectResult.parseFrom(event);
                    if (detectResult != null && listener != null) {
                        listener.onSilenceResult(workMode, detectResult, imageInfo);
                    }
                    break;
                case 5: // batched native report events
                    // In other work modes the batch is neither parsed nor reported.
                    if (FaceDetectWorkModeUtils.isFacePayOrEntrance(workMode)) {
                        PipelineCommon.BatchNativeReportEvent nativeReportEvent = PipelineCommon.BatchNativeReportEvent.parseFrom(event);
                        PipelineReportUtils.reportNativeEventsDelayed(workMode, nativeReportEvent);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The listener gets no notice of a failure; the only trace is this debug log line.
            XlogHelper.logDebug("PipelineEventDispatcher", "[dispatchEvent] failed to dispatch event type: " + eventType + " error: " + e);
        }
    }
}
