package com.tencent.youtu.common;

import com.tencent.youtu.beans.YtImages;

/**
 * Stand-in for the face SDK's pipeline event callback, called by the SDK's native side with
 * each event of a work mode: its type number, the serialized event and the images it comes with.
 */
public interface IPipelineEventListener {

    void onPipelineEvent(int workMode, int eventType, byte[] event, YtImages images);
}
