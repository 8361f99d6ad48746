package com.tencent.youtu.utils;

import com.tencent.wxpayface.pipeline.PipelineCommon;

/**
 * Stand-in for the face SDK's work-mode helper: the work mode of a number.
 */
public class PipelineWorkModeUtils {

    public static PipelineCommon.PipelineWorkMode convertToPipelineWorkMode(int mode) {
        return PipelineCommon.PipelineWorkMode.valueOf(mode);
    }
}
