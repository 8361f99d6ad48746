/*
 * Decides when to pre-open or release the camera based on whether a suitably sized face has been
 * present over time. On each state change, lastObservedMode and the matching since-time record
 * when the "found" or "no people" state began. Once a state has lasted longer than its strategy
 * threshold, the proxy is notified once. preNotifyMode remembers the last notification so repeats
 * are suppressed until the state flips. Results with a non-zero code or an out-of-range face size
 * are handled as no-face through onComplete.
 */
package silence.processor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectProxy;
import d.d.v.silencedetect.SilenceDetectStrategy;
import face.config.size.FaceSizePoseConfig;
import face.pipeline.callback.SilenceDetectListener;

/**
 * [INTERNAL]处理摄像头预开场景
 */
public class SimpleCameraPreOpenProcessor implements SilenceDetectListener {

    /**
     * Starts as unknown, so the first threshold crossing in either direction sends a notification.
     */
    public String preNotifyMode = "PRE_OPEN_CHECK_MODE_UNKNOWN";
    public String lastObservedMode = "PRE_OPEN_CHECK_MODE_UNKNOWN";

    // 记录最近一次观察到从无人变为有人的时间
    public long foundSinceTime;
    /**
     * Long.MAX_VALUE marks a state as not current. Each callback sets its own since-time on
     * entering its state before computing elapsed time.
     */
    public long noFoundSinceTime;

    public SimpleCameraPreOpenProcessor() {
        super();
        XlogHelper.logWarnMessage("SimpleCameraPreOpenProc", "new SimpleCameraPreOpenProcessor");
        this.foundSinceTime = Long.MAX_VALUE;
        this.noFoundSinceTime = Long.MAX_VALUE;
        this.lastObservedMode = "PRE_OPEN_CHECK_MODE_UNKNOWN";
    }

    @Override
    public void onSilenceDetected(PipelineCommon.SilenceDetectResult result, YtImages ytImages) {
        // 无效检测结果
        if (result == null) {
            return;
        }
        // Results without face info are dropped entirely and count neither as found nor as
        // no-face.
        if (result.getFaceFilterInfo() == null
                || result.getFaceFilterInfo().getOptBgrFaceInfo() == null
                || result.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect() == null) {
            return;
        }

        // 如果人脸大小不合理, 则判定为没人
        if (result.getCode() != 0 || !isFaceSizeValid(result.getFaceFilterInfo().getOptBgrFaceInfo().getFaceRect())) {
            onComplete();
            return;
        }

        // 记录人脸成立的时间
        if (!TextUtils.equals(this.lastObservedMode, "PRE_OPEN_CHECK_MODE_FOUND_PEOPLE")) {
            this.foundSinceTime = SystemClock.elapsedRealtime();
            this.noFoundSinceTime = Long.MAX_VALUE;
            XlogHelper.logWarnMessage("SimpleCameraPreOpenProc", "[onGetSilenceResult] first found people");
        }
        this.lastObservedMode = "PRE_OPEN_CHECK_MODE_FOUND_PEOPLE";

        // 如果时间小于一定阈值, 则啥也不做; 大于一定阈值, 且已经预开, 也啥也不做
        long elapsedMilliseconds = SystemClock.elapsedRealtime() - this.foundSinceTime;
        if (elapsedMilliseconds > SilenceDetectStrategy.getInstance().getPeopleAppearedTimeThreshold()) {
            if (TextUtils.equals(this.preNotifyMode, "PRE_OPEN_CHECK_MODE_FOUND_PEOPLE")) {
                return;
            }

            XlogHelper.logInfo("SimpleCameraPreOpenProc", "[onGetSilenceResult] found people, pre open camera");
            this.notifyPreOpen(true);
        }
    }

    /**
     * Uses the larger side with strict bounds. Example: with min 80 and max 400, an 80x60 rect
     * (size 80) fails and 120x150 passes. A missing config makes every face invalid.
     */
    public final boolean isFaceSizeValid(PipelineCommon.YtRect faceRect) {
        if (faceRect == null) {
            return false;
        }
        FaceSizePoseConfig detectConfig = SilenceDetectStrategy.getInstance().getConfig();
        if (detectConfig == null) {
            return false;
        }
        int faceSize = Math.max(faceRect.getWidth(), faceRect.getHeight());
        return faceSize > detectConfig.minFaceSize && faceSize < detectConfig.maxFaceSize;
    }

    @Override
    public void onComplete() {
        // 记录无人脸的时间
        if (!TextUtils.equals(this.lastObservedMode, "PRE_OPEN_CHECK_MODE_NO_PEOPLE_FOUND")) {
            this.noFoundSinceTime = SystemClock.elapsedRealtime();
            this.foundSinceTime = Long.MAX_VALUE;
            XlogHelper.logWarnMessage("SimpleCameraPreOpenProc", "[onNoFaceFound] first no found people");
        }
        this.lastObservedMode = "PRE_OPEN_CHECK_MODE_NO_PEOPLE_FOUND";

        // 如果时间小于一定阈值, 则啥也不做; 大于一定阈值, 且已经关闭, 也啥也不做
        long elapsedMilliseconds = SystemClock.elapsedRealtime() - this.noFoundSinceTime;
        if (elapsedMilliseconds > SilenceDetectStrategy.getInstance().getPeopleDisappearedTimeThreshold()) {
            if (TextUtils.equals(this.preNotifyMode, "PRE_OPEN_CHECK_MODE_NO_PEOPLE_FOUND")) {
                return;
            }

            XlogHelper.logWarnMessage("SimpleCameraPreOpenProc", "[onGetSilenceResult] no found people, close pre open");
            this.notifyPreOpen(false);
        }
    }

    /**
     * The proxy is notified before preNotifyMode is updated, and that mode then suppresses repeats
     * in the callbacks.
     */
    public final void notifyPreOpen(boolean allPreOpen) {
        if (allPreOpen) {
            SilenceDetectProxy.getInstance().notifyCameraPreOpenChanged("SimpleCameraPreOpenProc", true);
            this.preNotifyMode = "PRE_OPEN_CHECK_MODE_FOUND_PEOPLE";
        } else {
            SilenceDetectProxy.getInstance().notifyCameraPreOpenChanged("SimpleCameraPreOpenProc", false);
            this.preNotifyMode = "PRE_OPEN_CHECK_MODE_NO_PEOPLE_FOUND";
        }

        XlogHelper.logWarnMessage("SimpleCameraPreOpenProc", "[notifyPreOpen] allPreOpen: "
                + allPreOpen + " mPreNotifyMode: " + preNotifyMode);
    }
}
