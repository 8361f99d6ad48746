/*
 * Forwards face pipeline events to a single silence-detection listener. Only two events reach it:
 * a hint whose code equals one fixed value triggers onComplete, and any non-null silence result is
 * passed on with its images. Filter and liveness-complete events are ignored.
 */
package app.face.result;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import face.pipeline.callback.SilenceDetectListener;

public class FaceEventDispatcher implements FaceResultListener{

    public SilenceDetectListener callback;

    /**
     * Passing null makes both handlers skip their call. Each handler copies the field into a local
     * before its null check, so the check and the call use the same listener even if it is
     * replaced in between.
     */
    public synchronized void setCallback(SilenceDetectListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFaceFilter(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceFilterResult result, YtImages images) {

    }

    @Override
    public void onFaceHint(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceHintResult result) {
        if (result != null && result.getCode() == 271377932) {
            SilenceDetectListener currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onComplete();
            }
        }
    }

    @Override
    public void onFaceLiveComplete(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceLiveResult result, YtImages images) {

    }

    @Override
    public void onSilenceResult(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.SilenceDetectResult result, YtImages images) {
        if (result != null) {
            SilenceDetectListener currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onSilenceDetected(result, images);
            }
        }
    }
}
