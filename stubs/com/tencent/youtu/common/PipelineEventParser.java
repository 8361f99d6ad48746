package com.tencent.youtu.common;

import android.util.Log;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

/**
 * Stand-in for the face SDK's event parser: turns the native side's numbered events into work
 * modes and event types for the app's listener. An event type it doesn't know is dropped.
 */
public class PipelineEventParser implements IPipelineEventListener {

    private static final String TAG = "PipelineEventParser";
    private final IYtSDKKitEventListener listener;

    public PipelineEventParser(IYtSDKKitEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPipelineEvent(int workMode, int eventType, byte[] event, YtImages images) {
        PipelineCommon.PipelineEventType type = null;
        for (PipelineCommon.PipelineEventType t : PipelineCommon.PipelineEventType.values()) {
            if (t.getNumber() == eventType) {
                type = t;
            }
        }
        if (type == null) {
            Log.w(TAG, "unknown event type " + eventType);
            return;
        }
        if (listener != null) {
            listener.onFrameworkEvent(PipelineCommon.PipelineWorkMode.valueOf(workMode), type, event, images);
        }
    }
}
