/*
 * Camera frame callbacks for color, depth, IR and synchronized frames each set a static arrival
 * flag, note the wall-clock time and feed an FpsCounter. Each stream's first positive rate is
 * reported once. A check task runs on the camera controller's handler, 5 s after the stream starts
 * and then every 2 s. Each run picks a check mode from the sync, face-id and IR settings and turns
 * the unset flags into an error code. It clears the flags, pushes rates to the camera event
 * handler, and reports the code when it changes. It then notifies a stream error or reports a
 * recovery. Stream state 3 and disabling dispatch both cancel the pending task.
 */
package app.camera.observer;

import android.os.SystemClock;

import d.d.v.log.XlogHelper;
import app.device.util.SdkFlavor;
import app.device2.FpsCounter;
import app.util.ApkUtils;
import app.report3.StatisticReporter;
import app.report3.ChainReporter;
import d.d.v.netreq.BelveLioApiManager;
import app.camera2.CameraController;
import camera.model.CameraModeConfig;
import camera.model.FrameData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 相机数据观察者，接收彩色、深度、红外和同步帧回调，
 * 定时检查各路帧是否到达，无数据时上报相机流异常
 */
public class CameraDataObserver {

    private static final String LOG_TAG = "CameraDataObserver";
    /**
     * Delay before the first check after a stream start, which gives the streams time to deliver
     * frames.
     */
    private static final int CHECK_INTERVAL = 5000;
    /**
     * Delay used when setSyncFrameEnable or setDispatchEnable reposts the task: 5000 until a check
     * has run, 2000 afterwards, and back to 5000 on each stream start.
     */
    public int checkInterval = CHECK_INTERVAL;

    /**
     * These flags are static, so every instance shares them. Callbacks set them and
     * computeCheckStateForMode reads and clears them, so each check sees only the frames that
     * arrived since the previous check.
     */
    public static AtomicBoolean colorFrameReceived = new AtomicBoolean(false);
    public static AtomicBoolean depthFrameReceived = new AtomicBoolean(false);
    public static AtomicBoolean syncFrameReceived = new AtomicBoolean(false);
    public static AtomicBoolean irFrameReceived = new AtomicBoolean(false);

    /**
     * Only the values 1 (start checking) and 3 (stop checking) trigger actions; any other value is
     * just stored and logged. It starts at 0, so a first call with 0 counts as a repeat.
     */
    public int streamState;

    public boolean streamStarted = false;


    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    /**
     * Starts at Integer.MIN_VALUE so that the first check passes the 1-second guard:
     * elapsedRealtime() minus a large negative number is a large positive span.
     */
    public long streamStateCheckTime = Integer.MIN_VALUE;

    public boolean syncFrameEnable = false;

    /**
     * The error code from the last check; 0 means every expected stream delivered frames.
     * Comparing it with the new code makes reportStreamError fire only on a change.
     */
    public int checkState = 0;

    public FpsCounter colorFrameRate = new FpsCounter("camera-color", 20, 2000);
    public FpsCounter depthFrameRate = new FpsCounter("camera-depth", 20, 2000);
    public FpsCounter irFrameRate = new FpsCounter("camera-ir", 20, 2000);
    public FpsCounter syncFrameRate = new FpsCounter("sync-frame", 20, 2000);

    /**
     * These flags are never cleared in this class, so each stream's rate is reported at most once
     * per instance, even across stream restarts.
     */
    public boolean colorLogged = false;
    public boolean depthLogged = false;
    public boolean irLogged = false;
    public boolean syncLogged = false;

    public boolean dispatchEnable = true;

    /**
     * Wall-clock time of each stream's latest frame; these times are used only in the state-change
     * log.
     */
    public long lastColorTime = -1;
    public long lastDepthTime = -1;
    public long lastIrTime = -1;
    public long lastSyncTime = -1;

    {
        colorFrameRate.setDebug(false);
        depthFrameRate.setDebug(false);
        irFrameRate.setDebug(false);
        syncFrameRate.setDebug(false);
    }

    public void onColorFrame(FrameData frame) {
        lastColorTime = System.currentTimeMillis();
        colorFrameReceived.set(true);
        int fps = colorFrameRate.onFrame(frame);
        // Reports only once a positive rate is measured, so frames that arrive before the counter
        // yields a rate are not reported.
        if (!colorLogged && fps > 0) {
            StatisticReporter.reportItemWithValue(colorFrameRate.getName(), fps);
            colorLogged = true;
        }
    }

    public int getColorFrameState(long time) {
        return colorFrameRate.getFpsIfFresh(time);
    }

    public void onDepthFrame(FrameData frame) {
        lastDepthTime = System.currentTimeMillis();
        depthFrameReceived.set(true);
        int fps = depthFrameRate.onFrame(frame);
        if (!depthLogged && fps > 0) {
            StatisticReporter.reportItemWithValue(depthFrameRate.getName(), fps);
            depthLogged = true;
        }
    }

    public int getDepthFrameState(long time) {
        return depthFrameRate.getFpsIfFresh(time);
    }

    public void onIrFrame(FrameData frame) {
        lastIrTime = System.currentTimeMillis();
        irFrameReceived.set(true);
        int fps = irFrameRate.onFrame(frame);
        if (!irLogged && fps > 0) {
            StatisticReporter.reportItemWithValue(irFrameRate.getName(), fps);
            irLogged = true;
        }
    }

    public int getIrFrameState(long time) {
        return irFrameRate.getFpsIfFresh(time);
    }

    public void onSyncFrame(FrameData colorFrame, FrameData depthFrame, FrameData irFrame) {
        lastSyncTime = System.currentTimeMillis();
        syncFrameReceived.set(true);
        // One tick counts one synchronized frame set; unlike the other callbacks, the frames
        // themselves are not passed to the counter.
        int fps = syncFrameRate.tick();
        if (fps > 0 && !syncLogged) {
            StatisticReporter.reportItemWithValue(syncFrameRate.getName(), fps);
            syncLogged = true;
        }
    }

    public synchronized void setStreamState(int streamState) {
        // A repeated state returns early, so a second start does not push back an already
        // scheduled check.
        if (streamState == this.streamState) {
            XlogHelper.logInfo(LOG_TAG, "what happened??... state == mStreamState : " + this.streamState);
            return;
        }
        this.streamState = streamState;
        XlogHelper.logInfo(LOG_TAG, "onOperateStreamSateChanged, mStreamState : " + this.streamState + " time: " + formatTime(System.currentTimeMillis()));
        if (this.streamState == 1) {
            streamStarted = true;
            checkState = 0;
            long now = System.currentTimeMillis();
            // Resetting all four times to now keeps the state-change log from showing -1 or times
            // from an earlier stream.
            lastIrTime  = now;
            lastColorTime = now;
            lastDepthTime = now;
            lastSyncTime = now;
            // Removing first leaves exactly one pending check, so repeated starts cannot stack
            // several check chains on the handler.
            CameraController.getInstance().getHandler().removeCallbacks(checkTask);
            CameraController.getInstance().getHandler().postDelayed(checkTask, CHECK_INTERVAL);
            checkInterval = CHECK_INTERVAL;
        } else if (this.streamState == 3) {
            // The task itself also tests streamStarted, so a run that is already executing stops
            // without posting again.
            streamStarted = false;
            CameraController.getInstance().getHandler().removeCallbacks(checkTask);
        }
    }

    public synchronized void setSyncFrameEnable(boolean syncFrameEnable) {
        XlogHelper.logInfo(LOG_TAG, "setSyncFrameEnable : " + syncFrameEnable + " mIsStreamStarted : " + streamStarted);
        this.syncFrameEnable = syncFrameEnable;
        // Enabling sync while streaming restarts the wait with the current interval. Disabling it
        // leaves the chain alone, and the next check simply uses color-only mode.
        if (this.syncFrameEnable && streamStarted) {
            CameraController.getInstance().getHandler().removeCallbacks(checkTask);
            CameraController.getInstance().getHandler().postDelayed(checkTask, checkInterval);
        }
    }

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            //流已开启且允许分发时，检测各路帧回调
            if (streamStarted && dispatchEnable) {
                // Two runs less than 1 s apart make the later one return without posting again, so
                // it does not keep a second chain going beside the existing one.
                if (SystemClock.elapsedRealtime() - streamStateCheckTime < 1_000) {
                    XlogHelper.logErrorMessage(LOG_TAG, "SystemClock.elapsedRealtime() - mPreStreamStateCheckTime < 1000");
                    return;
                }

                streamStateCheckTime = SystemClock.elapsedRealtime();
                boolean isNeedCheckIR = isIrEnabled();
                boolean faceIdOnly = SdkFlavor.isFaceIdMode();
                // Besides returning the code, this clears all four arrival flags for the next
                // window.
                int state = computeCheckState(isNeedCheckIR, faceIdOnly);
                // Sync off sends only the color rate. In face-id mode the IR rate goes with color.
                // Otherwise depth is sent, with the IR rate added to it when IR is enabled.
                if (syncFrameEnable) {
                    if (faceIdOnly) {
                        CameraController.getInstance().getCameraEventHandler().updateFpsWithIr(colorFrameRate.measureFps(), irFrameRate.measureFps());
                    } else if (isNeedCheckIR) { //红外通道打开了，红外帧率也要计入
                        CameraController.getInstance().getCameraEventHandler().updateFpsWithDepthIr(colorFrameRate.measureFps(), depthFrameRate.measureFps()
                                + irFrameRate.measureFps());
                    } else {
                        CameraController.getInstance().getCameraEventHandler().updateFpsWithDepthIr(colorFrameRate.measureFps(), depthFrameRate.measureFps());
                    }
                } else {
                    CameraController.getInstance().getCameraEventHandler().updateColorFps(colorFrameRate.measureFps());
                }
                //状态改变时记录日志并上报异常
                if (checkState != state) {
                    XlogHelper.logErrorMessage(LOG_TAG, "Loop State Change from " + checkState + " to " + state + ", data state: " + CameraController.getInstance().getCameraId());
                    XlogHelper.logErrorMessage(LOG_TAG, "mCameraDataCheckTask state: " + state + " isNeedCheckIR: " + isNeedCheckIR + " mIsSyncEnable: " + syncFrameEnable +
                            " mPreRGBTime:" + formatTime(lastColorTime) + " mPreDepthTime:" + formatTime(lastDepthTime)
                            + " mPreSynFrameTime:" + formatTime(lastSyncTime) + " mPreIrTime: " + formatTime(lastIrTime)
                            + " color fps: " + colorFrameRate.measureFps()
                            + " depth fps: " + depthFrameRate.measureFps()
                            + " ir fps: " + irFrameRate.measureFps()
                            + " synFps: " + syncFrameRate.measureFps());
                    reportStreamError(state);
                }

                if (state != 0) {
                    CameraController.getInstance().notifyCameraStreamError(state);
                } else {
                    // A clean check while the event handler still holds a stream error counts as a
                    // recovery: the recovery state is reset and a success event is reported with
                    // the last error code.
                    if (CameraController.getInstance().getCameraEventHandler().isStreamError()) {
                        XlogHelper.logWarnMessage(LOG_TAG, "设备修复成功，上一个错误是: " + CameraController.getInstance().getCameraEventHandler().getLastErrorCode());
                        CameraController.getInstance().getCameraEventHandler().resetAutomaticRecoveryStream();
                        ChainReporter chainReporter = ChainReporter.newInstance();
                        chainReporter.setAction("faceapp.camera.auto.recovery.stream.success");
                        chainReporter.setExtKey2Object(CameraController.getInstance().getCameraEventHandler().getLastErrorCode());
                        chainReporter.reportAsync();
                    }
                }

                checkState = state;
                // The task posts itself again only on this branch, so when the outer condition
                // fails, the chain ends until a setter or a stream start posts it again.
                CameraController.getInstance().getHandler().postDelayed(checkTask, 2000);
                checkInterval = 2000;

            } else {
                XlogHelper.logInfo(LOG_TAG, "mCameraDataCheckTask do not need check, mIsStreamStarted : " + streamStarted + " isDispatchEnable : " + dispatchEnable);
            }

        }
    };

    public synchronized void setDispatchEnable(boolean isDispatchEnable) {
        XlogHelper.logInfo(LOG_TAG, "setDispatchEnable: " + isDispatchEnable);
        this.dispatchEnable = isDispatchEnable;

        // Disabling dispatch drops the pending check. Enabling it reposts the check even with no
        // stream started, and that run then only logs and does not post again.
        if (!this.dispatchEnable) {
            CameraController.getInstance().getHandler().removeCallbacks(checkTask);
        } else {
            CameraController.getInstance().getHandler().removeCallbacks(checkTask);
            CameraController.getInstance().getHandler().postDelayed(checkTask, checkInterval);
        }
    }

    public final String formatTime(long timeStamp) {
        return timeFormat.format(new Date(timeStamp));
    }

    public final void reportStreamError(int state) {
        // State 0 sends nothing; any other code produces a chain report carrying the cached serial
        // number and a second error report whose name ends with the code.
        if (state != 0) {
            String serialNumber = CameraController.getInstance().getCachedSerialNumber();
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.camera.getstreamstateerror", "",
                    state, 2, "摄像头异常", 0L, "face_error");
            reporter.setExtValue1(serialNumber);
            reporter.reportAsync();
            BelveLioApiManager.getInstance().reportError("CAMERA_STREAM_FAIL_" + state, 3, ApkUtils.getCurrentVersionName());
        }

    }

    /**
     * With sync off the mode is color-only whatever the IR setting. In face-id mode the result is
     * IR plus color even when the IR setting is false.
     */
    public final String getCheckMode(boolean isNeedCheckIR, boolean faceIdOnly) {
        if (!syncFrameEnable) {
            return "mode_color";
        } else {
            if (faceIdOnly) {
                return "mode_ir_color";
            } else {
                if (isNeedCheckIR) {
                    return "mode_ir_color_depth";
                } else {
                    return "mode_color_depth";
                }
            }
        }
    }

    public final int computeCheckState(boolean isNeedCheckIR, boolean faceIdOnly) {
        String mode = getCheckMode(isNeedCheckIR, faceIdOnly);
        XlogHelper.logDebug(LOG_TAG, "Current frame check mode = " + mode);
        return computeCheckStateForMode(mode);
    }

    /**
     * A missing camera spec counts as IR disabled.
     */
    public final boolean isIrEnabled() {
        CameraModeConfig config = CameraController.getInstance().getCameraSpec();
        if (config != null) {
            return config.openDepthIrForFacePay;
        }

        return false;
    }

    /**
     * The branches are ordered from most streams missing to fewest, so the first match wins. For
     * example, in mode_ir_color_depth with only IR frames arriving, color and depth are both
     * missing, which gives 271378560, the same code that mode_color_depth uses. The sync flag is
     * tested only when every stream of the mode arrived.
     */
    public final int computeCheckStateForMode(String mode) {
        int state = 0;
        if ("mode_ir_color_depth".equals(mode)) {
            if (!colorFrameReceived.get() && !depthFrameReceived.get() && !irFrameReceived.get()) {
                state = 271378591;
            } else if (!colorFrameReceived.get() && !depthFrameReceived.get()) {
                state = 271378560;
            } else if (!colorFrameReceived.get() && !irFrameReceived.get()) {
                state = 271378590;
            } else if (!depthFrameReceived.get() && !irFrameReceived.get()) {
                state = 271378592;
            } else if (!colorFrameReceived.get()) {
                state = 271378467;
            } else if (!depthFrameReceived.get()) {
                state = 271378468;
            } else if (!irFrameReceived.get()) {
                state = 271378589;
            }
            if (state == 0 && !syncFrameReceived.get()) {
                state = 271378469;
            }
        } else if ("mode_color_depth".equals(mode)) {
            if (!colorFrameReceived.get() && !depthFrameReceived.get()) {
                state = 271378560;
            } else if (!colorFrameReceived.get()) {
                state = 271378467;
            } else if (!depthFrameReceived.get()) {
                state = 271378468;
            }
            if (state == 0 && !syncFrameReceived.get()) {
                state = 271378469;
            }

        } else if ("mode_ir_color".equals(mode)) {
            if (!colorFrameReceived.get() && !irFrameReceived.get()) {
                state = 271378590;
            } else if (!colorFrameReceived.get()) {
                state = 271378467;
            } else if (!irFrameReceived.get()) {
                state = 271378589;
            }
            if (state == 0 && !syncFrameReceived.get()) {
                state = 271378469;
            }
        } else {
            if (!colorFrameReceived.get()) {
                state = 271378467;
            }
        }
        // The flags are cleared after every evaluation, whatever the mode, so frames from an
        // earlier window never satisfy a later check.
        colorFrameReceived.set(false);
        depthFrameReceived.set(false);
        syncFrameReceived.set(false);
        irFrameReceived.set(false);
        return state;
    }

}
