/*
 * Recovers from camera errors of types 1 and 2 with a budget of three attempts that grows more
 * drastic each time. onError restores the budget when more than three minutes have passed since
 * the first error of the current round, then calls doRetryOpen with the remaining count and
 * decrements it. The first attempt may only restart a stream, the second tears down the camera and
 * reopens it with streaming, and the third reopens it without a stream. All work goes through the
 * CameraController singleton, and each reopen finishes later on the main thread.
 */
package d.d.v.w.laser;

import app.camera2.CameraController;
import camera.model.CameraModeConfig;
import app.camera.model.CameraQuirks;
import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;

public class RetryOpenStrategy {
    public int retryCount = 3;
    /**
     * Wall-clock time of the first error in the current round. The starting value of -1 makes the
     * very first error always restore the budget.
     */
    public long lastErrorTime = -1;

    public final void reset(){
        XlogHelper.logInfo("ReOpenDeviceStrategy", "reset...");
        retryCount = 3;
    }

    /**
     * Trace for errors at 0 s, 10 s, 20 s and 30 s: retryCount goes 3→2→1→0 and the calls return
     * true, true, false, false. An error at 200 s is more than 180 s after the first one, so the
     * budget resets and recovery starts over.
     */
    public boolean onError(int errorType, int errorCode) {
        if(errorType != 2
                && errorType != 1){
            XlogHelper.logErrorMessage("ReOpenDeviceStrategy", "error type do not support retry open: " + errorType);
            return false;
        }

        XlogHelper.logErrorMessage("ReOpenDeviceStrategy", "onError, errorType: " + errorType + " errorCode: " + errorCode);
        long nowTime = System.currentTimeMillis();
        // 超过3分钟回复原始状态
        if(nowTime - lastErrorTime > 180 * 1000){
            reset();
        }

        // 用retryCount判断重试次数，errorType判断相机还是流
        if (retryCount > 0) {
            XlogHelper.logInfo("ReOpenDeviceStrategy", "onError errorType: " + errorType + " errorCode: " + errorCode + " mRetryOpenCount: "+ retryCount);
            // Set only at the start of a round, so the three-minute window is measured from the
            // first error, not the latest.
            if (retryCount == 3) {
                lastErrorTime = System.currentTimeMillis();
            }
            boolean ret = doRetryOpen(errorType, errorCode);
            retryCount--;
            return ret;
        } else {
            return false;
        }
    }

    public final boolean doRetryOpen(int errorType, int errorCode){
        XlogHelper.logInfo("ReOpenDeviceStrategy", "doRetryOpen, errorType: " + errorType + " errorCode: "
                + errorCode + " mRetryOpenCount: " + retryCount);
        // retryCount here is the value before onError decrements it: 3 means first attempt, 2
        // second, 1 third.
        if(retryCount > 2){
            //3次只重启
            if(errorType == 2){
                // 流出现问题先尝试直接重新start view
                if (errorCode == 271378467
                        || errorCode == 271378468
                        || errorCode == 271378589
                        || errorCode == 271378592) {
                    // Only these four type-2 codes get a stream-only restart. Other type-2 codes
                    // and all type-1 errors reopen the whole device.
                    reOpenStream(errorCode);
                } else {
                    reOpenDevice(errorType, true);
                }
            } else {
                reOpenDevice(errorType, true);
            }
            return true;
        }
        else if (retryCount > 1) {
            //2次重新打开相机 &开流
            reOpenDevice(errorType, true);
            return true;
        } else {
            //1次重新打开相机
            reOpenDevice(errorType, false);
        }
        // The third attempt still reopens the device but returns false, telling the caller no
        // retries remain.
        return false;
    }

    public final void reOpenStream(int errorCode) {
        XlogHelper.logInfo("ReOpenDeviceStrategy", "doReOpenStream..." + errorCode);
        // Code 271378467 restarts the color stream; the other three listed codes restart the depth
        // stream.
        if (errorCode == 271378467) {
            CameraController.getInstance().reStartColorStream("ReOpenDeviceStrategy");
        } else {
            CameraController.getInstance().reStartDepthStream("ReOpenDeviceStrategy");
        }
    }

    public final void reOpenDevice(final int errorType, final boolean isStartStream){
        XlogHelper.logInfo("ReOpenDeviceStrategy", "doReOpenDevice errorType: " + errorType
                + " isStartStream : " + isStartStream);
        // Defaults to 2000 ms for type 1 and 1000 ms otherwise. Any non-null quirks object
        // replaces this with its mRebootTime.
        int delayMs = errorType == 1 ? 2000:1000;
        CameraQuirks cameraQuirks = CameraController.getInstance().getCameraQuirks("ReOpenDeviceStrategy");
        if(cameraQuirks != null){
            delayMs = cameraQuirks.mRebootTime;
        }

        // The spec is read before teardown so the delayed task can restart the same device mode.
        // If it is null, a fallback config is built later.
        final CameraModeConfig modeConfig = CameraController.getInstance().getCameraSpec();
        // Teardown runs in a fixed order: reset, stop stream, close, release. The reopen is
        // scheduled only after all four.
        CameraController.getInstance().resetDevice("ReOpenDeviceStrategy");
        CameraController.getInstance().stopStream("ReOpenDeviceStrategy");
        CameraController.getInstance().closeCamera("ReOpenDeviceStrategy");
        CameraController.getInstance().release("ReOpenDeviceStrategy");
        final int retryDelayMs = delayMs;
        // Runs on the main thread after delayMs, so the caller is not blocked during the wait.
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logInfo("ReOpenDeviceStrategy",
                        "errortype: " + errorType + " " + retryDelayMs + " ms 后进行重开");
                CameraController.getInstance().open("ReOpenDeviceStrategy");
                if (isStartStream) {
                    CameraModeConfig retryModeConfig = modeConfig;
                    if(retryModeConfig == null){
                        retryModeConfig = new CameraModeConfig("DETECT_MODE_CODE_SCAN",
                                false, true);
                    }
                    CameraController.getInstance().startStream("ReOpenDeviceStrategy",
                            retryModeConfig.deviceMode);
                }
            }
        }, delayMs);
    }
}
