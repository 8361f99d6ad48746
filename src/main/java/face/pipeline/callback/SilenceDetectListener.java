/*
 * Callback contract for silence-detection results with their captured images, plus a completion
 * signal.
 */
package face.pipeline.callback;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

public interface SilenceDetectListener {
    void onSilenceDetected(PipelineCommon.SilenceDetectResult result, YtImages ytImages);

    void onComplete();
}
