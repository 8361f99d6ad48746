/*
 * Configures the pipeline for face payment. The constructor picks a work mode and a near ratio
 * from the SDK flavor. Three update methods then overwrite builder values from a channel config, a
 * detect result or a remote JSON config. Each update writes only into the inherited builder, so
 * build() must run afterwards for a new PipelineConfig to include the change. A null input leaves
 * the builder unchanged. When two updates touch the same field, such as the depth quality
 * threshold, the one called last wins.
 */
package com.tencent.wxpayface.configs.pay;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import face.config.detect.FaceDetectConfigV11;
import face.config.detect.FaceDetectResult;
import d.d.v.log.XlogHelper;
import app.face.pipeline.ChannelConfig;
import app.resources.drawable2.JsonObjectWrapper2;
import app.device.util.SdkFlavor;

public class PipelineFacePayConfigs extends PipelineBaseConfig {

    /********** field area **********/

    public static final String TAG = "PipelineFacePayConfigs";

    /********** constructor area **********/

    public PipelineFacePayConfigs() {
        super();
        // Offline mode selects the K12 pay work mode with a near ratio of 0.85. Otherwise the
        // normal pay mode sets 0.7, the same value as the base default.
        if (SdkFlavor.isOfflineMode()) {
            mBuilder.setWorkMode(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY);
            mBuilder.setFaceDistanceCheckNearRatio(0.85f);
        } else {
            mBuilder.setWorkMode(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY);
            mBuilder.setFaceDistanceCheckNearRatio(0.7f);
        }
    }

    /********** method area **********/

    public float getPoseRollThreshold() {
        return mBuilder.getPoseRollThreshold();
    }

    public void setPoseRollThreshold(float poseRollThreshold) {
        mBuilder.setPoseRollThreshold(poseRollThreshold);
    }

    /**
     * Copies four pose thresholds plus the depth quality and cover thresholds from the channel
     * config. This replaces the defaults and any remote values written earlier.
     */
    public void updateChannelConfig(ChannelConfig channelConfig) {
        if (channelConfig == null) {
            return;
        }
        // 更新渠道配置
        mBuilder.setPosePitchUpThreshold(channelConfig.getPosePitchUpThreshold());
        mBuilder.setPosePitchDownThreshold(channelConfig.getPosePitchDownThreshold());
        mBuilder.setPoseRollThreshold(channelConfig.getPoseRollThreshold());
        mBuilder.setPoseYawThreshold(channelConfig.getPoseYawThreshold());
        mBuilder.setFaceDepthQualityThreshold(channelConfig.getFaceDepthQualityThreshold());
        mBuilder.setFaceCoverThreshold(channelConfig.getFaceCoverThreshold());
    }

    public void updateMultiFaceCheckConfig(FaceDetectResult faceDetectResult) {
        if (faceDetectResult == null) {
            return;
        }
        // The detect result's generic fields are mapped onto the distance check: flag enables it,
        // count becomes the ignore size and score the near ratio. This applies in offline mode
        // too.
        mBuilder.setFaceDistanceCheckOpen(faceDetectResult.flag);
        mBuilder.setFaceDistanceCheckIgnoreSize(faceDetectResult.count);
        mBuilder.setFaceDistanceCheckNearRatio(faceDetectResult.score);
    }

    public void updateRemoteConfig(JsonObjectWrapper2 jsonConfig) {
        if (jsonConfig == null) {
            return;
        }
        FaceDetectConfigV11 configV11 = new FaceDetectConfigV11(jsonConfig);
        // 远程配置更新
        mBuilder.setFaceQualityScoreFirstThreshold(configV11.firstQualityThreshold);
        mBuilder.setFaceQualityScoreSecondThreshold(configV11.secondQualityThreshold);
        mBuilder.setFaceDepthQualityThreshold(configV11.depthQualityThreshold);
        mBuilder.setUseMaskCheck(configV11.useMaskCheck);
        mBuilder.setMaskFilterThreshold(configV11.maskFilterThreshold);
        mBuilder.setMaskInterceptEnable(configV11.maskInterceptEnable);
        // Clamps the remote 3D liveness threshold to a floor of 0.5. For example, a remote 0.3 is
        // logged and replaced by 0.5, while 0.6 is used as is.
        if (configV11.face3dLiveThreshold < 0.5f) {
            XlogHelper.logWarnMessage(TAG, "[updateRemoteConfig] face_live_3d_threshold < 0.5f");
            // face_live_3d_threshold 不低于 0.5
            mBuilder.setFaceLive3DThreshold(0.5f);
        } else {
            mBuilder.setFaceLive3DThreshold(configV11.face3dLiveThreshold);
        }
        // In offline mode the remote distance-check values are skipped. The constructor's 0.85
        // ratio then stays unless updateMultiFaceCheckConfig changes it.
        if (!SdkFlavor.isOfflineMode()) {
            // 多人脸检测配置（K12不适用于此类远程配置！）
            mBuilder.setFaceDistanceCheckOpen(configV11.faceDistanceCheckOpen);
            mBuilder.setFaceDistanceCheckIgnoreSize(configV11.faceDistanceCheckIgnoreSize);
            mBuilder.setFaceDistanceCheckNearRatio(configV11.faceDistanceCheckNearRatio);
        }
    }
}
