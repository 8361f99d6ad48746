/*
 * Tracks camera health through open-lifecycle messages, fps samples and stream errors. Messages
 * arrive through onDeviceOpened, which routes them to open timing, failure counting and reporting.
 * The fps update methods keep newest-first histories of at most four samples and recompute
 * isFpsTooSlow on every sample. Stream errors pass through streamMonitor and
 * updateCameraErrorState, which raise a static error count. isCameraNeedReopen combines the
 * slow-fps flag with that count. markOpenStart must run before a success or timeout is handled;
 * otherwise openStartTime is still -1 and the measured duration is the current clock value plus
 * one.
 */
package app.camera.observer;

import app.camera2.CameraController;
import camera.model.CameraMessages;
import app.camera.model.CameraMarker;
import d.d.v.w.laser.RetryOpenStrategy;
import app.util.ApkUtils;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;

import java.util.LinkedList;

/**
 * The error code, the error count and the thresholds are static, so every instance shares them.
 * The fps histories, open timing, failure window and lastErrorTime belong to each instance.
 */
public class CameraStatusObserver implements CameraMarker
{
    private static final String TAG = "CameraStatusObserver";
    public CameraDataObserver listener;
    /**
     * Not sticky: each fps update overwrites it, so one good sample after a slow run clears it
     * before isCameraNeedReopen reads it.
     */
    public boolean isFpsTooSlow = false;
    // 最小采集fps
    public static long minFps = 15;
    // fps历史变化量的下限
    public static long minHistoryDt = -1;
    public static int lastErrorCode = 0;
    public static int errorCount = 0;
    /**
     * Reopen is requested only when errorCount is above this, so with 1 the second nonzero error
     * is the first to trigger it.
     */
    public static long maxErrorCount = 1;
    public long lastErrorTime = -1;
    /**
     * 180000 ms, checked only inside isCameraNeedReopen against the time of the last nonzero
     * error.
     */
    public static long errorResetIntervalMs = 3 * 60 * 1000;      // 3min
    public long openStartTime = -1;
    /**
     * Each list has its newest sample at the head and its oldest at the tail; the update methods
     * trim to four before they insert.
     */
    public LinkedList<Long> colorFpsHistory = new LinkedList<>();
    public LinkedList<Long> depthIrFpsHistory = new LinkedList<>();
    public LinkedList<Long> irFpsHistory = new LinkedList<>();
    /**
     * Counts failures inside a window that starts at openFailWindowStart; recordOpenFailure
     * restarts it after two minutes or when the count is zero.
     */
    public int openFailCount = 0;
    public long openFailWindowStart = 0;
    public boolean isStreamError = false;
    public RetryOpenStrategy streamMonitor = new RetryOpenStrategy();   // 起流失败策略

    public CameraStatusObserver(CameraDataObserver listener) {
        this.listener = listener;
    }

    /**
     * The open-success id runs updateCameraInfo before onCameraOpened, so the success report is
     * built after that refresh. The failure and timeout ids go to their handlers, and the start id
     * only stamps the start time.
     */
    public void onDeviceOpened(int msgId, String dumpInfo) {
        XlogHelper.logInfo(TAG, "onDeviceOpened: " + msgId + " msg: " + dumpInfo);
        // 设备已打开
        if(msgId == 271378583) {
            CameraController.getInstance().updateCameraInfo();
        }
        if(msgId == 271378583) {
            onCameraOpened();
        } else if(msgId == 271378465) {          // 打开失败
            onDeviceOpenFailed(dumpInfo);
        } else if(msgId == 271378584) {          // 开始打开
            markOpenStart();
        } else if (msgId == 271378496) {         // 打开超时
            onCameraOpenTimeout(dumpInfo);
        }
        // The start id is handled only here. Every other id, including ones no branch matches
        // (such as the retry id sent from onCameraStateChanged), is forwarded to the controller.
        if(msgId != 271378584) {
            CameraController.getInstance().notifyCameraDeviceOpened(msgId, dumpInfo);
        }
    }

    public void onCameraStateChanged(int state) {
        // 2: 出错状态
        if(state == 2) {
            CameraController.getInstance().resetDevice("CameraStatusObserver");
            // This id matches none of the branches above, so it is only logged and forwarded to
            // the controller after the device reset.
            onDeviceOpened(271378586,
                    CameraMessages.cameraExceptionForRetryMessage);
        }
        if(listener != null) {
            listener.setStreamState(state);
        }
    }

    public void onSingleStreamRestarted(String type) {
        XlogHelper.logInfo(TAG, "onSingleStreamReStarted type: " + type);
        if(type.equals("SINGLE_STREAM_TYPE_COLOR")) {
            CameraController.getInstance().onStreamAEChanged("CAMERA_AE_START");
        }
    }

    /**
     * Needs all four samples. Example [12,14,16,18]: the newest 12 is below 15 and
     * calculateHistoryDt gives (12-18)/3 = -2, which is below -1, so the result is true even
     * though the mean is exactly 15.
     */
    public final boolean isFpsDropping(LinkedList<Long> fpsHistory) {
        if(fpsHistory.size() < 4) return false;
        // 当前fps低于最小值，且fps历史变化量低于下限时，判定fps过低
        if(fpsHistory.getFirst() < minFps && calculateHistoryDt(fpsHistory) < minHistoryDt) {
            return true;
        }
        // 均值过低时，判定为fps不稳
        if(isMeanFpsLow(fpsHistory)) {
            return true;
        }
        return false;
    }

    /**
     * Example [14,14,15,15] gives a mean of 14.5, below minFps 15, so the result is true. With
     * fewer than four samples the result is always false.
     */
    public final boolean isMeanFpsLow(LinkedList<Long> fpsHistory) {
        if(fpsHistory.size() < 4) return false;
        float meanFps = meanFps(fpsHistory);
        if(meanFps < minFps) {
            XlogHelper.logErrorMessage(TAG, "mean fps too low: " + meanFps);
            return true;
        }
        return false;
    }

    /**
     * The slow-fps check wins first. Each true result sends a statistic, so calling this
     * repeatedly reports repeatedly.
     */
    public boolean isCameraNeedReopen() {
        if(isFpsTooSlow) {
            XlogHelper.logErrorMessage(TAG, "isCameraNeedReopen mFps2Slow");
            StatisticReporter.reportSimpleItem("face.app.facedetect.exit.close.camera.fps.low");
            return true;
        }
        if(errorCount > maxErrorCount) {
            XlogHelper.logErrorMessage(TAG, "isCameraNeedReopen mErrorCount > MAX_ERROR_COUNT, mErrorCount: " + errorCount);
            // The count resets only when the last error is older than three minutes, and this call
            // still returns true; the next call sees zero.
            if(System.currentTimeMillis() - lastErrorTime > errorResetIntervalMs) {
                errorCount = 0;
            }
            StatisticReporter.reportSimpleItem("face.app.facedetect.exit.close.camera.found.error");
            return true;
        }
        return false;
    }

    /**
     * If the window began more than two minutes ago, the result is false whatever the count.
     * Because recordOpenFailure increments before this check, failures one to five are reported
     * and the sixth onward inside the window is only logged.
     */
    public boolean isCameraOpenFailTooMuch() {
        if(System.currentTimeMillis() - openFailWindowStart > 2*60*1000) {
            return false;
        }
        return openFailCount > 5;
    }

    public void onCameraExposureChanged() {
        XlogHelper.logInfo(TAG, "onCameraExposureChanged");
        CameraController.getInstance().onStreamAEChanged("CAMERA_AE_START");
    }

    public void releaseCamera() {
        CameraController.getInstance().notifyCameraClosed();
    }

    /**
     * Only the count is cleared; the next failure sees zero and restarts the window in
     * recordOpenFailure.
     */
    public void onCameraOpened() {
        reportDeviceState(271378583,CameraMessages.deviceOpenOkMessage);
        openFailCount = 0;
    }

    public void markOpenStart() {
        openStartTime = System.currentTimeMillis();
    }

    public void resetAutomaticRecoveryStream() {
        XlogHelper.logInfo(TAG, "resetAutomaticRecoveryStream");
        isStreamError = false;
    }

    /* 计算fps均值 */
    public final float meanFps(LinkedList<Long> fpsHistory) {
        if (fpsHistory == null || fpsHistory.size() == 0) return 0;
        long sum = 0;
        for(Long item : fpsHistory) {
            sum += item;
        }
        return (float)sum / fpsHistory.size();
    }

    public float getDepthIrFps() {
        if(depthIrFpsHistory == null || depthIrFpsHistory.size() == 0) return 0;
        //取最近的1次
        return depthIrFpsHistory.getFirst();
    }

    /**
     * Each list is trimmed before insert, so it stays at four. colorFpsHistory is shared with the
     * other update methods, so mixing them interleaves their color samples.
     */
    public void updateFpsWithIr(long colorFps, long irFps) {
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "updateFps, colorFps: " + colorFps + ", irFps: " + irFps);
        }
        /* colorFps记录 */
        // 删除最久的记录
        if(colorFpsHistory.size() == 4) {
            colorFpsHistory.removeLast();
        }
        if(irFpsHistory.size() == 4) {
            irFpsHistory.removeLast();
        }
        // 新记录插入
        colorFpsHistory.addFirst(colorFps);

        irFpsHistory.addFirst(irFps);
        // 调试日志
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "color fps history: " + historyToString(colorFpsHistory));
            XlogHelper.logInfo(TAG, "ir fps history: " + historyToString(irFpsHistory));
        }

        // Either stream dropping is enough to mark fps as too slow.
        if(isFpsDropping(colorFpsHistory) || isFpsDropping(irFpsHistory)) {
            isFpsTooSlow = true;
        } else {
            isFpsTooSlow = false;
        }
    }

    public boolean isStreamError() {
        return isStreamError;
    }

    /**
     * Notifies streamMonitor only when both flags are true, and ignores its return value.
     */
    public void notifyStreamState(boolean threadState, boolean isRun) {
        if(threadState && isRun) {
            streamMonitor.onError(1, 0);
        }
    }

    /* 更新相机的错误状态 */
    public final void updateCameraErrorState(int cameraRet) {
        lastErrorCode = cameraRet;
        if(lastErrorCode != 0) {
            errorCount++;
            lastErrorTime = System.currentTimeMillis();
        }
        // 超过阈值后不再增加错误计数
        if(errorCount > 10000) {
            errorCount = 10000;
        }
        XlogHelper.logErrorMessage(TAG, "updateCameraErrorState: " + cameraRet + " errorCount: " + errorCount);
    }

    /**
     * 输入当前fps，将其加入历史记录
     * 计算fps均值，判断fps是否过低
     * */
    public void updateFpsWithDepthIr(long colorFps,long depthIrFps) {
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "updateFps, colorFps: " + colorFps + " depthIrFps: "+depthIrFps);
        }
        /* colorFps记录 */
        // 删除最久的记录
        if(colorFpsHistory.size() == 4) {
            colorFpsHistory.removeLast();
        }
        if(depthIrFpsHistory.size() == 4) {
            depthIrFpsHistory.removeLast();
        }

        // 新记录插入
        colorFpsHistory.addFirst(colorFps);

        depthIrFpsHistory.addFirst(depthIrFps);
        // 调试日志
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "color fps history: " + historyToString(colorFpsHistory));
            XlogHelper.logInfo(TAG, "depthir fps history: " + historyToString(depthIrFpsHistory));
        }

        if(isFpsDropping(colorFpsHistory) || isFpsDropping(depthIrFpsHistory)) {
            isFpsTooSlow = true;
        } else {
            isFpsTooSlow = false;
        }
    }

    /* 获取最新的fps */
    public float getColorFps() {
        if (colorFpsHistory == null || colorFpsHistory.size() == 0) return 0;
        return colorFpsHistory.getFirst();
    }


    public void onCameraOpenTimeout(String dumpInfo) {
        // The elapsed time is meaningful only if markOpenStart ran for this attempt.
        XlogHelper.logDebug(TAG, "camera open timeout " + (System.currentTimeMillis() - openStartTime) + " msg: " + dumpInfo);
        recordOpenFailure();
        if(!isCameraOpenFailTooMuch()) {
            this.reportDeviceState(271378496, CameraMessages.cameraOpenOvertimeMessage + dumpInfo);
        } else {
            XlogHelper.logErrorMessage(TAG, "onDeviceOpenFailed isCameraOpenFailTooMuch");
        }
    }

    /**
     * Only the color history decides the flag here; the other histories are left unchanged.
     */
    public void updateColorFps(long fps) {
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "updateFps, colorFps: " + fps);
        }
        if(colorFpsHistory.size() == 4) {
            colorFpsHistory.removeLast();
        }
        colorFpsHistory.addFirst(fps);
        if(AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, historyToString(colorFpsHistory));
        }
        if(isFpsDropping(colorFpsHistory)) {
            isFpsTooSlow = true;
        } else {
            isFpsTooSlow = false;
        }
    }

    public void onDeviceOpenFailed(String dumpInfo) {
        recordOpenFailure();
        if(!isCameraOpenFailTooMuch()) {
            this.reportDeviceState(271378465,dumpInfo);
        } else {
            XlogHelper.logErrorMessage(TAG, "onDeviceOpenFailed isCameraOpenFailTooMuch");
        }
    }

    /* 上报设备开启状态 */
    /** What the open report names for a camera that opened: model, SDK, firmware and hardware versions. */
    public final String getOpenSuccessInfo() {
        CameraController controller = CameraController.getInstance();
        return controller.getCachedCameraName() + "|" + controller.getCachedSdkVersion() + "|"
                + controller.getCachedFwVersion() + "|" + controller.getCachedHwVersion();
    }

    /** What the open report names for a camera that failed to open: its id and the last known model. */
    public final String getOpenFailInfo() {
        CameraController controller = CameraController.getInstance();
        return controller.getCameraId() + "|" + controller.getCachedCameraName();
    }

    /**
     * The open-success id records the time cost, counts opens of 3000 ms or more, and sends a
     * chain report with result 0 under "face_run". Any other id sends an error named
     * "CAMERA_OPEN_FAIL_" plus the id, and a chain report with result 2 under "face_error". The
     * debug log prints the camera id, not dumpInfo.
     */
    public final void reportDeviceState(int deviceState,String dumpInfo) {
        XlogHelper.logDebug(TAG, "reportDeviceState : "+deviceState
                +", dumpInfo : "+ CameraController.getInstance().getCameraId());
        if(deviceState == 271378583) {
            // 统计打开耗时
            long duration = System.currentTimeMillis() - openStartTime;
            StatisticReporter.reportItemWithValue("face.app.cameraopen.timecost", duration);
            if (duration >= 3000) {
                StatisticReporter.reportSimpleItem("face.app.cameraopen.timeout.count");
            }
            String subkey2 = getOpenSuccessInfo();
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.camera.open",
                    "", deviceState, 0, dumpInfo, 0, "face_run");
            reporter.setExtKey2(subkey2);
            reporter.reportAsync();
        } else {
            BelveLioApiManager.getInstance().reportError("CAMERA_OPEN_FAIL_" + deviceState, 3, ApkUtils.getCurrentVersionName());
            String subkey2 = getOpenFailInfo();
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.camera.open",
                    "", deviceState, 2, dumpInfo, 0, "face_error");
            reporter.setExtKey2(subkey2);
            reporter.reportAsync();
        }
    }

    /** 计算 fps 的变化量，返回均值 */
    public final float calculateHistoryDt(LinkedList<Long> fpsHistory) {
        if(fpsHistory.size() < 2) {
            return 0;
        }
        // The subtraction and division are done on long values, so the result is truncated toward
        // zero before widening. Example: [12,14,16,18] gives -6/3 = -2, but [12,13,14,14] gives
        // -2/3 = 0.
        float dt = (fpsHistory.getFirst() - fpsHistory.getLast()) / (fpsHistory.size() - 1);
        XlogHelper.logErrorMessage(TAG, "calculateHistoryDt: " + dt);
        return dt;
    }

    public final String historyToString(LinkedList<Long> history) {
        StringBuilder fps_history = new StringBuilder("[");
        for(Long fps: history) {
            fps_history.append(fps).append(" ");
        }
        // getFirst and getLast throw on an empty list; the update methods call this only after
        // inserting.
        fps_history.append("]").append(" first: ").append(history.getFirst())
                .append(" ").append("last: ").append(history.getLast());
        return fps_history.toString();
    }

    /* 处理深度分 */
    public void onCameraDepthScore(float score) {
        XlogHelper.logInfo(TAG, "updateCameraDepthScore : " + score);
        // A score below 0.1 is recorded as error code 4, which counts toward the reopen threshold
        // like any other nonzero code.
        if(score < 0.1f) {
            updateCameraErrorState(4);
        }
    }

    public final void recordOpenFailure() {
        long currentTimeMillis = System.currentTimeMillis();
        // A failure more than two minutes after the window start discards the old count, so bursts
        // are judged only within their own window.
        if(currentTimeMillis - openFailWindowStart > 2*60*1000) {
            openFailCount = 0;
        }
        if(openFailCount == 0) {
            openFailWindowStart = System.currentTimeMillis();
        }
        openFailCount++;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /* 处理异常 */
    public boolean onCameraStreamError(int cameraRet) {
        XlogHelper.logInfo(TAG, "onCameraStreamError: " + cameraRet);
        boolean isHandled = streamMonitor.onError(2, cameraRet);
        updateCameraErrorState(cameraRet);
        if(isHandled) {
            isStreamError = true;
        } else {
            isStreamError = false;
        }
        return isHandled;
    }
}
