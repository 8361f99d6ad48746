/*
 * Chooses which detection stream CameraController runs and manages a single pending timeout that
 * ends camera pre-opening. operateAutoStartHomePageCamera, effective only in overseas mode,
 * decides whether pre-open is allowed, tells CameraPreOpenObserver, posts or cancels the timeout
 * task, then picks a stream mode from that decision and whether a serial scanner is present. The
 * two synchronized methods replace and clear the static timeOutTask. A posted task that runs hangs
 * up pre-open through CameraOperateProxy unless a hang-up is already active.
 */
package app.camera2;

import app.camera.observer.CameraLaserOperateObserver;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.face.report.CameraPreOpenObserver;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectProxy;
import d.d.v.silencedetect.SilenceDetectStrategy;

/**
 * 摄像头操作
 */

public class CameraOperateUtils {

    private static final String TAG = "CameraOperateUtils";
    /**
     * Holds the most recently posted timeout task; a task that runs does not clear it, so it is
     * cleared by the next post or remove call.
     */
    public static PreOpenTimeOutTask timeOutTask = null;

    public static void preOpenHomePageCamera() {
        // Always passes false, so in overseas mode this takes the non-pre-open path: the timeout
        // is removed and video capture or code scan is selected.
        operateAutoStartHomePageCamera(false);
    }

    public static void operateHomePageCamera(boolean isForPreOpen) {
        operateAutoStartHomePageCamera(isForPreOpen);
    }

    /**
     * 设置检测模式：二维码与人脸
     */
    public static void setDetectModeIntermediateQrFace() {
        CameraController.getInstance().startStream(TAG, "DETECT_MODE_INTERMEDIATE_QR_FACE");
    }

    /**
     * 设置检测模式：人脸检测
     */
    public static void setDetectModeFace() {
        CameraController.getInstance().startStream(TAG, "DETECT_MODE_FACE");
    }

    /**
     * 设置检测模式：条码检测
     */
    public static void setDetectModeCodeScan() {
        CameraController.getInstance().startStream(TAG, "DETECT_MODE_CODE_SCAN");
    }

    public static void operateCameraMode(String key, boolean isForFacePay) {
        XlogHelper.logInfo(TAG, "[operateCameraMode] from: " + key + " isForFacePay " + isForFacePay);
        // The camera is opened before any stream mode is chosen.
        CameraController.getInstance().open(TAG);
        if (SdkFlavor.isOverseasMode()) {
            // In overseas mode a non-face-pay call only opens the camera and leaves the stream
            // mode unchanged.
            if (isForFacePay) {
                setDetectModeFace();
            }
        } else {
            if (isForFacePay) {
                setDetectModeFace();
            } else {
                if (DeviceUtils.checkSerialScanner()) {
                    setDetectModeVideoCapture();
                } else {
                    setDetectModeCodeScan();
                }
            }
        }
    }

    /**
     * 设置检测模式：视频捕获
     */
    public static void setDetectModeVideoCapture() {
        CameraController.getInstance().startStream(TAG, "DETECT_MODE_VIDEO_CAPTURE");
    }

    /**
     * 海外：注册计时移除预打开任务，如果超过时间，还没有识别到有人脸
     * 移除预打开
     */
    public static synchronized void postTimeOutDropDownTask() {
        long timeDelay = SilenceDetectStrategy.getInstance().getPreOpenNotFaceTimeout();
        XlogHelper.logInfo(TAG, "[postTimeOutDropDownTask] timeDelay: " + timeDelay);
        // Removing any earlier task first keeps at most one timeout pending, so a repeated call
        // restarts the countdown.
        removeTimeOutDropDownTask();
        timeOutTask = new PreOpenTimeOutTask();
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(timeOutTask, timeDelay);
    }

    /**
     * 移除时间超时下拉任务
     */
    public static synchronized void removeTimeOutDropDownTask() {
        XlogHelper.logInfo(TAG, "[removeTimeOutDropDownTask]");
        if (timeOutTask != null) {
            // Deactivating before removal stops a task that has already left the queue but not yet
            // checked its flag from doing anything.
            timeOutTask.deactivate();
            ThreadManager.getInstance().removeTaskOnSingleThread(timeOutTask);
            timeOutTask = null;
        }
    }

    /**
     * 操作首页启动摄像头，仅海外版本生效
     *
     * @param isForPreOpen 是否预打开
     */
    public static void operateAutoStartHomePageCamera(boolean isForPreOpen) {
        XlogHelper.logInfo(TAG, "[operateAutoStartHomePageCameraForPreOpen] " + isForPreOpen);
        if (!SdkFlavor.isOverseasMode()) {
            return;
        }
        //激光打开时间过长时，不允许预打开
        if (CameraLaserOperateObserver.getInstance().isLaserOpenTooLong()) {
            XlogHelper.logWarnMessage(TAG, "[operateAutoStartHomePageCameraForPreOpen] isLaserOpenTooLong, don't allow pre open");
            ChainReporter report = ChainReporter.newInstance();
            report.setAction("silence.pre.open.failed");
            report.setAppSession("operateAutoStartHomePageCameraForPreOpen but LaserOpenTooLong");
            report.reportAsync();
            isForPreOpen = false;
        }
        //配置不允许时，不进行预打开
        if (!SilenceDetectStrategy.getInstance().isPreOpenEnabled()) {
            XlogHelper.logWarnMessage(TAG, "config not allow pre open");
            isForPreOpen = false;
        }
        //通知预打开状态变化
        CameraPreOpenObserver.getInstance().onPreOpenChanged(isForPreOpen);

        //进行超时下拉操作
        if (isForPreOpen) {
            postTimeOutDropDownTask();
        } else {
            removeTimeOutDropDownTask();
        }

        // Mode by scanner and pre-open: scanner with pre-open gives face, scanner without gives
        // video capture, no scanner with pre-open gives intermediate QR and face, no scanner
        // without gives code scan.
        if (DeviceUtils.checkSerialScanner()) {
            //预打开时为人脸检测，取消预打开时为视频捕获
            if (isForPreOpen) {
                setDetectModeFace();
            } else {
                setDetectModeVideoCapture();
            }
        } else {
            if (isForPreOpen) {
                setDetectModeIntermediateQrFace();
            } else {
                setDetectModeCodeScan();
            }
        }
    }

    /**
     * 预打开超时任务，超时后关闭预打开
     */
    public static class PreOpenTimeOutTask implements Runnable {

        /**
         * Volatile so a deactivate called from another thread is seen when run executes on the
         * single task thread.
         */
        public volatile boolean isActive = false;

        public PreOpenTimeOutTask() {
            isActive = true;
        }

        public void deactivate() {
            isActive = false;
        }

        @Override
        public void run() {
            if (!isActive) {
                return;
            }
            // Clearing the flag first makes the task act at most once even if it is run again.
            deactivate();
            //如果当前是hangUp为true,则不进行操作
            if (SilenceDetectProxy.getInstance().isHangUpActive()) {
                XlogHelper.logWarnMessage(TAG, "CameraPreOpenTimeOutDropDown isHangUpByFacePay");
                return;
            }
            XlogHelper.logInfo(TAG, "CameraPreOpenTimeOutDropDown time out, close pre open");
            CameraOperateProxy.getInstance().onHangUpChanged(false);
            //同时进行上报
            ChainReporter report = ChainReporter.newInstance();
            report.setAction("silence.camera.pre.open.time.out");
            report.reportAsync();
        }
    }
}
