package face.config.guard;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import app.face.pipeline.ChannelConfig;

public class FaceEntranceGuardConfig extends PipelineBaseConfig {

    /**
     * Built-in defaults for the entrance guard work mode.
     */
    public FaceEntranceGuardConfig() {
        super();
        // 默认内置门禁配置
        this.mBuilder.a(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD);
        this.mBuilder.o(0.1f);
        this.mBuilder.g(100);
        this.mBuilder.e(true);
        this.mBuilder.c(true);
        this.mBuilder.b(false);
    }

    /**
     * A null channelConfig leaves the builder unchanged. c and b are called again here with the
     * channel's flags, after the constructor set them.
     */
    public void updateChannelConfig(ChannelConfig channelConfig) {
        if (channelConfig == null) {
            return;
        }
        this.mBuilder.t(channelConfig.getModeSetting());
        this.mBuilder.s(channelConfig.getChannelSetting());
        this.mBuilder.u(channelConfig.getLevelSetting());
        this.mBuilder.v(channelConfig.getScoreSetting());
        this.mBuilder.c(channelConfig.isPrimaryEnabled());
        this.mBuilder.b(channelConfig.isSecondaryEnabled());
    }
}
