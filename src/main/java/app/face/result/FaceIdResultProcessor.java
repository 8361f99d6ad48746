/*
 * Turns face pipeline events into notifications for a set of result listeners through
 * FaceDetectResultDispatcher. Filter and hint events are forwarded as status updates. A completed
 * liveness result is logged, checked against the previous frame's timestamp, and then either
 * dispatched as a live result or rejected, which restarts detection and sends listeners a failure
 * status. lastFrameTimestamp is the only state carried from one liveness callback to the next.
 */
package app.face.result;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.device2.FaceResultConverter;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;
import app.facecheck.FaceDetectResultDispatcher;
import app.facecheck.LiveResultValidChecker;
import d.d.v.log.XlogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

public class FaceIdResultProcessor implements FaceResultListener {

    // 识别结果监听
    public CopyOnWriteArraySet<PipelineResultListener> listeners;

    /**
     * Frame timestamp of the previous liveness result that passed the null checks, -1 before the
     * first. It feeds the validity check.
     */
    public long lastFrameTimestamp = -1L;

    /**
     * The copy-on-write set ignores duplicate listeners and lets dispatch iterate while listeners
     * are added or removed.
     */
    public FaceIdResultProcessor() {
        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Null listeners are dropped silently; adding the same listener twice has no effect.
     */
    public synchronized void addListener(PipelineResultListener pipelineResultListener) {
        if (listeners != null && pipelineResultListener != null) {
            listeners.add(pipelineResultListener);
        }
    }

    public synchronized void removeListener(PipelineResultListener pipelineResultListener) {
        if (listeners != null && pipelineResultListener != null) {
            listeners.remove(pipelineResultListener);
        }
    }

    @Override
    public void onFaceFilter(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceFilterResult result, YtImages images) {
        FaceDetectResultDispatcher.onFaceStatusUpdate(listeners, result.getCode(), result.getMessage(), images, result);
    }

    @Override
    public void onFaceHint(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceHintResult result) {
        // A hint carries no images or filter result, so explicit nulls are passed to the
        // dispatcher.
        FaceDetectResultDispatcher.onFaceStatusUpdate(listeners, result.getCode(), result.getMessage(), (YtImages) null, (PipelineCommon.FaceFilterResult) null);
    }

    @Override
    public void onFaceLiveComplete(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceLiveResult result, YtImages images) {
        XlogHelper.logInfo("FaceIdResultProcessor", "workMode: " + workMode);
        // The logging below reads both filter and live info, so a result missing either is dropped
        // without notifying listeners or updating lastFrameTimestamp.
        if (result == null || result.getFaceFilterInfo() == null || result.getFaceLiveInfo() == null) {
            XlogHelper.logErrorMessage("FaceIdResultProcessor", "YT_FACE_LIVE_RESULT ytFaceLiveResult == null");
            return;
        }
        if (images == null) {
            XlogHelper.logErrorMessage("FaceIdResultProcessor", "YT_FACE_LIVE_RESULT resultImages == null");
            return;
        }
        XlogHelper.logInfo("FaceIdResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ": 彩色质量打分：" + result.getFaceFilterInfo().getBgrQualityScore());
        XlogHelper.logInfo("FaceIdResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ": 深度质量打分：" + result.getFaceFilterInfo().getDepthQualityScore());
        XlogHelper.logInfo("FaceIdResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ":结构光活体打分：" + result.getFaceLiveInfo().getDepthLiveScore());
        XlogHelper.logInfo("FaceIdResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ":彩色图活体打分：" + result.getFaceLiveInfo().getColorLiveScore());
        XlogHelper.logInfo("FaceIdResultProcessor", "frameTimestamp : " + images.frameTimestamp + ":红外图活体打分：" + result.getFaceLiveInfo().getIrLiveScore());
        boolean isVerifyValid = true;
        // A failed check does not return early; it only marks the result so the else branch below
        // is taken.
        if (!LiveResultValidChecker.isLiveResultValid(result, images, lastFrameTimestamp)) {
            XlogHelper.logErrorMessage("FaceIdResultProcessor", "数据异常，重新识别");
            isVerifyValid = false;
        }
        // Updated even when the check failed, so the next result is always compared against this
        // frame.
        lastFrameTimestamp = images.frameTimestamp;
        // A result is dispatched only if it is both consistent and passed; failing either one
        // takes the else branch.
        if (isVerifyValid && LiveResultValidChecker.isLivePassed(result)) {
            XlogHelper.logDebug("FaceIdResultProcessor", " LivenessReport.FaceLiveCode.LIVE_PASS,now reset");
            FaceDetectResultDispatcher.dispatchLiveResult(listeners, result, images);
        } else {
            // Detection is restarted first, then listeners get a fixed failure code along with the
            // liveness result converted into a filter result.
            FaceEngine.getInstance().startDetect("FaceIdResultProcessor onFaceDetectSuccess -> live check failed");
            FaceDetectResultDispatcher.onFaceStatusUpdate(listeners, 271377930, "checkLiveResultLivePass live not pass",
                    images, FaceResultConverter.LiveResult2FilterResult(result));

        }
    }

    @Override
    public void onSilenceResult(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.SilenceDetectResult result, YtImages images) {

    }

    /**
     * Sends the given code and message straight to every registered listener.
     */
    public void notifyError(int code, String message) {
        FaceDetectResultDispatcher.notifyStatus(listeners, code, message);
    }
}
