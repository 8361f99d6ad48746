/*
 * Holds a pipeline config builder preloaded with default face position, size, pose, quality, mask,
 * distance and liveness thresholds, which subclass constructors then adjust. Callers change values
 * through the shared mBuilder and call build() to turn them into a PipelineConfig. getLastConfig()
 * returns the last built result and builds only if nothing has been built yet.
 */
package com.tencent.wxpayface.configs.base;

import com.tencent.wxpayface.pipeline.PipelineCommon;

public class PipelineBaseConfig {

    /********** field area **********/

    public PipelineCommon.PipelineConfig.PipelineConfigBuilder mBuilder;

    /**
     * Last config produced by build(). It is null until the first build, and later edits to
     * mBuilder do not reach it until build() runs again.
     */
    public PipelineCommon.PipelineConfig mRecentConfig;

    /********** constructor area **********/

    public PipelineBaseConfig() {
        // This is the only constructor, so every instance starts from these defaults. A subclass
        // constructor runs after it and overrides selected values, such as the work mode.
        mBuilder = PipelineCommon.PipelineConfig.newBuilder();
        mBuilder.setFaceCenterThreshold(0.3f);
        mBuilder.setFaceDistanceMinThreshold(300);
        mBuilder.setFaceDistanceMaxThreshold(800);
        mBuilder.setFaceDepthQualityThreshold(0.1f);
        mBuilder.setMinFaceSize(96);
        mBuilder.setMaxFaceSize(300);
        mBuilder.setFaceSelectMode(1);
        mBuilder.setIrColorIntersectionThreshold(0.55f);
        mBuilder.setPosePitchUpThreshold(15.0f);
        mBuilder.setPosePitchDownThreshold(15.0f);
        mBuilder.setPoseRollThreshold(20.0f);
        mBuilder.setPoseYawThreshold(10.0f);
        mBuilder.setFaceCoverThreshold(0.7f);
        mBuilder.setFaceQualityScoreFirstThreshold(90.0f);
        mBuilder.setFaceQualityScoreSecondThreshold(0.3f);
        mBuilder.setFaceQualityScoreBrightEnvThreshold(0.641208f);
        mBuilder.setFaceQualityScoreDarkEnvThreshold(0.301177f);
        mBuilder.setFaceQualityScoreSharpThreshold(0.686653f);
        mBuilder.setFaceQualityScoreFacingThreshold(0.597732f);
        mBuilder.setFaceQualityScoreVisibilityThreshold(0.418231f);
        mBuilder.setMaxNumCachePic(5);
        mBuilder.setMinPupilDistance(30);
        mBuilder.setLeftEyeOpenThreshold(-1.0f);
        mBuilder.setRightEyeOpenThreshold(-1.0f);
        mBuilder.setMouthOpenThreshold(1.0f);
        mBuilder.setUseMaskCheck(false);
        mBuilder.setMaskFilterThreshold(0.15979f);
        mBuilder.setMaskInterceptEnable(true);
        mBuilder.setFaceDistanceCheckOpen(true);
        mBuilder.setFaceDistanceCheckIgnoreSize(40);
        mBuilder.setFaceDistanceCheckNearRatio(0.7f);
        mBuilder.setFaceLive3DThreshold(0.5f);
        mBuilder.setFaceLiveColorThreshold(0.3f);
        mBuilder.setFaceLiveIrThreshold(0.5f);
        mBuilder.setAlignMouthMaskCheckEnable(true);
    }

    /********** method area **********/

    public PipelineCommon.PipelineConfig build() {
        mRecentConfig = mBuilder.build();
        return mRecentConfig;
    }

    /**
     * This builds only when nothing has been built yet, so builder edits made after an earlier
     * build() are not visible through this method.
     */
    public PipelineCommon.PipelineConfig getLastConfig() {
        if (mRecentConfig == null) {
            build();
        }
        return mRecentConfig;
    }
}
