/*
 * Turns face pipeline events into notifications for payment result listeners through
 * FaceDetectResultDispatcher. Filter and hint events are forwarded as status updates. A liveness
 * result is accepted only from the two pay work modes and only with encrypted live info. It is
 * then checked against the previous frame's timestamp, its scores are logged and reported, and
 * depth liveness alone decides whether it is dispatched or rejected. A rejection restarts
 * detection and sends a failure status. lastFrameTimestamp carries state between callbacks, and
 * clearListeners detaches every listener at once.
 */
package app.face.result;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import app.device2.FaceResultConverter;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;
import app.face.report.FaceDetectReporter;
import app.facecheck.FaceDetectResultDispatcher;
import app.facecheck.LiveResultValidChecker;
import d.d.v.log.XlogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

public class FacePayResultProcessor implements FaceResultListener {


    // 识别结果监听
    public CopyOnWriteArraySet<PipelineResultListener> listeners;

    /**
     * Frame timestamp of the previous accepted liveness result, -1 before the first. The validity
     * check compares against it.
     */
    public long lastFrameTimestamp = -1L;

    public FacePayResultProcessor() {
        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Null listeners are ignored; the set keeps each listener once.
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
        FaceDetectResultDispatcher.onFaceStatusUpdate(listeners, result.getCode(), result.getMessage(), (YtImages) null, (PipelineCommon.FaceFilterResult) null);
    }

    @Override
    public void onFaceLiveComplete(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceLiveResult result, YtImages images) {
        XlogHelper.logInfo("FacePayResultProcessor", "[onFaceLiveComplete] workMode: " + workMode);
        // Results from any other work mode are logged and dropped before any state changes.
        if (!(workMode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY
                || workMode == PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY)) {
            XlogHelper.logErrorMessage("FacePayResultProcessor", "[onFaceLiveComplete] workMode: " + workMode + " not match pay mode");
            return;
        }
        XlogHelper.logInfo("FacePayResultProcessor", "[onFaceLiveComplete] has encrypt info: " + result.hasEncryptLiveInfo());
        // A result without encrypted live info is dropped: no listener is notified and the
        // timestamp stays as it was.
        if (result == null || result.getEncryptLiveInfo() == null) {
            XlogHelper.logErrorMessage("FacePayResultProcessor", "YT_FACE_LIVE_RESULT iEncryptLiveResult == null");
            return;
        }
        // Logs the encryption details only; it has no effect on the decision below.
        if(result.hasEncryptLiveInfo()) {
            PipelineCommon.EncryptLiveInfo encryptLiveInfo = result.getEncryptLiveInfo();
            XlogHelper.logInfo("FacePayResultProcessor", "encrypt version: " + encryptLiveInfo.getEncryptVersion()
                    + " encrypt data len: " + encryptLiveInfo.getRgbEncryptData().size() + " signTimeStamp: " + encryptLiveInfo.getSignTimeStamp());
        }
        boolean isVerifyValid = true;
        if (!LiveResultValidChecker.isLiveResultValid(result, images, lastFrameTimestamp)) {
            XlogHelper.logErrorMessage("FacePayResultProcessor", "数据异常，重新识别");
            isVerifyValid = false;
        }
        // Set whether or not the check passed, so the next result is compared against this frame.
        lastFrameTimestamp = images.frameTimestamp;
        XlogHelper.logInfo("FacePayResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ": 彩色质量打分：" + result.getFaceFilterInfo().getBgrQualityScore());
        XlogHelper.logInfo("FacePayResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ": 深度质量打分：" + result.getFaceFilterInfo().getDepthQualityScore());
        XlogHelper.logInfo("FacePayResultProcessor",
                "frameTimestamp : " + images.frameTimestamp + ": 结构光活体打分：" + result.getFaceLiveInfo().getDepthLiveScore());
        // The first score argument is fixed at 0f, and the flag is true only when the result code
        // is 0.
        FaceDetectReporter.reportLiveness(0f, result.getFaceLiveInfo().getDepthLiveScore(), result.getCode() == 0);
        // Only the depth liveness check decides here, together with the consistency check above.
        if (isVerifyValid && LiveResultValidChecker.isDepthLivePassed(result)) {
            XlogHelper.logDebug("FacePayResultProcessor", " LivenessReport.FaceLiveCode.LIVE_PASS,now notify result");
            FaceDetectResultDispatcher.dispatchLiveResult(listeners, result, images);
        } else {
            // Restarts detection, then reports a fixed failure code with the liveness result
            // converted into a filter result.
            FaceEngine.getInstance().startDetect("FacePayResultProcessor onFaceDetectSuccess -> live check failed");
            FaceDetectResultDispatcher.onFaceStatusUpdate(listeners, 271377930, "checkLiveResultLivePass live not pass",
                    images, FaceResultConverter.LiveResult2FilterResult(result));
        }
    }

    @Override
    public void onSilenceResult(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.SilenceDetectResult result, YtImages images) {

    }


    public void notifyError(int code, String message) {
        FaceDetectResultDispatcher.notifyStatus(listeners, code, message);
    }

    /**
     * Removes every listener; later dispatches reach no one until addListener is called again.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
