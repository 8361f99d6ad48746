/*
 * Wraps the face-detection pipeline in one lazily created instance that passes camera frames,
 * start/stop requests and configuration to a worker bound to its own HandlerThread looper. Callers
 * queue commands such as init, start, stop, config update and release as messages to the worker.
 * The camera callbacks hand frames to a DataProcessProxy only while the worker state is 1, and the
 * worker's current work mode picks the path. Three config objects (pay, silence, entrance) live
 * here: one is chosen for each mode and sent to the worker whenever the mode is set. Results
 * return through a PipelineResultProcessor, while detectFaces and alignFaces call the worker's
 * tracker and aligner directly under their own locks.
 */
package face.engine;

import android.graphics.Rect;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;
import com.tencent.wxpayface.configs.pay.PipelineFacePayConfigs;
import com.tencent.wxpayface.configs.slience.PipelineSilenceDetectConfigs;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.wxpayface.pipeline.PipelineCommon.PipelineWorkMode;
import com.tencent.youtu.YTFaceAlignment;
import com.tencent.youtu.YTFaceTracker;
import com.tencent.youtu.YtSDKKitInterface;

import camera.model.FrameData;
import app.camera.model.StringCallback;
import app.camera.model.CameraStateListener;
import app.camera.model.FrameListener;
import app.camera.model.TripleFrameListener;
import app.resources.drawable2.JsonObjectWrapper2;
import app.resources.drawable2.AppStrings;
import face.config.guard.FaceEntranceGuardConfig;
import app.face.pipeline.ChannelConfig;
import app.face.pipeline.AuthInfoUtils;
import app.face.pipeline.FloatArrayHolder;
import app.face.pipeline.DataProcessProxy;
import face.pipeline.callback.PipelineResultListener;
import face.pipeline.callback.SilenceDetectListener;
import d.d.v.log.XlogHelper;
import app.facecheck.PipelineResultProcessor;
import d.d.v.silencedetect.SilenceDetectStrategy;
import d.d.v.silencedetect.SilenceDetectProxy;
import app.silence.intercept.Interceptor2;
import app.device2.FaceShapeUtil;
import com.app.res.R;

/**
 * 人脸引擎类：单例模式
 */
public class FaceEngine {

    /**
     * Holds the state, work mode, first-frame flag, start time, tracker and aligner that the
     * methods here read; every command from this class reaches it through sendEngineMessage.
     */
    private FaceEngine2 worker;/*工作线程对象，处理人脸引擎核心*/

    /*人脸检测相关对象*/
    private Object detectLock = new Object();/*事件锁，控制并发情况的检测*/
    /**
     * With two separate locks, a detect call and an align call can run at the same time, while
     * each lock serialises use of its own native object.
     */
    private Object alignLock = new Object();/*事件锁，控制并发情况的人脸对齐*/

    /**
     * Receives camera errors, results and status; every use here checks it for null first.
     */
    PipelineResultProcessor resultSink;/*结果接收器*/
    /**
     * Created in the constructor; the sync listener still checks it for null before passing frames
     * on.
     */
    DataProcessProxy frameProcessor;/*检测业务对象*/

    /*参数配置信息*/
    private PipelineFacePayConfigs facePayConfigs = new PipelineFacePayConfigs();/*pay 参数配置对象*/
    private PipelineSilenceDetectConfigs silenceConfigs = new PipelineSilenceDetectConfigs();/*silence 参数配置对象*/
    /**
     * There is one config object per mode family; setWorkMode and getConfig choose among these
     * three, and the pay object also serves K12 pay.
     */
    FaceEntranceGuardConfig entranceConfigs = new FaceEntranceGuardConfig();/*entrance 参数配置对象*/

    /**
     * Roll threshold saved by setLooseRollThreshold(true); 0 means nothing is saved, so a restore
     * call does nothing and sends nothing to the worker.
     */
    private float poseRollBackup = 0;


    /**
     * Handles synchronized video, depth and BGR frames; only pay, K12 pay and entrance-guard modes
     * consume them, and other modes drop them once the first-frame flag is set.
     */
    public TripleFrameListener cameraSyncListener = new TripleFrameListener() {
        @Override
        public void onThreeFrames(FrameData videoFrame, FrameData depthFrame, FrameData bgrFrame) {
            /*非工作状态下,不处理*/
            if (worker.state != 1) {
                return;
            }

            /*未初始化成功前，不处理*/
            if (frameProcessor == null) {
                return;
            }

            /*记录已收到第一帧*/
            if (!FaceEngine.this.worker.pendingSilence) {
                // Set by the first frame that passes the checks above; isInitialized reports this
                // flag.
                FaceEngine.this.worker.pendingSilence = true;
                XlogHelper.logInfo("FaceEngine", "onCameraSyncDataRecved recv first frame");
            }

            // Silence-detect frames arrive through frameListener instead, so that mode ignores
            // this callback.
            if (PipelineWorkMode.YT_WORK_MODE_FACE_PAY.equals(getWorkMode())
                    || PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY.equals(getWorkMode())
                    || PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD.equals(getWorkMode())) {
                frameProcessor.processFrameData(getWorkMode(), videoFrame, depthFrame, bgrFrame);
            }
        }
    };

    /**
     * Single-frame path used only in silence-detect mode; a frame is dropped unless the worker
     * state is 1, a state checker is set and the checker does not ask to intercept.
     */
    public FrameListener frameListener = new FrameListener() {
        @Override
        public void onFrame(FrameData frameData) {
            if (worker.state != 1) {
                return;
            }

            /*根据UI状态判断静默是否生效*/
            Interceptor2 checker = FaceEngine.this.stateChecker;
            if (checker == null) {
                return;
            }

            // Lets the UI scene suspend silence detection without stopping the worker.
            if (checker.shouldIntercept()) {
                return;
            }

            if (PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT.equals(getWorkMode())) {
                frameProcessor.processSilenceDetectFrame(frameData);
                return;
            }
        }
    };

    public CameraStateListener cameraListener = new CameraStateListener() {
        @Override
        public void onError(int cameraState, String errorInfo) {
            XlogHelper.logDebug("FaceEngine", "onDeviceOpened : " + cameraState);
            // Every state except this one value is forwarded to the result sink as an error; the
            // worker is told the camera opened in every case.
            if (cameraState != 271378583) {
                if (resultSink != null) {
                    resultSink.configure(cameraState, errorInfo);
                }
            }
            if (null != worker) {
                worker.onCameraOpened();
            }
        }

        @Override
        public void onDone() {
            XlogHelper.logDebug("FaceEngine", "camera onDeviceClosed");
        }

        @Override
        public void onStateChange(int errorCode) {
            // Stream errors always reach the sink with the localized camera-error text, not with
            // text from the camera.
            XlogHelper.logDebug("FaceEngine", "onStreamError : " + errorCode);
            if (resultSink != null) {
                resultSink.configure(errorCode, AppStrings.getString(R.string.camera_error));
            }
        }
    };

    public StringCallback aeListener = new StringCallback() {
        @Override
        public void onResult(String aeState) {
            // Null or empty AE states are ignored; any other value except CAMERA_AE_START is
            // treated as AE end.
            if (TextUtils.isEmpty(aeState)) {
                return;
            }
            XlogHelper.logInfo("FaceEngine", "onStreamAEChanged: " + aeState);
            if ("CAMERA_AE_START".equals(aeState)) {
                XlogHelper.logWarnMessage("FaceEngine", "notify ae start");
                YtSDKKitInterface.cameraAeStart();
            } else {
                YtSDKKitInterface.cameraAeEnd();
            }
        }
    };

    /*场景状态检查器，用来中断静默检测流程*/
    private Interceptor2 stateChecker;

    /**
     * 得到单例
     */
    public static FaceEngine getInstance() {
        // The holder class loads on the first call, so the instance and its HandlerThread are
        // created once, lazily, and class initialization makes this thread-safe.
        return InstanceHolder.getInstance();
    }

    /**
     * 构造函数
     */
    private FaceEngine() {

        // The thread must be started before getLooper, which blocks until the looper exists; the
        // worker is then bound to this thread's looper.
        HandlerThread yfHandlerThread = new HandlerThread("FaceEngine");
        yfHandlerThread.start();

        worker = new FaceEngine2(yfHandlerThread.getLooper());

        // 初始化输出模块
        resultSink = new PipelineResultProcessor();
        // 初始化帧处理器
        frameProcessor = new DataProcessProxy();

        XlogHelper.logInfo("FaceEngine", "yt sdk version: " + YtSDKKitInterface.getSdkVersion());
    }

    /**
     * 初始化引擎，并按默认模式更新通道配置
     */
    public void init(ChannelConfig config) {
        // A null config does nothing at all, not even the init message.
        if (config == null) {
            return;
        }
        // Init is queued first, so the worker receives MSG_INIT before any config message that
        // updateChannelConfig sends for the resolved mode.
        XlogHelper.logDebug("FaceEngine", "init");

        // 1：初始化
        worker.sendEngineMessage(EngineMessages.MSG_INIT, "init", null);

        /*init params*/
        updateChannelConfig(config, WorkModeResolver.currentWorkMode());
    }

    /*
     启动静默检测
     */
    public void startSilenceDetect(String from) {
        startFaceDetect(from, PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT);
    }

    /*
        停止人脸检测，K12 模式下继续渲染
     */
    public void startDefaultDetect(String from) {
        // Stops all detection through MSG_STOP_ALL; the flag is true only in K12 pay mode, so
        // rendering continues only there.
        stopFaceDetect(from, getWorkMode() == PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY);
    }

    /**
     * 设置检测模式(FACEPAY、静默检测或门禁），并下发对应的参数配置
     */
    private void setWorkMode(PipelineCommon.PipelineWorkMode mode) {
        // The worker receives the mode together with its config; pay and K12 pay share
        // facePayConfigs, and any mode not listed sends a null config.
        EngineConfigUpdate configUpdate = new EngineConfigUpdate();
        configUpdate.workMode = mode;

        if (mode == PipelineWorkMode.YT_WORK_MODE_FACE_PAY || mode == PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY) {
            configUpdate.config = facePayConfigs;
        } else if (mode == PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT) {
            configUpdate.config = silenceConfigs;
        } else if (mode == PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD) {
            configUpdate.config = entranceConfigs;
        }
        // 5：更新参数配置
        worker.sendEngineMessage(EngineMessages.MSG_UPDATE_CONFIG_TO_NATIVE, "", configUpdate);
    }

    public PipelineFacePayConfigs getPayConfigs() {
        return getFacePayConfigs();
    }

    /**
     * 获取版本号
     */
    public String getSdkVersion() {
        return YtSDKKitInterface.getSdkVersion();
    }

    /*
        以默认模式启动人脸检测
     */
    public void startDetect(String from) {
        // The mode comes from WorkModeResolver at call time, not from the worker's current mode.
        startFaceDetect(from, WorkModeResolver.currentWorkMode());
    }

    /*
        启动人脸检测
     */
    private void startFaceDetect(String from, PipelineWorkMode mode) {
        // Silence detection is refused when the strategy reports the engine as unsupported;
        // nothing is sent to the worker.
        if (PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT.equals(mode)
                && !SilenceDetectStrategy.getInstance().isEngineSupported()) {
            XlogHelper.logWarnMessage("FaceEngine", "current not support silence detect");
            return;
        }

        // Starting any other mode first hangs up all silence detection, before the start message
        // is queued.
        if (!mode.equals(PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT)) {
            SilenceDetectProxy.getInstance().hangUpAllSilenceDetect("FaceEngine");
        }

        XlogHelper.logInfo("FaceEngine", "@@startFaceDetect: " + from + " mode: " + mode);
        // 2：启动检测
        worker.sendEngineMessage(EngineMessages.MSG_START, from, mode);
    }

    /**
     * 停止支付人脸检测
     */
    public void stopFacePayDetect(String from) {
        XlogHelper.logInfo("FaceEngine", "[stopOnlyFacePayDetect] " + from);
        // 3：停止支付检测
        worker.sendEngineMessage(EngineMessages.MSG_STOP_FACE_PAY, from, 0);
    }

    /**
     * 停止静默检测
     */
    public void stopSilenceDetect(String from) {
        XlogHelper.logInfo("FaceEngine", "@@[stopSilenceDetect] " + from);
        // 6：停止静默检测
        worker.sendEngineMessage(EngineMessages.MSG_STOP_SILENCE, from, 0);
    }

    /**
     * 停止人脸检测，可选择是否继续渲染
     */
    public void stopFaceDetect(String from, boolean isK12Retry) {
        // The flag travels in the message payload as 1 or 0.
        XlogHelper.logInfo("FaceEngine", "@@stopFaceDetect: " + from+",continueRendering:"+isK12Retry);
        // 7：停止检测
        worker.sendEngineMessage(EngineMessages.MSG_STOP_ALL, from, isK12Retry?1:0);
    }

    /**
     * 释放引擎
     */
    public void release() {
        XlogHelper.logInfo("FaceEngine", "release");
        // 4：释放
        worker.sendEngineMessage(EngineMessages.MSG_RELEASE, "", null);
    }

    /*是否在运行中*/
    public boolean isRunning() {
        // Uses the same state value that both frame listeners require before they process
        // anything.
        return getState() == 1;
    }

    /**
     * 是否已经收到第一帧
     */
    public boolean isInitialized() {
        // Reports the first-frame flag, not whether MSG_INIT finished.
        if (worker == null) {
            return false;
        }
        return worker.pendingSilence;
    }

    /**
     * 获取当前工作状态
     */
    public int getState() {
        return worker.state;
    }

    /**
     * 更新通道配置信息；配置为空时只重新下发当前模式的配置
     */
    public void updateChannelConfig(ChannelConfig configs, PipelineWorkMode mode) {
        // Worked case: with a non-null config, mode number 1 or 3 updates facePayConfigs and
        // number 4 updates entranceConfigs, and both return without calling setWorkMode, so
        // nothing is sent to the worker here. Any other number, or a null config, falls through to
        // setWorkMode, which resends the config already held for that mode.
        if (configs != null) {
            XlogHelper.logDebug("FaceEngine", "updateChannelConfig");

            switch (mode.getNumber()) {
                case 1:
                case 3:
                    facePayConfigs.updateChannelConfig(configs);
                    return;
                case 4:
                    entranceConfigs.updateChannelConfig(configs);
                    return;
                default:
                    break;
            }
        }

        setWorkMode(mode);
    }

    /**
     * 根据远程配置更新参数
     */
    public void updateRemoteConfig(JsonObjectWrapper2 configs, PipelineWorkMode mode) {
        if (configs != null) {
            // Only silence mode updates silenceConfigs; every other mode writes the remote values
            // into facePayConfigs, and then the config object matching the mode is sent.
            if (mode == PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT) {
                silenceConfigs.updateRemoteConfig(configs);
            } else {
                facePayConfigs.updateRemoteConfig(configs);
            }
            setWorkMode(mode);
        } else {
            XlogHelper.logWarnMessage("FaceEngine", "waring..... updateConfigWithRemote but mYTSdkConfigs is null");
        }
    }

    /*返回引擎启动时间戳*/
    public long getWorkerTimestamp() {
        return worker.startTime;
    }

    /*
        分发检测结果
     */
    public void notifyResult(PipelineResultListener detectResult) {
        // Null results are dropped; this path uses the sink's deliverMessage, while forwardResult
        // uses sendMessage.
        if (resultSink != null && detectResult != null) {
            resultSink.deliverMessage(detectResult);
        }
    }

    /**
     * 将结果返回
     */
    public void forwardResult(PipelineResultListener event) {
        if (resultSink != null && event != null) {
            resultSink.sendMessage(event);
        }
    }

    /**
     * 分发检测状态
     */
    public void notifyStatus(SilenceDetectListener status) {
        // Unlike the two result methods, this passes a null status on to the sink.
        if (resultSink != null) {
            resultSink.deliverFaceData(status);
        }
    }

    /**
     * 设置场景状态检查器
     */
    public void setStateChecker(Interceptor2 stateChecker) {
        this.stateChecker = stateChecker;
    }

    /*初始化授权信息*/
    public int initAuth(String from, String cert) {
        XlogHelper.logInfo("FaceEngine", "initAuthInfo from: " + from);

       // Returns AuthInfoUtils' int code unchanged; from is used only for logging.
       return AuthInfoUtils.initAuth(cert);
    }

    /**
     * 放宽 roll 阈值到 20，或还原为之前备份的阈值
     */
    public void setLooseRollThreshold(boolean loose) {
        // Worked case: with a threshold of 15, loose=true saves 15 and sets 20, and a later
        // loose=false restores 15. Each change is pushed with K12 pay mode, whatever the current
        // mode is.
        if (facePayConfigs != null ) {
            if (!loose) {
                if (poseRollBackup != 0) {
                    facePayConfigs.setPoseRollThreshold(poseRollBackup);
                    setWorkMode(PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY);
                }
            } else {
                poseRollBackup = facePayConfigs.getPoseRollThreshold();
                facePayConfigs.setPoseRollThreshold(20);
                setWorkMode(PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY);
            }
        }
    }

    /**
     * 检测人脸数据
     */
    public Rect[] detectFaces(FrameData data) {
        // Returns null, not an empty array, when the input, worker or tracker is missing or no
        // face is found.
        if (null == data || null == data.data || worker == null || worker.faceTracker == null) {
            return null;
        }

        synchronized (detectLock) {
            YTFaceTracker.Options options = new YTFaceTracker.Options();
            options.biggerFaceMode = true;
            options.minFaceSize = 60;
            options.maxFaceSize = 400;
            options.threshold = 0.987f;

            YTFaceTracker.TrackedFace[] faces = worker.faceTracker.detect(data.data, data.width, data.height, options);

            if (faces != null && faces.length > 0) {
                Rect[] rects = new Rect[faces.length];
                for (int i = 0; i < faces.length; i++) {
                    // Each entry is the tracker's own faceRect reference.
                    rects[i] = faces[i].faceRect;
                }
                return rects;
            }
        }
        return null;
    }

    /**
     * 人脸对齐，获取每个人脸的轮廓数据
     */
    public FloatArrayHolder[] alignFaces(FrameData data, Rect[] rects) {
        if (null == data || null == data.data || worker == null || worker.faceAlignment == null) return null;

        // Each rect is aligned against this same frame's data; null or empty rects give null.
        if (null == rects || 0 == rects.length) return null;

        FloatArrayHolder[] result = new FloatArrayHolder[rects.length];

        synchronized (alignLock) {
            for (int i = 0; i < rects.length; i++) {
                YTFaceAlignment.FaceShape faceShape = worker.faceAlignment.align(data.data, data.width, data.height, rects[i]);
                // If any face fails to align, the whole call returns null and the results already
                // built for earlier faces are discarded.
                if (faceShape == null)
                    return null;

                result[i] = new FloatArrayHolder();
                // Holders are kept in the same order as rects, each holding the profile values
                // FaceShapeUtil derives from the aligned shape.
                result[i].values = FaceShapeUtil.getFaceProfile(faceShape);
            }
        }
        return result;
    }

    /**
     * 获取当前工作模式
     */
    private PipelineCommon.PipelineWorkMode getWorkMode() {
        // Read from the worker on every call, with no lock.
        return worker.workMode;
    }

    /*获取不同类型的参数配置对象*/
    public PipelineBaseConfig getConfig(PipelineCommon.PipelineWorkMode mode) {
        // Number 4 gives the entrance config and 2 gives the silence config; every other number
        // falls back to facePayConfigs.
        switch (mode.getNumber()) {
            case 4:
                return entranceConfigs;
            case 2:
                return silenceConfigs;
        }
        return facePayConfigs;
    }


    private PipelineFacePayConfigs getFacePayConfigs() {
        return facePayConfigs;
    }

    /**
     * Holder idiom: the static field is initialized only when getInstance first touches this
     * class.
     */
    private static class InstanceHolder {
        /*静态内部类的实例*/
        private static FaceEngine instance = new FaceEngine();

        public static FaceEngine getInstance() {
            return instance;
        }
    }
}
