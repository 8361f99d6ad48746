/*
 * Copies the code, message, filter info and live info of a face liveness result into a new filter
 * result; a null input returns null.
 */
package app.device2;

import com.tencent.wxpayface.pipeline.PipelineCommon;

public class FaceResultConverter {
    public static PipelineCommon.FaceFilterResult LiveResult2FilterResult(PipelineCommon.FaceLiveResult liveResult_) {
        if (liveResult_ == null) {
            return null;
        }
        PipelineCommon.FaceFilterResult.Builder result = PipelineCommon.FaceFilterResult.newBuilder();
        result.setCode(liveResult_.getCode());
        result.setMessage(liveResult_.getMessage());
        result.setFaceFilterInfo(liveResult_.getFaceFilterInfo());
        result.setFaceLiveInfo(liveResult_.getFaceLiveInfo());
        return result.build();
    }
}
