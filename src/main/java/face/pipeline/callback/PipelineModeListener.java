/*
 * Callback contract for pipeline work-mode changes plus a completion signal.
 */
package face.pipeline.callback;

import com.tencent.wxpayface.pipeline.PipelineCommon;

public interface PipelineModeListener {
    void onModeChanged(PipelineCommon.PipelineWorkMode mode);

    void onComplete();
}
