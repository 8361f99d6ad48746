/*
 * Holds the silence-detect configuration as public fields, loaded from a JSON object that is
 * stored in shared preferences and restored when the singleton is constructed. updateConfig
 * applies a new object or clears everything on null, persists it and pushes related settings to
 * FaceEngine, the audio preloader and the volume detector. Listeners are notified on the thread
 * pool only when one of the four on/off switches changes. The is…Enabled predicates combine these
 * switches with the SdkFlavor.isOverseasMode(), serial-scanner, laser and debug-switch checks that
 * SilenceDetectProxy consults before driving the engine.
 */
package d.d.v.silencedetect;

import android.text.TextUtils;

import app.media.AudioPlayManager;
import app.media.VolumeDetector;
import app.media.VolumeMapper;
import app.camera.observer.CameraLaserOperateObserver;
import face.config.size.FaceSizePoseConfig;
import face.engine.FaceEngine;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class SilenceDetectStrategy {


    public final static SilenceDetectStrategy INSTANCE = new SilenceDetectStrategy();

    public static SilenceDetectStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * These four switches are snapshotted and compared by updateConfig; a change to any other
     * field never notifies listeners.
     */
    public boolean mOpenSilenceDetect = false;
    public boolean mHomeOpenSilence = false;
    public boolean mResultOpenSilence = false;
    public boolean mOpenHomeCameraPreOpen = false;

    public int mAudioPlayDetectCountThr = 3;

    public int mAudioPlayNoFaceFoundCountThr = 3;

    public int mAudioPlayDetectFreezeDuration = 3000;

    public int mMaxAudioPlayFeatureNumber = 10;

    public int mSampleIntervalMs = 1000;

    /**
     * Shared-preferences key holding the last applied JSON, read by the constructor and rewritten
     * or removed by updateConfig.
     */
    private final static String CONFIG = "com.tencent.wxpayface.silencedetect.sp.config";

    public boolean mAudioPlayOldPeopleOpenWelcome = false;
    public FaceSizePoseConfig mConfig;

    public long mAppearAudioPlayThreshold = TimeUnit.SECONDS.toMillis(2);

    public long mDisappearAudioPlayThreshold = TimeUnit.SECONDS.toMillis(6);

    public long mNotFacePayThreshold = TimeUnit.MINUTES.toMillis(2);


    public String[] mOperationWords = null;

    // [配置项] 操作提示音
    public String mOperateAudio = null;
    public boolean mVolumeAdjustment = false;
    public int mVolumeDetectInterval = 30000;
    public int mVolumeDetectDuration = 5000;
    public String mVolumeDBValues = null;
    public String mVolumeMapValues = null;

    public CopyOnWriteArraySet<ConfigListener> mSilenceConfigListeners = new CopyOnWriteArraySet<>();


    /**
     * The count getters clamp to at least 1; for example, a configured 0 or -2 returns 1.
     */
    public int getDetectCountThreshold() {
        if (mAudioPlayDetectCountThr < 1) {
            return 1;
        }
        return mAudioPlayDetectCountThr;
    }

    public int getNoFaceFoundCountThreshold() {
        if (mAudioPlayNoFaceFoundCountThr < 1) {
            return 1;
        }
        return mAudioPlayNoFaceFoundCountThr;
    }


    public int getMaxFeatureNumber() {
        if (mMaxAudioPlayFeatureNumber < 1) {
            return 1;
        }
        return mMaxAudioPlayFeatureNumber;
    }

    public String getOperateAudio() {
        return mOperateAudio;
    }

    public long getPeopleAppearedTimeThreshold() {
        return mAppearAudioPlayThreshold;
    }

    public long getPeopleDisappearedTimeThreshold() {
        return mDisappearAudioPlayThreshold;
    }

    public long getPreOpenNotFaceTimeout() {
        return mNotFacePayThreshold;
    }


    /**
     * The sample interval is clamped to at least 100 ms; for example, a configured 50 returns 100.
     */
    public int getFrameSampleInterval() {
        if (mSampleIntervalMs < 100) {
            return 100;
        }
        return mSampleIntervalMs;
    }


    public FaceSizePoseConfig getConfig() {
        return mConfig;
    }

    /**
     * Home-page audio requires the device check, the master switch, the home switch and the debug
     * switch all to hold.
     */
    public boolean isSilenceDetectEnabled() {
        return isDeviceSupported() && mOpenSilenceDetect && mHomeOpenSilence && isDebugSwitchOn();
    }

    /**
     * Only debug builds read the stored switch, which defaults to true; any other build always
     * returns true.
     */
    public boolean isDebugSwitchOn() {
        if (AppModuleProxy.getApi().isDebug()) {
            return SharePrefUtils.getBoolean(AppGlobal.getContext(),
                    "com.tencent.wxpayface.silencedetect.local.silence.debug.switch",
                    true);
        }
        return true;
    }


    /**
     * The laser check comes first and vetoes pre-open whatever the config says. Unlike the audio
     * predicates, pre-open does not require the serial-scanner check.
     */
    public boolean isPreOpenEnabled() {
        if (CameraLaserOperateObserver.getInstance().isLaserOpenTooLong()) {
            XlogHelper.logWarnMessage("SilenceDetectStrategy", "当前laser开启时间太长, 不再进行预开");
            return false;
        }
        return SdkFlavor.isOverseasMode() && mOpenSilenceDetect && mOpenHomeCameraPreOpen && isDebugSwitchOn();
    }

    /**
     * The engine needs only overseas mode, the master switch and the debug switch;
     * SilenceDetectProxy stops the engine when this is false.
     */
    public boolean isEngineSupported() {
        return SdkFlavor.isOverseasMode()
                && mOpenSilenceDetect // 关联配置总开关
                && isDebugSwitchOn();
    }

    public boolean isResultPageEnabled() {
        return isDeviceSupported() && mOpenSilenceDetect && mResultOpenSilence && isDebugSwitchOn();
    }



    public boolean isDeviceSupported() {
        return SdkFlavor.isOverseasMode() && DeviceUtils.checkSerialScanner();
    }


    public boolean isSdkReady() {
        if (SdkFlavor.isOverseasMode()) {
            return true;
        }
        return false;
    }

    /**
     * Runs when INSTANCE is created. A stored config is applied only when isSdkReady() is true;
     * otherwise updateConfig(null) removes it and switches everything off. Instance field
     * initializers run first, so the previous switches are all false and the listener set is
     * empty, which means construction reaches no listener.
     */
    public SilenceDetectStrategy() {
        String pConfig = SharePrefUtils.getString(AppGlobal.getContext(),
                CONFIG,
                "");
        if (!TextUtils.isEmpty(pConfig)
                && isSdkReady()) {
            JsonObjectWrapper2 pObjectWrapper = new JsonObjectWrapper2(pConfig);
            updateConfig(pObjectWrapper, false);
        } else {
            updateConfig(null, false);
        }

    }


    public boolean isVolumeAdjustment() {
        return mVolumeAdjustment;
    }

    public void notifyConfigChanged() {
        // Listeners run asynchronously on the thread pool, not on the thread that changed the
        // config.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                for (ConfigListener pListener : mSilenceConfigListeners) {
                    if (null != pListener) {
                        pListener.onConfigChanged();
                    }
                }
            }
        });
    }


    @Override
    public String toString() {
        return "SilenceDetectStrategy{" +
                "mOpenSilenceDetect=" + mOpenSilenceDetect +
                ", mHomeOpenSilence=" + mHomeOpenSilence +
                ", mResultOpenSilence=" + mResultOpenSilence +
                ", mOpenHomeCameraPreOpen=" + mOpenHomeCameraPreOpen +
                ", mAudioPlayDetectCountThr=" + mAudioPlayDetectCountThr +
                ", mAudioPlayNoFaceFoundCountThr=" + mAudioPlayNoFaceFoundCountThr +
                ", mAudioPlayDetectFreezeDuration=" + mAudioPlayDetectFreezeDuration +
                ", mMaxAudioPlayFeatureNumber=" + mMaxAudioPlayFeatureNumber +
                ", mAudioPlayOldPeopleOpenWelcome=" + mAudioPlayOldPeopleOpenWelcome +
                ", mOperationWords=" + Arrays.toString(mOperationWords) +
                ", mOperateAudio=" + mOperateAudio +
                ", mVolumeAdjustment=" + mVolumeAdjustment +
                ", mVolumeDetectInterval=" + mVolumeDetectInterval +
                ", mVolumeDetectDuration=" + mVolumeDetectDuration +
                ", mVolumeDBValues=" + mVolumeDBValues +
                ", mVolumeMapValues=" + mVolumeMapValues +
                '}';
    }

    public void updateConfig(JsonObjectWrapper2 iObjectWrapper, boolean iFromRemote) {
        // The four switches are captured before any change so that listeners are notified only on
        // a real flip.
        boolean pPreOpenSilenceDetect = mOpenSilenceDetect;
        boolean pPreHomeOpenSilenceDetect = mHomeOpenSilence;
        boolean pPreResultOpenSilenceDetect = mResultOpenSilence;
        boolean pPreHomeCameraPreOpen = mOpenHomeCameraPreOpen;
        XlogHelper.logInfo("SilenceDetectStrategy",
                "before update config, preOpenSilenceDetect: " + pPreOpenSilenceDetect +
                        " preHomeOpenSilence: " + pPreHomeOpenSilenceDetect +
                        " preResultOpenSilence: " +
                        pPreResultOpenSilenceDetect + " preHomeCameraPreOpen: " + pPreHomeCameraPreOpen);

        if (null == iObjectWrapper) {
            SharePrefUtils.remove(CONFIG);
            XlogHelper.logInfo("SilenceDetectStrategy",
                    "iObjectWrapper is null, remove local sp, close all silence");
            mOpenSilenceDetect = false;
            mHomeOpenSilence = false;
            mResultOpenSilence = false;
            mOpenHomeCameraPreOpen = false;

            // With a null config, listeners are notified only if a switch was on before; the
            // thresholds keep their old values.
            if (pPreOpenSilenceDetect || pPreHomeOpenSilenceDetect ||
                    pPreResultOpenSilenceDetect ||
                    pPreHomeCameraPreOpen) {
                XlogHelper.logInfo("SilenceDetectStrategy", "remove local sp, config changed");
                notifyConfigChanged();
            }
            return;
        }

        XlogHelper.logInfo("SilenceDetectStrategy",
                "updateConfig isRemote: " + iFromRemote + " config: " + iObjectWrapper.toString());
        // Missing keys fall back to the same defaults as the field initializers, except that
        // mOperationWords is read with no default.
        mOpenSilenceDetect = iObjectWrapper.getBoolean("open_silence_detect", false);
        mHomeOpenSilence = iObjectWrapper.getBoolean("home_page_open_silence_detect", false);
        mResultOpenSilence = iObjectWrapper.getBoolean("result_page_open_silence_detect", false);
        mOpenHomeCameraPreOpen = iObjectWrapper.getBoolean("camera_pre_open_check_switch", false);
        mAudioPlayDetectCountThr = iObjectWrapper.getInt("detect_count_threshold", 3);
        mAudioPlayDetectFreezeDuration = iObjectWrapper.getInt("detect_freeze_duration", 3000);
        mAudioPlayNoFaceFoundCountThr = iObjectWrapper.getInt("no_face_found_count_threshold", 3);
        mAudioPlayOldPeopleOpenWelcome = iObjectWrapper.getBoolean("old_people_open_welcome", false);
        mMaxAudioPlayFeatureNumber = iObjectWrapper.getInt("max_local_silence_feature_number", 10);
        mOperationWords = iObjectWrapper.getStringArray("operation_wording");
        mOperateAudio = iObjectWrapper.getString("operation_audio", "");
        mVolumeAdjustment = iObjectWrapper.getBoolean("volume_adjustment", false);
        mVolumeDetectInterval = iObjectWrapper.getInt("environment_detect_interval", 30000);
        mVolumeDetectDuration = iObjectWrapper.getInt("environment_detect_duration", 5000);
        mVolumeDBValues = iObjectWrapper.getString("environment_db_values", "");
        mVolumeMapValues = iObjectWrapper.getString("volume_map_values", "");
        mSampleIntervalMs = iObjectWrapper.getInt("detect_frame_sample_interval", 1000);
        mAppearAudioPlayThreshold = iObjectWrapper.getLong("people_appeared_time_threshold_for_pre_open", TimeUnit.SECONDS.toMillis(2));
        mDisappearAudioPlayThreshold = iObjectWrapper.getLong("people_disappeared_time_threshold_for_close_pre_open", TimeUnit.SECONDS.toMillis(6));
        mNotFacePayThreshold = iObjectWrapper.getLong("pre_open_not_face_pay_time_out_threshold_for_close_pre_open", TimeUnit.MINUTES.toMillis(2));
        // Size and pose settings and FaceEngine's silence-detect work mode are built from the same
        // wrapper.
        mConfig = new FaceSizePoseConfig(iObjectWrapper);
        FaceEngine.getInstance().updateRemoteConfig(iObjectWrapper,
                PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_SILENCE_DETECT);
        // The JSON is persisted even on the construction path, which rewrites the same value.
        SharePrefUtils.putString(AppGlobal.getContext(), CONFIG, iObjectWrapper.getJson().toString());
        XlogHelper.logInfo("SilenceDetectStrategy",
                "after update: " + this.toString());
        //检查音频是否需要预加载
        if (!TextUtils.isEmpty(getOperateAudio())) {
            AudioPlayManager.getInstance().preload(getOperateAudio(), null);
        }
        //是否需要监听环境音量
        if (isSilenceDetectEnabled() && isVolumeAdjustment()) {
            VolumeMapper.getInstance().setMapConfig(mVolumeDBValues, mVolumeMapValues);
            VolumeDetector.getInstance().startDetecting(mVolumeDetectInterval, mVolumeDetectDuration);
        } else {
            VolumeDetector.getInstance().release();
        }

        if (mOpenSilenceDetect) {
            ChainReporter iChainReportModule = ChainReporter.newInstance();
            iChainReportModule.setAction("face.app.silence.detect.config.open");
            // The report's error code marks the source: 1 for a remote config, 0 for a local one.
            iChainReportModule.setErrorCode(iFromRemote ? 1 : 0);
            iChainReportModule.reportAsync();
        }

        if (mOpenSilenceDetect != pPreOpenSilenceDetect ||
                mHomeOpenSilence != pPreHomeOpenSilenceDetect ||
                mResultOpenSilence != pPreResultOpenSilenceDetect ||
                mOpenHomeCameraPreOpen != pPreHomeCameraPreOpen) {
            XlogHelper.logInfo("SilenceDetectStrategy",
                    "after update config, silence config changed");
            notifyConfigChanged();
        }
    }


    /**
     * The freeze duration is clamped to at least 1000 ms; for example, a configured 500 returns
     * 1000.
     */
    public long getDetectFreezeDuration() {
        if (mAudioPlayDetectFreezeDuration < 1000) {
            return 1000;
        }
        return mAudioPlayDetectFreezeDuration;
    }


    /**
     * Outside debug builds this writes nothing, matching isDebugSwitchOn, which ignores the stored
     * value there.
     */
    public void setDebugSwitch(boolean iEnable) {
        if (AppModuleProxy.getApi().isDebug()) {
            SharePrefUtils.putBoolean(AppGlobal.getContext(),
                    "com.tencent.wxpayface.silencedetect.local.silence.debug.switch",
                    iEnable);
        }
    }

    public void addConfigListener(ConfigListener listener) {
        XlogHelper.logInfo("SilenceDetectStrategy",
                "[addSilenceConfigListener] " + listener);
        if (null == listener) {
            return;
        }
        mSilenceConfigListeners.add(listener);
    }

    public interface ConfigListener {
        void onConfigChanged();
    }

}
