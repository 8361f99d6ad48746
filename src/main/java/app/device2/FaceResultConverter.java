package app.device2;

import com.tencent.wxpayface.pipeline.PipelineCommon;

public class FaceResultConverter {
    /**
     * Copies the code, message and both info fields into a filter result. A null input gives null.
     */
    public static PipelineCommon.FaceFilterResult LiveResult2FilterResult(PipelineCommon.FaceLiveResult liveResult_) {
        if (liveResult_ == null) {
            return null;
        }
        PipelineCommon.FaceFilterResult.b_2 result = PipelineCommon.FaceFilterResult.newBuilder();
        result.a(liveResult_.getCode());
        result.setMessage(liveResult_.getMessage());
        result.b(liveResult_.getFaceFilterInfo());
        result.b(liveResult_.getFaceLiveInfo());
        return result.build();
    }
}
