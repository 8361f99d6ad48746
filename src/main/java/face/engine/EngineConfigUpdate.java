/*
 * Pairs a work mode with a pipeline config as one payload for updateConfigToNative.
 */
package face.engine;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;

public class EngineConfigUpdate {

    public PipelineCommon.PipelineWorkMode workMode;
    public PipelineBaseConfig config;
}
