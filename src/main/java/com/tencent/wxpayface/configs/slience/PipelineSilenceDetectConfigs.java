/*
 * Configures the pipeline for silent face detection. The constructor sets the silence work mode
 * and a center threshold of 0.4 in place of the base 0.3. updateRemoteConfig then overwrites the
 * face size range, the four pose thresholds and the two mask switches from a remote JSON config.
 * As with the other configs, build() must run after an update for it to take effect.
 */
package com.tencent.wxpayface.configs.slience;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import face.config.size.FaceSizePoseConfig;
import app.resources.drawable2.JsonObjectWrapper2;

public class PipelineSilenceDetectConfigs extends PipelineBaseConfig {

    /********** constructor area **********/

    public PipelineSilenceDetectConfigs() {
        super();
        mBuilder.setWorkMode(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT);
        mBuilder.setFaceCenterThreshold(0.4f);
    }

    /********** method area **********/

    public void updateRemoteConfig(JsonObjectWrapper2 jsonConfig) {
        FaceSizePoseConfig config = new FaceSizePoseConfig(jsonConfig);
        mBuilder.setMinFaceSize(config.minFaceSize);
        mBuilder.setMaxFaceSize(config.maxFaceSize);
        mBuilder.setPosePitchUpThreshold(config.pitchUpThreshold);
        mBuilder.setPosePitchDownThreshold(config.pitchDownThreshold);
        mBuilder.setPoseRollThreshold(config.rollThreshold);
        mBuilder.setPoseYawThreshold(config.yawThreshold);
        mBuilder.setUseMaskCheck(config.useMaskCheck);
        mBuilder.setMaskInterceptEnable(config.maskInterceptEnable);
    }
}
