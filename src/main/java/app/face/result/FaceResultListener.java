/*
 * Callback contract for face pipeline outcomes, each tagged with its work mode;
 * FaceEventDispatcher, FaceIdResultProcessor and FacePayResultProcessor each implement it and
 * ignore the events they do not need.
 */
package app.face.result;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

public interface FaceResultListener {

    void onFaceFilter(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceFilterResult result, YtImages images);

    void onFaceHint(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceHintResult result);

    void onFaceLiveComplete(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.FaceLiveResult result, YtImages images);

    void onSilenceResult(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.SilenceDetectResult result, YtImages images);

}
