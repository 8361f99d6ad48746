package com.tencent.youtu.common;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

/**
 * Stand-in for the face SDK's result listener: each pipeline event, with its work mode and type,
 * the serialized event and the images it comes with.
 */
public interface IYtSDKKitEventListener {

    void onFrameworkEvent(PipelineCommon.PipelineWorkMode workMode, PipelineCommon.PipelineEventType eventType,
                          byte[] events, YtImages imageInfo);
}
