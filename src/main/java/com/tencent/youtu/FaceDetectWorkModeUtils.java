/*
 * Decides whether a pipeline work mode counts as face pay or entrance: an int mode is first
 * converted to the pipeline enum, then judged by its number.
 */
package com.tencent.youtu;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.utils.PipelineWorkModeUtils;

public class FaceDetectWorkModeUtils {
    public static boolean isFacePayOrEntrance(int mode) {
        return FaceDetectWorkModeUtils.isFacePayOrEntrance(
                PipelineWorkModeUtils.convertToPipelineWorkMode(mode));
    }

    public static boolean isFacePayOrEntrance(PipelineCommon.PipelineWorkMode mode) {
        // Only numbers 0 and 2 give false, so any other value gives true, including one added to
        // the enum later.
        return mode.getNumber() != 0 &&
                mode.getNumber() != 2;
    }
}
