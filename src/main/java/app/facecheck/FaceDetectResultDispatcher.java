/*
 * Sends pipeline outcomes to a set of PipelineResultListener callbacks and files statistics about
 * them. The static notify methods walk a copy-on-write listener set, so listeners may be added or
 * removed during delivery without breaking the loop. onFaceStatusUpdate and dispatchLiveResult are
 * the entry points. Each sends reporting work to the thread pool and posts listener delivery to
 * the main thread. dispatchLiveResult first waits briefly on the shared syncStatus value.
 * reportLiveComplete measures the time since the engine's worker timestamp and passes valid depth
 * scores to the camera event handler.
 */
package app.facecheck;

import android.os.SystemClock;
import android.os.Trace;

import app.camera2.CameraController;
import app.device.util.ThreadManager;
import app.face.report.FaceDetectReporter;
import app.face.report.FaceImageRecorder;
import app.facepay.result.FacePayResult;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.StatisticReporter;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class FaceDetectResultDispatcher {

    /**
     * A null set does nothing and null entries are skipped. Nothing is caught around the
     * callbacks, so a listener that throws ends delivery to the listeners after it.
     */
    public static void notifyStatus(final CopyOnWriteArraySet<PipelineResultListener> resultListeners, final int errCode, final String errMsg) {
        if (null == resultListeners){
            return;
        }
        for (PipelineResultListener listener : resultListeners) {
            if (listener != null){
                listener.onError(errCode, errMsg);
            }
        }
    }

    /**
     * Returns without logging or tracing when either argument is null. Otherwise delivery to all
     * listeners sits inside one trace section, so the section also covers the time the listeners
     * themselves take.
     */
    public static void notifyFaceResult(final CopyOnWriteArraySet<PipelineResultListener> resultListeners, final FacePayResult facePayResult) {
        if (null == resultListeners || facePayResult == null){
            return;
        }
        XlogHelper.logInfo("FaceDetectResultDispatc","doNotifyFaceResult");
        Trace.beginSection("doNotifyFaceResult");
        for (PipelineResultListener listener : resultListeners) {
            if (listener != null){
                listener.onEvent(facePayResult);
            }
        }
        Trace.endSection();
    }

    public static void notifyFilterResult(final CopyOnWriteArraySet<PipelineResultListener> resultListeners, final int errorCode, final String message, final PipelineCommon.FaceFilterResult filterResult, final YtImages images) {
        if (null == resultListeners){
            return;
        }
        for (PipelineResultListener listener : resultListeners) {
            if (listener != null){
                listener.onFaceFiltered(errorCode, message, filterResult, images);
            }
        }
    }

    public static void reportLiveComplete(PipelineCommon.FaceLiveResult ytFaceLiveResult, YtImages ytFaceResultImages) {
        Trace.beginSection("doFaceLiveCompleteReport");
        XlogHelper.logDebug("FaceDetectResultDispatc","onGetResult");
        // Wall-clock time since the engine's worker timestamp. For example, a worker timestamp
        // 3200 ms ago counts one timeout and reports a cost of 3200. At 2900 ms only the cost and
        // the success count are reported.
        long appOnDetectCost = System.currentTimeMillis() - FaceEngine.getInstance().getWorkerTimestamp();
        XlogHelper.logDebug("FaceDetectResultDispatc","detect cost : "+appOnDetectCost);
        if (appOnDetectCost >= 3000) //耗时达到3秒，上报超时计数
        {
            StatisticReporter.reportSimpleItem("face.app.facerec.tiyantimeout.count");
        }
        StatisticReporter.reportItemWithValue("face.app.facerec.timecost", appOnDetectCost);
        StatisticReporter.reportSimpleItem("face.app.facerec.suc.count");

        // The depth quality score reaches the camera event handler only when the filter info
        // exists, carries that field and FaceDetectReporter accepts the value. The detection
        // report below is filed in every case.
        if (null != ytFaceLiveResult.getFaceFilterInfo() && ytFaceLiveResult.getFaceFilterInfo().hasDepthQualityScore()) {
            if (FaceDetectReporter.isValidScore(ytFaceLiveResult.getFaceFilterInfo().getDepthQualityScore())) {
                CameraController.getInstance().getCameraEventHandler().onCameraDepthScore(ytFaceLiveResult.getFaceFilterInfo().getDepthQualityScore());
            }
        }
        FaceDetectReporter.reportFaceDetectResult(ytFaceLiveResult, ytFaceResultImages);
        Trace.endSection();
    }

    public static void onFaceStatusUpdate(final CopyOnWriteArraySet<PipelineResultListener> faceResultListeners, final int errorCode, final String message, final YtImages images, final PipelineCommon.FaceFilterResult filterResult) {

        // Updates that arrive while the engine is not running are dropped: they are neither
        // reported nor delivered.
        if (!FaceEngine.getInstance().isRunning()) {
            return;
        }
        if (AppModuleProxy.getApi().isDebug())
        {
            XlogHelper.logInfo("FaceDetectResultDispatc","onFaceStatusUpdate errorCode: " + errorCode + " message: " + message);
        }
        
        // Reporting runs on the pool and delivery runs on the main thread as two separate tasks,
        // so no order between them is fixed.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                FaceDetectReporter.reportFilterResult(errorCode, message, filterResult, images);
            }
        });
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Recording happens before the listeners run, within the same main-thread task.
                // Null images skip recording but the listeners are still notified.
                if (null != images) {
                    FaceImageRecorder.getInstance().record(images, filterResult);
                }

                Trace.beginSection("yt status");
                notifyFilterResult(faceResultListeners, errorCode, message, filterResult, images);
                Trace.endSection();
            }
        });
    }


    // 同步状态，处于0到3之间时分发活体结果前会短暂等待
    public static volatile long syncStatus;

    /**
     * Values above 3 are ignored, so this setter never stores more than 3. Negative values are
     * accepted and, like 3, end the wait in dispatchLiveResult at once.
     */
    public static void setSyncStatus(long i) {
        if(i>3) return;
        syncStatus = i;
    }

    public static void dispatchLiveResult(final CopyOnWriteArraySet<PipelineResultListener> payResultListeners, final PipelineCommon.FaceLiveResult ytFaceLiveResult, final YtImages ytFaceResultImages){

        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                reportLiveComplete(ytFaceLiveResult, ytFaceResultImages);
            }
        });

        // Blocks the calling thread in 100 ms steps while syncStatus is 0, 1 or 2, for at most
        // three steps, about 300 ms. The field starts at 0, so the full wait applies until
        // something sets it to 3 or a negative value. The completion report above already runs in
        // parallel.
        long tryCount = 3;
        while (syncStatus >= 0 && syncStatus < 3  && tryCount > 0)
        {
            SystemClock.sleep(100);
            tryCount--;
        }
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The FacePayResult is built on the main thread from the same result and images
                // that the pool report receives.
                FacePayResult facePayResult = new FacePayResult(ytFaceLiveResult, ytFaceResultImages);
                notifyFaceResult(payResultListeners, facePayResult);
            }
        });
    }

}
