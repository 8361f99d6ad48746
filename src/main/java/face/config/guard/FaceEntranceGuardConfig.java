/*
 * Presets a pipeline configuration for the face entrance-guard work mode by writing fixed defaults
 * into the inherited builder. A channel configuration can later replace the pose and face-distance
 * limits.
 */
package face.config.guard;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import app.face.pipeline.ChannelConfig;

public class FaceEntranceGuardConfig extends PipelineBaseConfig {

    public FaceEntranceGuardConfig() {
        super();
        // 默认内置门禁配置
        this.mBuilder.setWorkMode(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD);
        // These built-in values stay in effect unless a later builder call overrides them. Mask
        // checking is off, yet mask interception is on.
        this.mBuilder.setFaceDepthQualityThreshold(0.1f);
        this.mBuilder.setMinFaceSize(100);
        this.mBuilder.setFaceDistanceCheckOpen(true);
        this.mBuilder.setMaskInterceptEnable(true);
        this.mBuilder.setUseMaskCheck(false);
    }

    /**
     * A null channelConfig leaves the builder unchanged; otherwise the channel's pose limits and
     * face distance range replace the built-in ones.
     */
    public void updateChannelConfig(ChannelConfig channelConfig) {
        if (channelConfig == null) {
            return;
        }
        // Each channel value is copied as is, with no range check here. A later call with another
        // channel replaces these six values again.
        this.mBuilder.setPosePitchUpThreshold(channelConfig.getPosePitchUpThreshold());
        this.mBuilder.setPosePitchDownThreshold(channelConfig.getPosePitchDownThreshold());
        this.mBuilder.setPoseRollThreshold(channelConfig.getPoseRollThreshold());
        this.mBuilder.setPoseYawThreshold(channelConfig.getPoseYawThreshold());
        this.mBuilder.setFaceDistanceMinThreshold(channelConfig.getFaceDistanceMinThreshold());
        this.mBuilder.setFaceDistanceMaxThreshold(channelConfig.getFaceDistanceMaxThreshold());
    }
}
