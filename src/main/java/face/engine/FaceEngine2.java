/*
 * Runs the face-detection pipeline lifecycle on one background looper. Callers post messages
 * through sendEngineMessage, and EngineHandler unpacks the ActionMessage, brackets the call with
 * the watchdog and dispatches to initEngine, startFaceDetect, stopFaceDetect, updateConfigToNative
 * or releaseEngine. An integer state (0 released, 1 started, 2 stopping, 3 stopped) gates these
 * calls: init moves 0 to 3, start moves 3 to 1, stop moves 1 through 2 to 3, and release sets 0. A
 * start needs both the SDK handles (sdkInitialized) and the loaded models (modelInited). Camera
 * listeners are added to CameraController on start and removed on stop, and the camera FOV region
 * is pushed to the native SDK on init, on start and when the camera opens.
 */
package face.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.camera2.CameraController;
import camera.model.CameraFOVRegion;
import app.camera.model.CameraSupportInfo;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import d.d.v.invoke2.InvokeTimeOutObserver;
import d.d.v.log.XlogHelper;
import app.face.pipeline.AuthInfoUtils;
import app.face.pipeline.ConfigHolder;
import app.face.pipeline.FaceEngineStateObserver;
import app.report3.ChainReporter;
import d.d.v.silencedetect.SilenceDetectProxy;
import d.d.v.silencedetect.SilenceDetectStrategy;
import app.device2.TimeStampTracker;
import app.face.report.CameraPreOpenObserver;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.YTFaceAlignment;
import com.tencent.youtu.YTFaceTracker;
import com.tencent.youtu.YtSDKKitInterface;

import java.util.concurrent.TimeUnit;

/**
 * 人脸检测流水线抽象
 * 检测各个步骤是否超时，上报数据
 * 封装底层SDK的部分逻辑，对上层提供统一的入口
 */
public class FaceEngine2 {
    /**
     * Bound to the looper given to the constructor, so messages sent through it are handled one at
     * a time on that looper's thread.
     */
    public Handler handler;
    
    // 0: 已释放, 1: 已启动, 2: 停止中, 3: 已停止
    public volatile int state = 0;
    /**
     * Reset to false on each successful start.
     */
    public volatile boolean pendingSilence = false;
    /**
     * Set by initYTFaceSdk once the tracker, the alignment and the local retrieval handle exist,
     * and cleared by releaseEngine. It is separate from modelInited, which tracks the native model
     * load in initSdk.
     */
    public boolean sdkInitialized = false;
    public boolean modelInited = false;
    /**
     * Each handled message runs between beginInvoke and endInvoke under its message name; 30 s and
     * 5 s are passed in as millisecond values.
     */
    public InvokeTimeOutObserver watchdog;
    public YTFaceTracker faceTracker;
    public YTFaceAlignment faceAlignment;

    /**
     * Mode of the running detection, or UNKNOWN when stopped; startFaceDetect compares against it
     * to skip a repeated start, and stopFaceDetect resets it.
     */
    public PipelineCommon.PipelineWorkMode workMode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_UNKNOWN;
    /**
     * Wall-clock milliseconds of the last successful start.
     */
    public long startTime;

    /**
     * Only sets up the handler and the watchdog; nothing native is initialized until initEngine
     * runs, usually through MSG_INIT.
     */
    public FaceEngine2(Looper backLooper) {
        handler = new EngineHandler(backLooper);
        watchdog = new InvokeTimeOutObserver("FaceEngineHandler", TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(5));
    }

    /**
     * 初始化
     */
    public final void initEngine() {

        XlogHelper.logInfo("FaceEngineHandler", ">>>> doInit: " + state);

        // Only a released engine (state 0) initializes, so a second MSG_INIT does nothing.
        if (state != 0) {
            XlogHelper.logDebug("FaceEngineHandler", "engine already init, return");
            return;
        }

        // The result of the model load is not checked here, so state still becomes 3 when it
        // fails; startFaceDetect then retries initSdk.
        initSdk();
        initYTFaceSdk();
        updateCameraFov();
        // Stopped (3) is the state from which startFaceDetect may begin.
        setState(3);
        CameraController.getInstance().addCameraAEListener("FaceEngineHandler", FaceEngine.getInstance().aeListener);

        XlogHelper.logInfo("FaceEngineHandler", "<<< do init end");
    }

    /*
    * 釋放
    * */
    public final void releaseEngine() {
        XlogHelper.logDebug("FaceEngineHandler", "doRelease: " + state);

        // This check does not return, so the release steps run even at state 0; the null checks
        // below skip objects that were already freed.
        if (state == 0) {
            XlogHelper.logDebug("FaceEngineHandler", "engine already release, return");
        }

        if (FaceEngine.getInstance().resultSink != null) {
            FaceEngine.getInstance().resultSink.stop();
        }

        // If detection is running (state 1) it is stopped first; cameraOp 0 turns the camera data
        // dispatcher off.
        stopFaceDetect(EngineMessages.MSG_STOP_ALL, 0);
        YtSDKKitInterface.releaseAll();

        if (faceTracker != null) {
            faceTracker.destroy();
            faceTracker = null;
        }

        if (faceAlignment != null) {
            faceAlignment.destroy();
            faceAlignment = null;
        }

        // Resetting auth and dropping the local retrieval handle lets the next initYTFaceSdk
        // create them again.
        AuthInfoUtils.resetAuthInit();
        LocalFaceEngine.getInstance().releaseHandle();

        // Clearing both flags makes the next init run initSdk and initYTFaceSdk in full.
        sdkInitialized = false;
        modelInited = false;
        CameraController.getInstance().removeCameraAEListener("FaceEngineHandler");

        // State 0 lets the next MSG_INIT pass the guard in initEngine.
        setState(0);

        SilenceDetectProxy.getInstance().release();
    }

    /*
    *开始人脸识别
    * */
    public final boolean startFaceDetect(final PipelineCommon.PipelineWorkMode mode) {

        XlogHelper.logWarnMessage("FaceEngineHandler", ">>>>> doStartFaceDetect: " + state + " mode: " + mode);

        // 1. 判断人脸检测库是否已经初始化
        if (!sdkInitialized) {
            // Without SDK handles an init is queued and this start fails. The start itself is not
            // queued again, so the caller has to send MSG_START once more.
            XlogHelper.logErrorMessage("FaceEngineHandler", "<<<<< doStartFaceDetect but pipeline not init");
            sendEngineMessage(EngineMessages.MSG_INIT, "doStartFaceDetect", null);
            return false;
        }

        // 2. 判断是否已加载模型
        if (!modelInited) {
            // Retries a model load that may have failed during init.
            initSdk();
        }
        if (!modelInited) {
            XlogHelper.logErrorMessage("FaceEngineHandler", "<<<<< sdk not mModelInited...");
            return false;
        }

        // 3. 判断当前模式是否变化
        if (workMode.equals(mode)) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "start face detect mode not change: " + mode);
            return true;
        }

        // 4. 判断当前是否支持活体检测
        if (PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT.equals(mode) && !SilenceDetectStrategy.getInstance().isEngineSupported()) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "current not support silence detect");
            return false;
        }

        // 5. 判断活体检测前引擎是否已经停止
        if (PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT.equals(mode) && state != 3) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "<<<<< start silence detect, but engine not stop");
            return false;
        }

        // 6. 判断引擎当前状态
        if (state != 3) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "before start face detect, stop all task");
            stopFaceDetect(EngineMessages.MSG_STOP_ALL, 1);
        }

        // 7. 正式启动
        if (state != 3) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "<<<<< engine state not right: " + state);
            return false;
        }

        // Sends the latest FOV region before native detection starts.
        updateCameraFov();

        FaceEngine.getInstance().frameProcessor.resetFirstFrameFlag();

        CameraController.getInstance().notifyFaceDetectStart();
        CameraController.getInstance().addDataListener(FaceEngine.getInstance().frameListener);
        CameraController.getInstance().addFaceDetectListener(FaceEngine.getInstance().cameraSyncListener);
        CameraController.getInstance().addCameraStateListener("FaceEngineHandler", FaceEngine.getInstance().cameraListener);
        CameraController.getInstance().open("FaceEngineHandler");

        // For silence detection the camera is opened, but no pre-open hint is reported and no
        // DETECT_MODE_FACE stream is started.
        if (!PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT.equals(mode)) {
            CameraPreOpenObserver.getInstance().reportPreOpenHint();
            CameraController.getInstance().startStream("FaceEngineHandler", "DETECT_MODE_FACE");
        }

        this.workMode = mode;
        // The dispatcher is enabled and its data cleared before the native start, so this session
        // starts from fresh camera data.
        CameraController.getInstance().setDataDispatcherEnable(true);
        CameraController.getInstance().clearData();
        pendingSilence = false;

        String sn = DeviceUtils.getSerialNumber();
        // A null or empty serial number is not sent to the SDK.
        if (!TextUtils.isEmpty(sn)) {
            XlogHelper.logInfo("FaceEngineHandler", "before star face detect, update device sn: " + sn);
            YtSDKKitInterface.updateDeviceSN(sn);
        }

        // The native config is built from FaceEngine's config for this mode at the moment of
        // start.
        YtSDKKitInterface.startFaceDetect(mode, FaceEngine.getInstance().getConfig(mode).build());
        startTime = System.currentTimeMillis();

        // State becomes 1 only after the native start call, and observers are told after that.
        setState(1);
        TimeStampTracker.getDefaultInstance().printTimeStamp("FaceEngine start");
        XlogHelper.logWarnMessage("FaceEngineHandler", "<<<<< doStartFaceDetect end");
        FaceEngineStateObserver.getInstance().notifyStarted(mode);

        return true;
    }

    /*
    * 停止人脸识别
    * */
    public final boolean stopFaceDetect(int stopAction, int cameraOp) {

        XlogHelper.logWarnMessage("FaceEngineHandler", ">>>>> doStopFaceDetect, renderingState: " + cameraOp + " stopType: " + stopAction
                + " : " + EngineMessages.messageName(stopAction));

        // Only a running engine (state 1) is stopped; states 0, 2 and 3 return true with nothing
        // done, so stop calls may be repeated.
        if (state != 1) {
            XlogHelper.logErrorMessage("FaceEngineHandler", "<<<<< doStopFaceDetect already stopped");
            return true;
        }

        // 1. 按停止类型判断是否需要停止
        if (stopAction == EngineMessages.MSG_STOP_ALL) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "Stop All");
        } else if (stopAction == EngineMessages.MSG_STOP_SILENCE) {
            if (!isSilenceDetecting()) {
                XlogHelper.logInfo("FaceEngineHandler", "current is not silence detect: " + workMode);
                return true;
            }
        } else if (stopAction == EngineMessages.MSG_STOP_FACE_PAY) {
            if (isSilenceDetecting()) {
                XlogHelper.logInfo("FaceEngineHandler", "current is silence detect: " + workMode);
                return true;
            }
        }

        // 2. 执行停止逻辑
        XlogHelper.logWarnMessage("FaceEngineHandler", "**** Do Stop ****");
        // State 2 marks teardown in progress; while it holds, startFaceDetect refuses to start.
        setState(2);
        CameraController.getInstance().removeFaceDetectListener(FaceEngine.getInstance().cameraSyncListener);
        CameraController.getInstance().removeDataListener(FaceEngine.getInstance().frameListener);
        CameraController.getInstance().removeStreamListener("FaceEngineHandler");
        // cameraOp 1 keeps the camera data dispatcher enabled and any other value disables it; for
        // example, releaseEngine passes 0 and startFaceDetect passes 1 before it restarts.
        CameraController.getInstance().setDataDispatcherEnable(cameraOp == 1);
        CameraController.getInstance().clearData();
        YtSDKKitInterface.stopFaceDetect();
        this.workMode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_UNKNOWN;

        // Back to 3, so startFaceDetect can run again.
        setState(3);
        TimeStampTracker.getDefaultInstance().printTimeStamp("FaceEngine stop");
        XlogHelper.logWarnMessage("FaceEngineHandler", "<<<<< doStopFaceDetect end");
        FaceEngineStateObserver.getInstance().notifyStopped();

        return true;
    }

    /*
    * 更新配置
    * */
    public final void updateConfigToNative(EngineConfigUpdate configUpdate) {

        XlogHelper.logInfo("FaceEngineHandler", "doUpdateConfigToNative mode: " + configUpdate.workMode);

        // configUpdate and its config must be non-null, because the handler checks only the
        // payload type. The config is passed straight to the SDK for that mode, whatever the
        // engine state.
        YtSDKKitInterface.updateConfig(configUpdate.workMode, configUpdate.config.build());
    }

    /**
     * A plain volatile write with no transition check; callers keep the 0/1/2/3 order themselves.
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Needs both silence mode and state 1, so it is false during teardown (state 2).
     */
    public boolean isSilenceDetecting() {
        return workMode.equals(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT)
                && (state == 1);
    }

    public final void initYTFaceSdk() {

        // The guard is the flag and not the objects, so a tracker or alignment left over from a
        // partial init is reused rather than recreated.
        if (sdkInitialized) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "already initYTFaceSdk");
            return;
        }

        XlogHelper.logInfo("FaceEngineHandler", "globalInitYTFaceSDKHandle,isOffline:" + SdkFlavor.isOfflineMode());

        if (faceTracker == null) {
            faceTracker = new YTFaceTracker();
        }

        if (faceAlignment == null) {
            faceAlignment = new YTFaceAlignment();
        }

        // initHandle keeps an existing local retrieval handle and only creates one when none
        // exists.
        LocalFaceEngine.getInstance().initHandle();
        sdkInitialized = true;
    }

    /*
    * 初始化
    * */
    public final void initSdk() {

        // modelInited is cleared only in releaseEngine, so after one success the models load once
        // per init/release cycle.
        if (modelInited) {
            XlogHelper.logWarnMessage("FaceEngineHandler", "initSdkKit, had init fast return...");
            return;
        }

        // 模型如果不存在，这里会拷贝模型到文件目录
        String modelPath = YtSDKKitInterface.copyModel(AppGlobal.getContext());

        // FaceEngine's resultSink is passed to the native load together with the model path.
        int errCode = YtSDKKitInterface.initFacePaySDK(modelPath, FaceEngine.getInstance().resultSink);
        XlogHelper.logInfo("FaceEngineHandler", "init face pay sdk ret: " + errCode);

        // The flag is set only when errCode is 0, so a failed load is tried again later.
        if (errCode != 0) {
            XlogHelper.logErrorMessage("FaceEngineHandler", "init face pay sdk failed: " + errCode);
            return;
        }
        modelInited = true;
        XlogHelper.logInfo("FaceEngineHandler", "mYtSDKKitInterface version: " + YtSDKKitInterface.getSdkVersion());
        // The loaded SDK version is reported asynchronously, once per successful load.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.facedetect.pipeline.report");
        reporter.setTraceAndSession("pipeline_version", YtSDKKitInterface.getSdkVersion());
        reporter.reportAsync();
    }

    /**
     * The camera reports open (or failed to open): its FOV region is known from then on, so it is
     * sent again on the engine thread.
     */
    public void onCameraOpened() {
        // Posting the update makes it run on the engine looper, whatever thread calls this.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateCameraFov();
            }
        });
    }

    /*
    * 更新camera
    * */
    public void updateCameraFov() {
        // A FOV region reported by the camera replaces the shared ConfigHolder.config; if the
        // camera has none yet, the last stored region is still sent.
        CameraSupportInfo cameraSupportInfo = CameraController.getInstance().getCameraSupportInfo("FaceEngineHandler");
        if (cameraSupportInfo != null && cameraSupportInfo.cameraFovRegion != null) {
            ConfigHolder.config = cameraSupportInfo.cameraFovRegion;
        }

        CameraFOVRegion fovRegion = ConfigHolder.config;
        if (fovRegion != null) {
            XlogHelper.logInfo("FaceEngineHandler", "updateCameraFovRegion: " + fovRegion.toString());
            // Six values: the full width and height, then the valid area's x, y, width and height.
            YtSDKKitInterface.updateCameraFovRegion(fovRegion.getWidth(), fovRegion.getHeight(), fovRegion.getValidX(), fovRegion.getValidY(), fovRegion.getValidWidth(), fovRegion.getValidHeight());
        }
    }

    /**
     * Wraps the data in an ActionMessage with the caller and message names. handleMessage drops
     * any message whose obj is not an ActionMessage, so raw messages sent to handler are never
     * dispatched.
     */
    public void sendEngineMessage(final int what, String user, Object data) {
        final Message msg = handler.obtainMessage();
        ActionMessage actionMessage = new ActionMessage(user, EngineMessages.messageName(what), data);
        msg.what = what;
        msg.obj = actionMessage;

        handler.sendMessage(msg);
    }

    public class EngineHandler extends Handler {

        public EngineHandler(Looper looper) {
            super(looper);
        }

        /**
         * A payload of the wrong type is dropped silently: MSG_START needs a PipelineWorkMode, the
         * stop messages need an Integer cameraOp, and MSG_UPDATE_CONFIG_TO_NATIVE needs an
         * EngineConfigUpdate. The boolean results of start and stop are discarded.
         */
        public final void dispatchMessage(int action, Object data) {
            switch (action) {
                case EngineMessages.MSG_INIT:
                    initEngine();
                    break;
                case EngineMessages.MSG_START:
                    if (data != null && data instanceof PipelineCommon.PipelineWorkMode) {
                        startFaceDetect((PipelineCommon.PipelineWorkMode) data);
                    }
                    break;
                case EngineMessages.MSG_STOP_SILENCE:
                    if (data != null && data instanceof Integer) {
                        stopFaceDetect(EngineMessages.MSG_STOP_SILENCE, (int) data);
                    }
                    break;
                case EngineMessages.MSG_STOP_FACE_PAY:
                    if (data != null && data instanceof Integer) {
                        stopFaceDetect(EngineMessages.MSG_STOP_FACE_PAY, (int) data);
                    }
                    break;
                case EngineMessages.MSG_STOP_ALL:
                    if (data != null && data instanceof Integer) {
                        stopFaceDetect(EngineMessages.MSG_STOP_ALL, (int) data);
                    }
                    break;
                case EngineMessages.MSG_UPDATE_CONFIG_TO_NATIVE:
                    if (data != null && data instanceof EngineConfigUpdate) {
                        updateConfigToNative((EngineConfigUpdate) data);
                    }
                    break;
                case EngineMessages.MSG_RELEASE:
                    releaseEngine();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ActionMessage actionMessage = null;
            Object obj = msg.obj;
            if (obj != null && obj instanceof ActionMessage) {
                actionMessage = (ActionMessage) obj;
            }

            if (actionMessage == null) {
                return;
            }

            XlogHelper.logInfo("FaceEngineHandler",
                    "handleMessage : " + actionMessage.messageName
                            + " action user: " + actionMessage.caller);

            // Each dispatch runs between the watchdog calls under its message name, for example
            // "MSG_START".
            watchdog.beginInvoke(actionMessage.messageName);
            dispatchMessage(msg.what, actionMessage.payload);
            watchdog.endInvoke();
        }
    }


    /**
     * Message envelope: caller is used for logging, messageName labels the watchdog, and payload
     * is what dispatchMessage receives.
     */
    public class ActionMessage {

        public String caller;
        public String messageName;
        public Object payload;

        public ActionMessage(String caller, String messageName, Object payload) {
            this.caller = caller;
            this.messageName = messageName;
            this.payload = payload;
        }
    }
}
