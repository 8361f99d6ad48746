/*
 * Relays pipeline start and stop events to registered PipelineModeListener objects, but only to
 * the first one in registration order.
 */
package app.face.pipeline;

import com.tencent.wxpayface.pipeline.PipelineCommon;

import face.pipeline.callback.PipelineModeListener;

import d.d.v.log.XlogHelper;

import java.util.concurrent.CopyOnWriteArraySet;

public class FaceEngineStateObserver {
    /**
     * Eagerly created shared instance; the public constructor still allows separate ones.
     */
    public static FaceEngineStateObserver instance = new FaceEngineStateObserver();
    /**
     * In a copy-on-write set, adding the same listener twice keeps one entry, and iteration works
     * on a snapshot, so listeners can be added while events are being sent.
     */
    public CopyOnWriteArraySet<PipelineModeListener> observers;

    public FaceEngineStateObserver() {
        observers = new CopyOnWriteArraySet<>();
    }

    public static FaceEngineStateObserver getInstance() {
        return instance;
    }

    public void addObserver(PipelineModeListener listener) {
        if (observers != null && listener != null)
            observers.add(listener);
    }

    /**
     * Passes the new work mode only to the first listener, because the loop breaks after one
     * element. With no listeners, nothing happens.
     */
    public void notifyStarted(PipelineCommon.PipelineWorkMode currentWorkMode) {
        XlogHelper.logInfo("FaceEngineStateObserver", "[notifyStarted]");
        if (observers != null){
            // 只通知第一个观察者
            for (PipelineModeListener listener : observers){
                if (listener != null) {
                    listener.onModeChanged(currentWorkMode);
                }
                break;
            }
        }
    }

    /**
     * Follows the same first-listener-only rule, calling onComplete.
     */
    public void notifyStopped() {
        XlogHelper.logInfo("FaceEngineStateObserver", "[notifyStopped]");

        if (observers != null){
            // 只通知第一个观察者
            for (PipelineModeListener listener : observers){
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            }
        }
    }
}
