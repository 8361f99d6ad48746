/*
 * Callback contract for face-pay results, error codes with messages, and face-filter outcomes per
 * scene with their captured images.
 */
package face.pipeline.callback;

import app.facepay.result.FacePayResult;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

public interface PipelineResultListener {
    void onEvent(FacePayResult result);

    void onError(int errCode, String errMsg);

    void onFaceFiltered(int errCode, String scene, PipelineCommon.FaceFilterResult result, YtImages yuv);
}
